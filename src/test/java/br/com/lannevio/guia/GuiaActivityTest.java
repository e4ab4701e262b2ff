/*
 * Robolectric tests that drive the provider-guide screens the way a user would. PeloDashboard
 * opens screens, taps rows by their text, hands a child screen's result back to its parent and
 * waits for async work. StandIn plays the web service and records the parameters of each call by
 * URL, so each test checks both what is shown and what was sent. The criteria chosen on the guide
 * are kept in a static object, which buscaPorNome reads, so tests depend on the reset done before
 * each one.
 */
package br.com.lannevio.guia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.guia.detalhe.DetalhePrestadorActivity;
import br.com.lannevio.guia.resultado.RedeActivity;
import br.com.lannevio.persistencia.dao.PesquisaDAO;
import br.com.lannevio.to.RedeTO;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import webservices.StandIn;

/**
 * The tall screen matters because a ListView builds views only for rows that fit, and lookups by
 * text can only find rows that were built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class GuiaActivityTest {

	/**
	 * These service URLs have their recorded calls checked; index 0 of received is the first call
	 * of the current test.
	 */
	private static final String BUSCA = "config.service.example/servicos/busca_rede.php";
	private static final String PRESTADOR = "config.service.example/servicos/prestador.php";
	private static final String INCONSISTENCIA = "config.service.example/servicos/inconsistencia.php";

	@Before
	public void standIn() throws Exception {
		// Resetting clears the calls recorded by earlier tests, so counts and get(0) refer only to
		// this one.
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void buscaPorPlanoRegiaoTipoEEspecialidadeEAbreOPrestador() throws Exception {
		Activity guia = PeloDashboard.abre(FuncionalidadeTP.REDE_CREDENCIADA);
		CustomizacaoCliente cliente = new CustomizacaoCliente(guia);

		// Each criterion opens its own screen. A row tap there chooses the value, and devolve
		// hands that screen's result back to the guide.
		Activity plano = escolhe(guia, cliente.getTituloPlano());
		assertTrue(PeloDashboard.mostra(plano, "Mútua Premium Apartamento"));
		PeloDashboard.tocaNaLinha(lista(plano), "Mútua Premium Apartamento");
		PeloDashboard.devolve(guia, plano);

		Activity regiao = escolhe(guia, cliente.getTituloRegiao());
		// The region is chosen in nested screens: state, then city, then district. Results go back
		// innermost first, so each parent receives its child's result before passing its own on.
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
		Activity subespecialidade = PeloDashboard.pedida(especialidade);
		assertTrue(PeloDashboard.mostra(subespecialidade, "Arritmologia"));
		PeloDashboard.tocaNaLinha(lista(subespecialidade), "Arritmologia");
		PeloDashboard.devolve(especialidade, subespecialidade);
		PeloDashboard.devolve(guia, especialidade);
		List<String> criterios = PeloDashboard.textos(lista(guia));
		// The criteria list shows each choice, with the sub-specialty in parentheses after the
		// specialty.
		assertTrue(criterios.toString(), criterios.containsAll(List.of("Mútua Premium Apartamento", "Próximo a: Bosque da Saúde", "Clínicas", "Cardiologia (Arritmologia)")));

		guia.findViewById(R.id.button_buscar).performClick();
		Activity rede = PeloDashboard.proxima(guia);
		assertTrue(rede instanceof RedeActivity);
		// The results screen asks for location the first time it opens; it is refused here, so the
		// district chosen above drives the search.
		negaALocalizacao(rede);
		assertTrue(PeloDashboard.mostra(rede, "Hospital Santa Rosa"));
		Map<String, String> enviado = StandIn.received(BUSCA).get(0);
		// These are the service codes of each chosen value, as sent in the search parameters.
		assertEquals("PRE02", enviado.get("id_plano"));
		assertEquals("MT", enviado.get("est"));
		assertEquals("5103403", enviado.get("cid"));
		assertEquals("Bosque da Saúde", enviado.get("bairro"));
		assertEquals("C", enviado.get("tpprest"));
		assertEquals("225120", enviado.get("espec"));
		assertEquals("CAR01", enviado.get("subespec"));
		// The district's providers first, under its header, then the ones nearby.
		List<String> resultado = PeloDashboard.textos(lista(rede));
		assertTrue(resultado.toString(), resultado.indexOf("Em BOSQUE DA SAÚDE") < resultado.indexOf("Dra. Ana Paula Figueiredo"));
		assertTrue(resultado.indexOf("Clínica Coração de Cuiabá") < resultado.indexOf("Em bairros próximos a BOSQUE DA SAÚDE"));
		assertTrue(resultado.indexOf("Em bairros próximos a BOSQUE DA SAÚDE") < resultado.indexOf("Hospital Santa Rosa"));

		PeloDashboard.tocaNaLinha(lista(rede), "Clínica Coração de Cuiabá");
		Activity detalhe = PeloDashboard.proxima(rede);
		assertTrue(detalhe instanceof DetalhePrestadorActivity);
		assertTrue(PeloDashboard.mostra(detalhe, "Clínica Coração de Cuiabá"));
		List<String> textos = PeloDashboard.textos(detalhe);
		assertTrue(textos.toString(), textos.contains("Av. Historiador Rubens de Mendonça, 2254, Sala 305, Bosque da Saúde, Cuiabá, Mato Grosso, 78050000"));
		assertTrue(textos.contains("https://www.coracaocuiaba.example"));
	}

	/**
	 * Favouriting from the detail must show the provider in the guide's favourites tab, and
	 * opening it from there must not call the provider service again.
	 */
	@Test
	public void favoritaOPrestadorEDesfazPelaAbaDeFavoritos() throws Exception {
		Activity guia = PeloDashboard.abre(FuncionalidadeTP.REDE_CREDENCIADA);
		Activity rede = buscaPorNome(guia, "Coração");
		assertTrue(PeloDashboard.mostra(rede, "Clínica Coração de Cuiabá"));
		assertEquals("Coração", StandIn.received(BUSCA).get(0).get("nome"));
		PeloDashboard.tocaNaLinha(lista(rede), "Clínica Coração de Cuiabá");
		Activity detalhe = PeloDashboard.proxima(rede);
		assertTrue(PeloDashboard.mostra(detalhe, "Clínica Coração de Cuiabá"));
		detalhe.findViewById(R.id.button_favorito).performClick();
		// A condition that never holds makes aguarda use its full time, which gives the favourite
		// time to be stored.
		PeloDashboard.aguarda(() -> false, 200);

		// The guide's favourites tab lists it; from there it opens without asking the service again.
		ViewPager abas = guia.findViewById(R.id.viewpager);
		// Page 1 of the guide's pager is the favourites tab.
		abas.setCurrentItem(1, false);
		assertTrue(PeloDashboard.mostra(guia, "Clínica Coração de Cuiabá"));
		// listaCom is used because the guide now holds more than one list, and lista would return
		// the first visible one.
		PeloDashboard.tocaNaLinha(listaCom(guia, "Clínica Coração de Cuiabá"), "Clínica Coração de Cuiabá");
		Activity favorito = PeloDashboard.proxima(guia);
		assertTrue(PeloDashboard.mostra(favorito, "https://www.coracaocuiaba.example"));
		// Only the first opening of the detail reached the service, so the favourite opens from
		// stored data.
		assertEquals(1, StandIn.received(PRESTADOR).size());
		favorito.findViewById(R.id.button_favorito).performClick();
		PeloDashboard.aguarda(() -> false, 200);
		// Unfavouriting from that detail must also drop the provider from the guide.
		assertTrue(PeloDashboard.textos(guia).toString(), !PeloDashboard.textos(guia).contains("Clínica Coração de Cuiabá"));
	}

	/**
	 * The order of criteria is enforced: the region needs a plan first, and the search needs a
	 * plan with either a region or a name.
	 */
	@Test
	public void semPlanoERegiaoOuSemNomeNaoBusca() throws Exception {
		Activity guia = PeloDashboard.abre(FuncionalidadeTP.REDE_CREDENCIADA);
		CustomizacaoCliente cliente = new CustomizacaoCliente(guia);
		PeloDashboard.tocaNaLinha(lista(guia), cliente.getTituloRegiao());
		assertEquals(guia.getString(R.string.informe_plano), PeloDashboard.alertaCom(guia.getString(R.string.informe_plano)));
		PeloDashboard.alerta().dismiss();
		guia.findViewById(R.id.button_buscar).performClick();
		assertEquals(guia.getString(R.string.informe_plano_regiao_nome), PeloDashboard.alertaCom(guia.getString(R.string.informe_plano_regiao_nome)));
		PeloDashboard.alerta().dismiss();

		// "All" regions rule out type and specialty and need a name.
		escolhePlanoETodasAsRegioes(guia);
		assertTrue(PeloDashboard.textos(lista(guia)).contains(guia.getString(R.string.nao_pode_ser_usado)));
		// Starting no activity is checked by reference: the next started intent must be the same
		// object before and after the tap on the blocked row.
		Intent ultima = shadowOf(guia).peekNextStartedActivity();
		PeloDashboard.tocaNaLinha(lista(guia), cliente.getTituloTipoPrestador());
		assertSame(ultima, shadowOf(guia).peekNextStartedActivity());
		guia.findViewById(R.id.button_buscar).performClick();
		assertEquals(guia.getString(R.string.informe_plano_regiao_nome), PeloDashboard.alertaCom(guia.getString(R.string.informe_plano_regiao_nome)));
		// None of the refused attempts may reach the search service.
		assertTrue(StandIn.received(BUSCA).isEmpty());
	}

	@Test
	public void pertoDeMimOrdenaPorDistanciaOuAZEFiltraPeloTexto() throws Exception {
		// This fixes the GPS position before the guide opens, so the nearby option has a location
		// to use.
		localizacao(-15.5860, -56.0830);
		Activity guia = PeloDashboard.abre(FuncionalidadeTP.REDE_CREDENCIADA);
		CustomizacaoCliente cliente = new CustomizacaoCliente(guia);
		Activity plano = escolhe(guia, cliente.getTituloPlano());
		assertTrue(PeloDashboard.mostra(plano, "Mútua Essencial Enfermaria"));
		PeloDashboard.tocaNaLinha(lista(plano), "Mútua Essencial Enfermaria");
		PeloDashboard.devolve(guia, plano);
		Activity regiao = escolhe(guia, cliente.getTituloRegiao());
		assertTrue(PeloDashboard.mostra(regiao, "Av. Historiador Rubens de Mendonça, 2000 - Bosque da Saúde, Cuiabá - MT, 78050-000, Brasil"));
		PeloDashboard.tocaNaLinha(lista(regiao), regiao.getString(R.string.mais_proximas_de_mim));
		PeloDashboard.devolve(guia, regiao);

		guia.findViewById(R.id.button_buscar).performClick();
		Activity rede = PeloDashboard.proxima(guia);
		assertTrue(PeloDashboard.mostra(rede, "Hospital Santa Rosa"));
		Map<String, String> enviado = StandIn.received(BUSCA).get(0);
		// The latitude is sent as the double's shortest text, so -15.5860 becomes "-15.586", and
		// the distance used is 100.
		assertEquals("-15.586", enviado.get("latitude"));
		assertEquals("100", enviado.get("dist"));
		// With a location, the results come in distance order.
		assertEquals(List.of("Hospital Santa Rosa", "Dra. Ana Paula Figueiredo", "Clínica Coração de Cuiabá"), nomes(rede));

		// The accreditation seal of a result shows its detail.
		((ViewGroup) linha(lista(rede), "Hospital Santa Rosa").findViewById(R.id.layoutAcreditacao)).getChildAt(0).performClick();
		// The seal's detail is loaded before its dialog opens, hence the wait of up to 15000.
		assertTrue(PeloDashboard.aguarda(() -> ShadowDialog.getLatestDialog() != null
				&& PeloDashboard.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Organização Nacional de Acreditação, nível 3."), 15000));

		// The sort menu switches to A–Z. The filter "rubens" then keeps only the provider whose
		// address has that word, so the filter also matches address text.
		shadowOf(rede).clickMenuItem(R.id.menu_ordenacao);
		assertEquals(List.of("Clínica Coração de Cuiabá", "Dra. Ana Paula Figueiredo", "Hospital Santa Rosa"), nomes(rede));
		((EditText) rede.findViewById(R.id.editSearch)).setText("rubens");
		assertEquals(List.of("Clínica Coração de Cuiabá"), nomes(rede));
		// A second tap switches back, and clearing the filter brings back the full list in
		// distance order.
		shadowOf(rede).clickMenuItem(R.id.menu_ordenacao);
		((EditText) rede.findViewById(R.id.editSearch)).setText("");
		assertEquals(List.of("Hospital Santa Rosa", "Dra. Ana Paula Figueiredo", "Clínica Coração de Cuiabá"), nomes(rede));
	}

	/**
	 * Qualifications A and E go to the service as one string "A, E", and the accessibility switch
	 * goes as "S".
	 */
	@Test
	public void qualificacoesEAcessibilidadeVaoNaBusca() throws Exception {
		Activity guia = PeloDashboard.abre(FuncionalidadeTP.REDE_CREDENCIADA);
		PeloDashboard.tocaNaLinha(lista(guia), guia.getString(R.string.busca_avancada));
		Activity qualificacoes = escolhe(guia, guia.getString(R.string.qualificacoes));
		PeloDashboard.toca(qualificacoes, guia.getString(R.string.qualificacoes_A));
		PeloDashboard.toca(qualificacoes, guia.getString(R.string.qualificacoes_E));
		qualificacoes.findViewById(R.id.bttnBuscar).performClick();
		PeloDashboard.devolve(guia, qualificacoes);
		// The guide's row shows the chosen qualifications in the same joined form.
		assertTrue(PeloDashboard.textos(lista(guia)).contains("A, E"));
		View acessibilidade = (View) PeloDashboard.comTexto(lista(guia), guia.getString(R.string.acessibilidade)).getParent();
		acessibilidade.findViewById(R.id.swtcState).performClick();

		escolhePlanoETodasAsRegioes(guia);
		Activity rede = buscaPorNome(guia, "Santa");
		assertTrue(PeloDashboard.mostra(rede, "Hospital Santa Rosa"));
		Map<String, String> enviado = StandIn.received(BUSCA).get(0);
		assertEquals("A, E", enviado.get("qualificacoes"));
		assertEquals("S", enviado.get("aces"));
		// the search is kept for the next time the form opens, accessibility included
		assertTrue(new PesquisaDAO(rede).findByPK().getCriterioPesquisaTO().isAcessibilidade());
	}

	/**
	 * This opens the detail straight from an intent with the provider and plan ids, without going
	 * through a search.
	 */
	@Test
	public void oDetalheAbreHorariosEquipeOutrosPlanosEAvisaDeDadoErrado() throws Exception {
		PeloDashboard.dashboard();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalhePrestadorActivity.class);
		intent.putExtra("idPrestador", "1187");
		intent.putExtra("idPlano", "PRE02");
		Activity detalhe = PeloDashboard.abre(intent);
		assertTrue(PeloDashboard.mostra(detalhe, "Clínica Coração de Cuiabá"));
		// The operator id sent comes from the client configuration, not from the intent.
		assertEquals("999", StandIn.received(PRESTADOR).get(0).get("ope"));
		CustomizacaoCliente cliente = new CustomizacaoCliente(detalhe);

		PeloDashboard.toca(detalhe, cliente.getLabelHorarioAtendimento());
		assertTrue(PeloDashboard.mostra(PeloDashboard.proxima(detalhe), "07:00 - 12:00 - 13:00 - 19:00"));
		PeloDashboard.toca(detalhe, cliente.getLabelEquipeAtendimento());
		assertTrue(PeloDashboard.mostra(PeloDashboard.proxima(detalhe), "Dra. Luciana Campos"));
		PeloDashboard.toca(detalhe, cliente.getLabelOutrasEspecialidade());
		assertTrue(PeloDashboard.mostra(PeloDashboard.proxima(detalhe), "Ergometria"));
		PeloDashboard.toca(detalhe, cliente.getTituloOutrosPlanos());
		assertTrue(PeloDashboard.mostra(PeloDashboard.proxima(detalhe), "Mútua Empresarial"));
		// Other plans are looked up by the provider's CPF/CNPJ.
		assertEquals("12345678000195", StandIn.received("config.service.example/servicos/outros_planos.php").get(0).get("cpf_cnpj"));
		PeloDashboard.toca(detalhe, cliente.getLabelMaisInformacoes());
		assertTrue(PeloDashboard.mostra(PeloDashboard.proxima(detalhe), "Dr. Marcelo Arruda"));

		detalhe.findViewById(R.id.button_dados_incorretos).performClick();
		Activity inconsistencia = PeloDashboard.proxima(detalhe);
		// Sending with no description sets an error on the field and sends nothing; only after
		// text is typed does the report go out with the provider id.
		inconsistencia.findViewById(R.id.button_enviar).performClick();
		EditText descricao = inconsistencia.findViewById(R.id.edittext_descricao);
		assertEquals(detalhe.getString(R.string.inconsistencia_descricao_obrigatoria), String.valueOf(descricao.getError()));
		assertTrue(StandIn.received(INCONSISTENCIA).isEmpty());
		descricao.setText("O telefone secundário não atende mais.");
		inconsistencia.findViewById(R.id.button_enviar).performClick();
		assertEquals(detalhe.getString(R.string.inconsistencia_enviada), PeloDashboard.alertaCom(detalhe.getString(R.string.inconsistencia_enviada)));
		Map<String, String> enviado = StandIn.received(INCONSISTENCIA).get(0);
		assertEquals("1187", enviado.get("id_prest"));
		assertEquals("O telefone secundário não atende mais.", enviado.get("descricao"));
	}

	/**
	 * Only a plan with subplans shows its row button, and the subplans are looked up by the plan
	 * code.
	 */
	@Test
	public void oPlanoComSubplanosMostraOsSubplanos() throws Exception {
		Activity guia = PeloDashboard.abre(FuncionalidadeTP.REDE_CREDENCIADA);
		Activity plano = escolhe(guia, new CustomizacaoCliente(guia).getTituloPlano());
		assertTrue(PeloDashboard.mostra(plano, "Mútua Premium Apartamento"));
		assertEquals(View.GONE, linha(lista(plano), "Mútua Essencial Enfermaria").findViewById(R.id.button).getVisibility());
		linha(lista(plano), "Mútua Premium Apartamento").findViewById(R.id.button).performClick();
		Activity subplanos = PeloDashboard.proxima(plano);
		assertTrue(PeloDashboard.mostra(subplanos, "Mútua Premium Apartamento Familiar"));
		assertTrue(PeloDashboard.textos(subplanos).containsAll(List.of("Nº ANS: 471235171", "Suspenso")));
		assertEquals("PRE02", StandIn.received("config.service.example/servicos/subplanos.php").get(0).get("codigo_plano"));
	}

	@Test
	public void aRotaSaiDaPosicaoDoUsuarioEOTelefoneEEscolhido() throws Exception {
		localizacao(-15.5860, -56.0830);
		PeloDashboard.dashboard();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalhePrestadorActivity.class);
		intent.putExtra("idPrestador", "1187");
		intent.putExtra("idPlano", "PRE02");
		Activity detalhe = PeloDashboard.abre(intent);
		assertTrue(PeloDashboard.mostra(detalhe, "Clínica Coração de Cuiabá"));
		// This drains intents started while opening, so the next one read is the route.
		while (shadowOf(detalhe).getNextStartedActivity() != null) {
			continue;
		}
		detalhe.findViewById(R.id.button_rota).performClick();
		Intent[] rota = {null};
		assertTrue(PeloDashboard.aguarda(() -> (rota[0] = shadowOf(detalhe).getNextStartedActivity()) != null, 10000));
		// The route starts at the simulated user position and ends at the provider's coordinates.
		assertEquals("https://maps.google.com/maps?saddr=-15.586,-56.083&daddr=-15.5849,-56.0815", rota[0].getDataString());

		detalhe.findViewById(R.id.button_ligar).performClick();
		ListView numeros = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("(65) 3028-4456", numeros.getAdapter().getItem(1));
		// Item 1 of the phone dialog is the second number; the dial intent carries only its
		// digits, with the brackets, space and dash dropped.
		numeros.performItemClick(null, 1, 1);
		assertEquals("tel:6530284456", shadowOf(detalhe).getNextStartedActivity().getDataString());
	}

	@Test
	public void semPlayServicesOMapaAvisaEOsResultadosFicamNaLista() throws Exception {
		Activity guia = PeloDashboard.abre(FuncionalidadeTP.REDE_CREDENCIADA);
		Activity rede = buscaPorNome(guia, "Santa");
		assertTrue(PeloDashboard.mostra(rede, "Hospital Santa Rosa"));
		// The map option must open a new dialog rather than leave the latest one, which is why the
		// test compares dialog references.
		Dialog antes = ShadowDialog.getLatestDialog();
		shadowOf(rede).clickMenuItem(R.id.menu_mapa);
		PeloDashboard.aguarda(() -> false, 200);
		assertNotSame(antes, ShadowDialog.getLatestDialog());
		String aviso = PeloDashboard.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0);
		assertTrue(aviso, aviso.contains("Google Play services"));
		// The results stay in the list when the map cannot be shown.
		assertTrue(PeloDashboard.textos(rede).contains("Hospital Santa Rosa"));
	}

	@Test
	public void comVariasOperadorasOPlanoEsperaAOperadora() throws Exception {
		// Several operators are set as id,name pairs separated by semicolons. In that mode a plan
		// cannot be chosen until an operator is.
		PeloDashboard.configuracaoCom("\"utiliza_multi_operadora\": \"1\"", "\"multi_operadora_array\": \"999,Mútua Saúde;1040,Mútua Odonto\"");
		Activity guia = PeloDashboard.abre(FuncionalidadeTP.REDE_CREDENCIADA);
		CustomizacaoCliente cliente = new CustomizacaoCliente(guia);
		PeloDashboard.tocaNaLinha(lista(guia), cliente.getTituloPlano());
		assertEquals(guia.getString(R.string.informe_operadora), PeloDashboard.alertaCom(guia.getString(R.string.informe_operadora)));
		PeloDashboard.alerta().dismiss();

		Activity operadora = escolhe(guia, cliente.getTituloOperadora());
		assertTrue(PeloDashboard.mostra(operadora, "Mútua Saúde"));
		PeloDashboard.toca(operadora, "Mútua Odonto");
		PeloDashboard.devolve(guia, operadora);
		assertTrue(PeloDashboard.textos(lista(guia)).contains("Mútua Odonto"));
		Activity plano = escolhe(guia, cliente.getTituloPlano());
		assertTrue(PeloDashboard.mostra(plano, "Mútua Premium Apartamento"));
		// The id of the chosen operator, the second pair, is what the plans lookup sends.
		assertEquals("1040", StandIn.received("config.service.example/servicos/planos.php").get(0).get("id_operadoras"));
	}

	/** The plan chosen in its screen and "all" regions. */
	private static void escolhePlanoETodasAsRegioes(Activity guia) throws Exception {
		CustomizacaoCliente cliente = new CustomizacaoCliente(guia);
		Activity plano = escolhe(guia, cliente.getTituloPlano());
		assertTrue(PeloDashboard.mostra(plano, "Mútua Premium Apartamento"));
		PeloDashboard.tocaNaLinha(lista(plano), "Mútua Premium Apartamento");
		PeloDashboard.devolve(guia, plano);
		Activity regiao = escolhe(guia, cliente.getTituloRegiao());
		PeloDashboard.tocaNaLinha(lista(regiao), guia.getString(R.string.todas_capitalizado));
		PeloDashboard.devolve(guia, regiao);
	}

	/** Plan, all regions and the provider's name typed in its screen; then the search, the location refused. */
	private static Activity buscaPorNome(Activity guia, String nome) throws Exception {
		// The criteria object is static, so a plan chosen earlier in the same test is reused and
		// plan and region are not chosen again.
		if (CriterioPesquisaAdapter.getStaticCriterioPesquisaTO().getIdPlano() == null) {
			escolhePlanoETodasAsRegioes(guia);
		}
		Activity tela = escolhe(guia, new CustomizacaoCliente(guia).getTituloNome());
		((EditText) tela.findViewById(R.id.editText)).setText(nome);
		tela.findViewById(R.id.button).performClick();
		PeloDashboard.devolve(guia, tela);
		guia.findViewById(R.id.button_buscar).performClick();
		Activity rede = PeloDashboard.proxima(guia);
		// When location is already granted, the results screen makes no request, so there is
		// nothing to refuse.
		if (ContextCompat.checkSelfPermission(rede, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			negaALocalizacao(rede);
		}
		return rede;
	}

	/** The row of a list that shows the text. */
	private static View linha(ListView lista, String texto) {
		View linha = PeloDashboard.comTexto(lista, texto);
		// The view holding the text may be nested; this climbs until it reaches the list's direct
		// child, the row itself.
		while (linha.getParent() != lista) {
			linha = (View) linha.getParent();
		}
		return linha;
	}

	/** The phone's GPS, allowed to the app, is at this position. */
	private static void localizacao(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		// The permission, an enabled GPS provider and a location stamped with the current time are
		// all set, so the app can read it as a fresh fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location aqui = new Location(LocationManager.GPS_PROVIDER);
		aqui.setLatitude(latitude);
		aqui.setLongitude(longitude);
		aqui.setTime(System.currentTimeMillis());
		shadowOf(gps).simulateLocation(aqui);
	}

	/** The providers' names the results list shows, in order. */
	private static List<String> nomes(Activity rede) {
		ListView lista = lista(rede);
		List<String> nomes = new ArrayList<>();
		// This reads the adapter rather than the views, so rows off screen count too. Entries with
		// no id, such as section headers, are skipped.
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			RedeTO item = (RedeTO) lista.getAdapter().getItem(i);
			if (item != null && item.getId() != null) {
				nomes.add(item.getNome());
			}
		}
		return nomes;
	}

	/** Taps the criteria row with the label and gives the screen it opens for a result. */
	private static Activity escolhe(Activity guia, String criterio) throws Exception {
		PeloDashboard.tocaNaLinha(lista(guia), criterio);
		return PeloDashboard.pedida(guia);
	}

	/** The user refuses the location the results screen asks for the first time. */
	private static void negaALocalizacao(Activity rede) throws Exception {
		// The wait lets the results screen make its permission request. Then the last request is
		// checked to be for fine location and is answered as denied, by calling the activity
		// directly.
		PeloDashboard.aguarda(() -> false, 100);
		ShadowActivity.PermissionsRequest pedido = shadowOf(rede).getLastRequestedPermission();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, pedido.requestedPermissions[0]);
		rede.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
	}

	/** The list of the screen that shows the text. */
	private static ListView listaCom(Activity activity, String texto) {
		View view = PeloDashboard.comTexto(activity.getWindow().getDecorView(), texto);
		// This climbs to the nearest ListView above the text, which picks one list among several.
		while (!(view instanceof ListView)) {
			view = (View) view.getParent();
		}
		return (ListView) view;
	}

	/** The list the screen shows. */
	private static ListView lista(Activity activity) {
		ListView lista = lista(activity.getWindow().getDecorView());
		assertTrue("no list in " + activity.getClass().getSimpleName(), lista != null);
		return lista;
	}

	/**
	 * This is a depth-first search in child order that returns the first ListView found. A view
	 * that is not VISIBLE is skipped along with its whole subtree, so hidden lists are never
	 * returned.
	 */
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
