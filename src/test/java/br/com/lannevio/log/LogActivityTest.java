/*
 * Checks the request-log screen: its list shows the requests the app made, a search narrows it,
 * and a menu action deletes the log both on screen and in the database. Another menu action
 * deletes the Firebase instance-id token and starts RegistrationIntentService again. A Robolectric
 * shadow replaces deleteToken so that the deletion only records its arguments. Before each test
 * the dashboard is opened in a new process, so the log holds the configuration and banner requests
 * the tests look for.
 */
package br.com.lannevio.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.gcm.RegistrationIntentService;
import br.com.lannevio.persistencia.dao.LogConsultaDAO;
import br.com.lannevio.to.LogConsultaTO;

import com.bradebex.mobile.R;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import webservices.StandIn;

/** The request log: RequestHelper logs each request the app makes; nothing in the settings lists the screen, so it is opened itself. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

	/**
	 * The configuration request's URL as the log lists it, with the scheme prefixed to
	 * LoginHelper.CONFIGURACAO.
	 */
	private static final String CONFIGURACAO = "https://" + LoginHelper.CONFIGURACAO;

	/** Google's instance-id service, out of reach here: deleting the token only notes the sender. */
	@Implements(FirebaseInstanceId.class)
	public static class TokenExcluido {
		/**
		 * Each deleteToken call appends "sender/scope", e.g. the default sender id followed by
		 * "/FCM".
		 */
		static final List<String> remetentes = new ArrayList<>();

		@Implementation
		protected void deleteToken(String remetente, String escopo) {
			remetentes.add(remetente + "/" + escopo);
		}
	}

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
		// The dashboard's own requests fill the log that listaBuscaEExcluiAsRequisicoes reads.
		// Without this step the list would lack CONFIGURACAO and the banners URL.
		PeloDashboard.dashboard();
	}

	private static Activity log() {
		// setup() runs the whole create, start and resume sequence, so the list and the options
		// menu exist when the test reads them.
		return Robolectric.buildActivity(LogActivity.class).setup().get();
	}

	@Test
	public void listaBuscaEExcluiAsRequisicoes() throws Exception {
		Activity log = log();
		ListView lista = log.findViewById(android.R.id.list);
		// A fixed 200 ms pause for the log to load into the list. The never-true condition just
		// times out.
		PeloDashboard.aguarda(() -> false, 200);
		List<String> urls = PeloDashboard.textos(lista);
		assertTrue(urls.contains(CONFIGURACAO));
		assertTrue(urls.stream().anyMatch(url -> url.endsWith("/banners")));

		((SearchView) shadowOf(log).getOptionsMenu().findItem(R.id.search).getActionView()).setQuery("GUIA-CONFIG", false);
		// The query must leave exactly the configuration requests: as many rows as CONFIGURACAO
		// occurs in the full list, with that URL first.
		assertTrue(PeloDashboard.aguarda(() -> lista.getAdapter().getCount() == Collections.frequency(urls, CONFIGURACAO), 5000));
		assertEquals(CONFIGURACAO, ((LogConsultaTO) lista.getAdapter().getItem(0)).getUrl());

		shadowOf(log).clickMenuItem(R.id.menu_excluir);
		PeloDashboard.aguarda(() -> false, 200);
		assertEquals(0, lista.getAdapter().getCount());
		// Deleting must also empty the table LogConsultaDAO reads, not only the adapter.
		assertTrue(new LogConsultaDAO(log).findAll().isEmpty());
	}

	/**
	 * The shadow only takes effect because instrumentedPackages makes Robolectric instrument the
	 * Firebase instance-id package.
	 */
	@Test
	@Config(shadows = TokenExcluido.class, instrumentedPackages = "com.google.firebase.iid")
	public void renovarExcluiOTokenEPedeOutro() throws Exception {
		Activity log = log();
		// Discards services started while the activity was being set up, so the wait below only
		// sees services started after the refresh.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
			continue;
		}
		shadowOf(log).clickMenuItem(R.id.menu_refresh);
		assertTrue(PeloDashboard.aguarda(() -> !TokenExcluido.remetentes.isEmpty(), 10000));
		assertEquals(log.getString(R.string.gcm_defaultSenderId) + "/FCM", TokenExcluido.remetentes.get(0));
		// Each poll consumes one started service. The wait ends when one of them is
		// RegistrationIntentService.
		assertTrue(PeloDashboard.aguarda(() -> {
			Intent servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			return servico != null && servico.getComponent().getClassName().equals(RegistrationIntentService.class.getName());
		}, 10000));
	}
}
