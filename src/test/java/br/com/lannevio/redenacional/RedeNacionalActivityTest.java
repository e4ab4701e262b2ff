/*
 * Opens the national-network feature from the dashboard under two configurations and checks where
 * its button leads. When a presentation text, a button label and a web link are configured, the
 * screen shows the text, and the button starts the in-app web view with that link in the
 * "param_url_to_open" extra. When only a package is configured, the generic access button starts a
 * view intent for that package's store page.
 */
package br.com.lannevio.redenacional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.noticia.WebviewActivity;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RedeNacionalActivityTest {

	/**
	 * Runs before each test: StandIn is started and reset and a new process is begun before the
	 * test sets its own configuration.
	 */
	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void mostraOTextoDaOperadoraEAbreARedeNaWeb() throws Exception {
		PeloDashboard.configuracaoCom("\"tx_rede_apresentacao\": \"Em viagem, use a rede parceira em todo o Brasil.\"",
				"\"tx_rede_label_button\": \"Consultar a rede nacional\"", "\"rede_link_web\": \"https://rede-nacional.example/guia\"");
		Activity rede = PeloDashboard.abre(FuncionalidadeTP.REDE_NACIONAL);
		assertTrue(rede instanceof RedeNacionalActivity);
		assertTrue(PeloDashboard.textos(rede).contains("Em viagem, use a rede parceira em todo o Brasil."));
		PeloDashboard.toca(rede, "Consultar a rede nacional");
		Intent web = shadowOf(rede).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://rede-nacional.example/guia", web.getStringExtra("param_url_to_open"));
	}

	@Test
	public void semLinkNemAppInstaladoLevaALoja() throws Exception {
		// No web link is configured here, so the button must fall back to the store.
		PeloDashboard.configuracaoCom("\"rede_package\": \"br.com.redeparceira.guia\"");
		Activity rede = PeloDashboard.abre(FuncionalidadeTP.REDE_NACIONAL);
		PeloDashboard.toca(rede, rede.getString(R.string.acessar));
		Intent loja = shadowOf(rede).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, loja.getAction());
		assertEquals("market://details?id=br.com.redeparceira.guia", loja.getDataString());
	}
}
