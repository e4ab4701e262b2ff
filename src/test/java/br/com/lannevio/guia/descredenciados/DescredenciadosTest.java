/*
 * Drives the screen reached through the REDE_CREDENCIADA feature, on the third page of its pager,
 * against StandIn, whose received lists hold the parameters of each request the app sent to a
 * given endpoint. Setup starts a new process with a configuration that points this page at the
 * SERVICO endpoints. The test picks the filters in a fixed order, searches, and opens one result's
 * detail. At each step it checks both what the screens show and the parameters of the matching
 * request, so the screen flow and the request contents are verified together.
 */
package br.com.lannevio.guia.descredenciados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.guia.descredenciados.presenter.detalhes.DescredenciadosDetalhesActivity;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class DescredenciadosTest {

	/**
	 * Every endpoint key the assertions read is this prefix plus a script name, e.g. SERVICO +
	 * "busca_plano.php".
	 */
	private static final String SERVICO = "config.service.example/descredenciados/";

	@Before
	public void operadoraComRedeDescredenciada() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
		// The URL given here has the same host and path as SERVICO, so the tab's requests land
		// under the keys the test reads.
		PeloDashboard.configuracaoCom("\"rede_descredenciada_url\": \"https://config.service.example/descredenciados/?chave=\"");
	}

	@Test
	public void filtraOsDescredenciadosESeusSubstitutosEAbreODetalhe() throws Exception {
		Activity guia = PeloDashboard.abre(FuncionalidadeTP.REDE_CREDENCIADA);
		((ViewPager) guia.findViewById(R.id.viewpager)).setCurrentItem(2, false);
		// The condition never holds, so this call only lets about 200 ms pass for the page to
		// settle; its false result is not checked.
		PeloDashboard.aguarda(() -> false, 200);
		// Holds the filter rows: escolhe taps inside it and reads its texts to confirm each
		// choice.
		View filtros = guia.findViewById(R.id.rcvwContainer);
		// Filter rows are found by the titles this customization returns, not by fixed strings, so
		// the test follows whatever titles the client setup gives.
		CustomizacaoCliente cliente = new CustomizacaoCliente(guia);

		// The state comes first: without it there is no search.
		guia.findViewById(R.id.bttnBuscar).performClick();
		assertEquals(guia.getString(R.string.e_obrigatorio, cliente.getTituloRegiao()), PeloDashboard.alertaCom(guia.getString(R.string.e_obrigatorio, cliente.getTituloRegiao())));
		PeloDashboard.alerta().dismiss();

		// Region comes before plan: the plan request must carry the chosen state, "MT" for Mato
		// Grosso, as the next assertion checks.
		escolhe(guia, filtros, cliente.getTituloRegiao(), "Mato Grosso");
		escolhe(guia, filtros, cliente.getTituloPlano(), "Mútua Premium Apartamento");
		assertEquals("MT", StandIn.received(SERVICO + "busca_plano.php").get(0).get("id_estado"));
		// Provider type comes before specialty, so the specialty request carries id_tipo_prestador
		// "H" for Hospitais.
		escolhe(guia, filtros, cliente.getTituloTipoPrestador(), "Hospitais");
		escolhe(guia, filtros, cliente.getTituloEspecialidade(), "Cardiologia");
		assertEquals("H", StandIn.received(SERVICO + "busca_especialidade_prestador.php").get(0).get("id_tipo_prestador"));

		guia.findViewById(R.id.bttnBuscar).performClick();
		Activity resultados = PeloDashboard.proxima(guia);
		assertTrue(PeloDashboard.mostra(resultados, "Hospital Modelo Várzea Grande"));
		assertTrue(PeloDashboard.textos(resultados).containsAll(List.of("Hospital São Benedito", "Hospital Santa Rosa")));
		// The listing request carries the ids behind the earlier picks: "225120" for the specialty
		// and "PRE02" for the plan.
		assertEquals("225120", StandIn.received(SERVICO + "listar_descredenciados.php").get(0).get("id_especialidade"));
		assertEquals("PRE02", StandIn.received(SERVICO + "listar_descredenciados.php").get(0).get("id_plano"));

		PeloDashboard.toca(resultados, "Hospital São Benedito");
		Activity detalhe = PeloDashboard.proxima(resultados);
		assertTrue(detalhe instanceof DescredenciadosDetalhesActivity);
		assertTrue(PeloDashboard.mostra(detalhe, "Mútua Essencial Enfermaria"));
		assertTrue(PeloDashboard.textos(detalhe).containsAll(List.of("Hospital São Benedito", "31/05/2025", "Cuiabá - MT")));
		// The detail request names the provider that was tapped in the results, id "880".
		assertEquals("880", StandIn.received(SERVICO + "detalhe_descredenciados.php").get(0).get("id_prestador"));
	}

	/** Taps the filter and picks the option in the screen it opens. */
	private static void escolhe(Activity guia, View filtros, String filtro, String opcao) throws Exception {
		// Each pick opens an option screen; pedida gives that screen, and devolve hands its result
		// back to the guide before the filter row is read.
		PeloDashboard.toca(filtros, filtro);
		Activity opcoes = PeloDashboard.pedida(guia);
		assertTrue(PeloDashboard.mostra(opcoes, opcao));
		PeloDashboard.toca(opcoes, opcao);
		PeloDashboard.devolve(guia, opcoes);
		assertTrue(PeloDashboard.textos(filtros).contains(opcao));
	}
}
