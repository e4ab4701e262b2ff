package br.com.lannevio.guia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.guia.detalhe.DetalhePrestadorActivity;
import br.com.lannevio.guia.resultado.RedeActivity;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class GuiaActivityTest {

	private static final String BUSCA = "config.service.example/servicos/busca_rede.php";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
		// A new app process starts with empty search criteria.
		CriterioPesquisaAdapter.setCriterioPesquisaTO(new CriterioPesquisaTO());
	}

	@Test
	public void buscaPorPlanoRegiaoTipoEEspecialidadeEAbreOPrestador() throws Exception {
		Activity guia = PeloDashboard.abre(FuncionalidadeTP.REDE_CREDENCIADA);
		CustomizacaoCliente cliente = new CustomizacaoCliente(guia);

		Activity plano = escolhe(guia, cliente.getTituloPlano());
		assertTrue(PeloDashboard.mostra(plano, "Mútua Premium Apartamento"));
		PeloDashboard.tocaNaLinha(lista(plano), "Mútua Premium Apartamento");
		PeloDashboard.devolve(guia, plano);

		Activity regiao = escolhe(guia, cliente.getTituloRegiao());
		PeloDashboard.tocaNaLinha(lista(regiao), guia.getString(R.string.estado_cidade_bairro));
		Activity estado = PeloDashboard.pedida(regiao);
		assertTrue(PeloDashboard.mostra(estado, "Mato Grosso do Sul"));
		PeloDashboard.tocaNaLinha(lista(estado), "Mato Grosso");
		Activity cidade = PeloDashboard.pedida(estado);
		assertTrue(PeloDashboard.mostra(cidade, "Várzea Grande"));
		PeloDashboard.tocaNaLinha(lista(cidade), "Cuiabá");
		Activity bairro = PeloDashboard.pedida(cidade);
		assertTrue(PeloDashboard.mostra(bairro, "Centro Sul"));
		PeloDashboard.tocaNaLinha(lista(bairro), "Bosque da Saúde");
		PeloDashboard.devolve(cidade, bairro);
		PeloDashboard.devolve(estado, cidade);
		PeloDashboard.devolve(regiao, estado);
		PeloDashboard.devolve(guia, regiao);

		Activity tipo = escolhe(guia, cliente.getTituloTipoPrestador());
		assertTrue(PeloDashboard.mostra(tipo, "Clínicas"));
		PeloDashboard.tocaNaLinha(lista(tipo), "Clínicas");
		PeloDashboard.devolve(guia, tipo);
		Activity especialidade = escolhe(guia, cliente.getTituloEspecialidade());
		assertTrue(PeloDashboard.mostra(especialidade, "Cardiologia"));
		PeloDashboard.tocaNaLinha(lista(especialidade), "Cardiologia");
		PeloDashboard.devolve(guia, especialidade);
		List<String> criterios = PeloDashboard.textos(lista(guia));
		assertTrue(criterios.toString(), criterios.containsAll(List.of("Mútua Premium Apartamento", "Clínicas", "Cardiologia")));

		guia.findViewById(R.id.button_buscar).performClick();
		Activity rede = PeloDashboard.proxima(guia);
		assertTrue(rede instanceof RedeActivity);
		negaALocalizacao(rede);
		assertTrue(PeloDashboard.mostra(rede, "Hospital Santa Rosa"));
		Map<String, String> enviado = StandIn.received(BUSCA).get(0);
		assertEquals("PRE02", enviado.get("id_plano"));
		assertEquals("MT", enviado.get("est"));
		assertEquals("5103403", enviado.get("cid"));
		assertEquals("Bosque da Saúde", enviado.get("bairro"));
		assertEquals("C", enviado.get("tpprest"));
		assertEquals("225120", enviado.get("espec"));
		// The district's providers first, under its header, then the ones nearby.
		List<String> resultado = PeloDashboard.textos(lista(rede));
		assertTrue(resultado.toString(), resultado.indexOf("Em BOSQUE DA SAÚDE") < resultado.indexOf("Clínica Coração de Cuiabá"));
		assertTrue(resultado.indexOf("Dra. Ana Paula Figueiredo") < resultado.indexOf("Em bairros próximos a BOSQUE DA SAÚDE"));
		assertTrue(resultado.indexOf("Em bairros próximos a BOSQUE DA SAÚDE") < resultado.indexOf("Hospital Santa Rosa"));

		PeloDashboard.tocaNaLinha(lista(rede), "Clínica Coração de Cuiabá");
		Activity detalhe = PeloDashboard.proxima(rede);
		assertTrue(detalhe instanceof DetalhePrestadorActivity);
		assertTrue(PeloDashboard.mostra(detalhe, "Clínica Coração de Cuiabá"));
		List<String> textos = PeloDashboard.textos(detalhe);
		assertTrue(textos.toString(), textos.contains("Av. Historiador Rubens de Mendonça, 2254, Sala 305, Bosque da Saúde, Cuiabá, Mato Grosso, 78050000"));
		assertTrue(textos.contains("https://www.coracaocuiaba.example"));
	}

	/** Taps the criteria row with the label and gives the screen it opens for a result. */
	private static Activity escolhe(Activity guia, String criterio) throws Exception {
		PeloDashboard.tocaNaLinha(lista(guia), criterio);
		return PeloDashboard.pedida(guia);
	}

	/** The user refuses the location the results screen asks for the first time. */
	private static void negaALocalizacao(Activity rede) throws Exception {
		PeloDashboard.aguarda(() -> false, 100);
		ShadowActivity.PermissionsRequest pedido = shadowOf(rede).getLastRequestedPermission();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, pedido.requestedPermissions[0]);
		rede.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
	}

	/** The list the screen shows. */
	private static ListView lista(Activity activity) {
		ListView lista = lista(activity.getWindow().getDecorView());
		assertTrue("no list in " + activity.getClass().getSimpleName(), lista != null);
		return lista;
	}

	private static ListView lista(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView achada = lista(((ViewGroup) view).getChildAt(i));
				if (achada != null) {
					return achada;
				}
			}
		}
		return null;
	}
}
