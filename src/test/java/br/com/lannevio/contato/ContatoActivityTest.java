/*
 * Robolectric tests of the contacts feature, opened from the dashboard through PeloDashboard. The
 * contacts screen shows groups and the operator from the services; tapping a group opens its
 * items, loaded from the items service with the group's id. Item slots start an activity right
 * away when they have one channel, or offer a choice dialog when they have a phone and an e-mail.
 * A third test takes the items service's answer away and expects an error alert.
 */
package br.com.lannevio.contato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.contato.minhaoperadora.OperadoraActivity;
import br.com.lannevio.noticia.WebviewActivity;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class ContatoActivityTest {

	/**
	 * Path under which StandIn records the items requests and serves their answer.
	 */
	private static final String ITENS = "config.service.example/servicos/busca_contatos_itens.php";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		// PeloDashboard.novoProcesso runs after the reset, before any screen is opened.
		PeloDashboard.novoProcesso();
	}

	@Test
	public void mostraOsGruposServidosEOsContatosDeUmGrupo() throws Exception {
		Activity contatos = PeloDashboard.abre(FuncionalidadeTP.CONTATOS);
		assertTrue(contatos instanceof ContatoActivity);
		// mostra checks that the screen shows the text.
		assertTrue(PeloDashboard.mostra(contatos, "Atendimento Nacional"));

		PeloDashboard.tocaNaLinha((ListView) contatos.findViewById(R.id.listview_contatos), "Central de Atendimento");
		Activity itens = PeloDashboard.proxima(contatos);
		assertTrue(PeloDashboard.mostra(itens, "Sede Cuiabá"));
		// The first items request carries the tapped group's id as id_contato.
		assertEquals("1", StandIn.received(ITENS).get(0).get("id_contato"));
		List<String> textos = PeloDashboard.textos(itens);
		assertTrue(textos.toString(), textos.contains("Segunda a sexta, das 8h às 18h"));
		assertTrue(textos.contains("Av. Historiador Rubens de Mendonça, 1200 - Cuiabá/MT"));
		// A contact outside the tapped group is not listed.
		assertFalse(textos.contains("Central nacional"));

		// A slot with one channel acts at once; one with phone and e-mail lets the user choose.
		PeloDashboard.toca(itens, "Teleatendimento");
		// A phone-only slot starts the dialer at once with a tel URI of the bare digits.
		Intent discador = shadowOf(itens).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, discador.getAction());
		assertEquals("tel:6533154000", discador.getDataString());
		PeloDashboard.toca(itens, itens.getString(R.string.ver_no_mapa));
		Intent mapa = shadowOf(itens).getNextStartedActivity();
		// The map link is a geo URI at 0,0 whose query is the encoded address.
		assertEquals("geo:0,0?q=" + Uri.encode("Av. Historiador Rubens de Mendonça, 1200 - Cuiabá/MT"), mapa.getDataString());
		PeloDashboard.toca(itens, "Ouvidoria");
		// The slot with two channels opens a dialog listing the call with its number and the send
		// e-mail option.
		List<String> opcoes = PeloDashboard.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(opcoes.toString(), opcoes.contains(itens.getString(R.string.ligar) + " 0800 647 2020"));
		assertTrue(opcoes.contains(itens.getString(R.string.enviar_e_mail)));
		ListView canais = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Position 1 is the e-mail option.
		canais.performItemClick(null, 1, 1);
		// The started activity wraps the e-mail intent under EXTRA_INTENT, as a chooser intent
		// does.
		Intent email = shadowOf(itens).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals(List.of("ouvidoria@mutua.example"), List.of(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		PeloDashboard.toca(itens, "Portal do beneficiário");
		// A link slot starts a view of its address.
		assertEquals("https://www.mutua.example/portal", shadowOf(itens).getNextStartedActivity().getDataString());
	}

	@Test
	public void minhaOperadoraMostraOsDadosServidos() throws Exception {
		Activity contatos = PeloDashboard.abre(FuncionalidadeTP.CONTATOS);
		// The operator list shows the operator's name.
		assertTrue(PeloDashboard.mostra(contatos, "Mútua Saúde"));
		PeloDashboard.tocaNaLinha((ListView) contatos.findViewById(R.id.listview_operadora), "Mútua Saúde");
		Activity operadora = PeloDashboard.proxima(contatos);
		assertTrue(operadora instanceof OperadoraActivity);
		assertTrue(PeloDashboard.mostra(operadora, "Caixa de Assistência Mútua dos Servidores"));
		List<String> textos = PeloDashboard.textos(operadora);
		// The registration number is shown after the ans___N__ label.
		assertTrue(textos.toString(), textos.contains(operadora.getString(R.string.ans___N__) + "41283-5"));
		assertTrue(textos.contains("Segunda a sexta, das 8h às 18h"));

		// Tapping the site row opens the app's WebviewActivity with the address in
		// param_url_to_open instead of an outside browser.
		PeloDashboard.tocaNaLinha((ListView) operadora.findViewById(android.R.id.list), "https://www.mutua.example");
		Intent site = shadowOf(operadora).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), site.getComponent().getClassName());
		assertEquals("https://www.mutua.example", site.getStringExtra("param_url_to_open"));
	}

	@Test
	public void semOsItensDoServicoAvisaDoErro() throws Exception {
		// The items service's answer is replaced with null before the screens open.
		StandIn.answer(ITENS, null);
		Activity contatos = PeloDashboard.abre(FuncionalidadeTP.CONTATOS);
		assertTrue(PeloDashboard.mostra(contatos, "Central de Atendimento"));
		PeloDashboard.tocaNaLinha((ListView) contatos.findViewById(R.id.listview_contatos), "Central de Atendimento");
		Activity itens = PeloDashboard.proxima(contatos);
		// alertaCom is expected to return the alert text holding erro_na_busca.
		assertEquals(itens.getString(R.string.erro_na_busca), PeloDashboard.alertaCom(itens.getString(R.string.erro_na_busca)));
		// No item is listed when the answer is missing.
		assertFalse(PeloDashboard.textos(itens).contains("Sede Cuiabá"));
	}
}
