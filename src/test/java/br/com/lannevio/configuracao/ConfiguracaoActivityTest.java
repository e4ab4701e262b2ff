package br.com.lannevio.configuracao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import br.com.lannevio.PeloDashboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import webservices.StandIn;

/**
 * The preference screen of notifications and operator code. Nothing in the app opens it, so it is
 * opened here itself; the notifications choice is read only by PreferenciasActivity.buildNotifyConfiguration,
 * which nothing calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoActivityTest {

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
		PeloDashboard.dashboard();
	}

	@Test
	public void guardaANotificacaoEMostraOCodigoDaOperadoraNoResumo() throws Exception {
		// setup() drives create, start and resume, so the preference list exists.
		PreferenceActivity tela = Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get();
		PeloDashboard.tocaNaLinha(tela.getListView(), "Receber notificações");
		// The default passed here is true, so the assertion holds only if the tap stored false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(tela).getBoolean(ConfiguracaoActivity.PREF_NOTIFICACAO, true));

		PeloDashboard.tocaNaLinha(tela.getListView(), "Código da operadora");
		EditTextPreference codigo = (EditTextPreference) tela.findPreference(ConfiguracaoActivity.PREF_CODIGO_OPERADORA);
		// The text must be in the edit field before OK, since the preference takes the value when
		// the dialog confirms.
		codigo.getEditText().setText("120");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog tells the preference when it has closed.
		assertTrue(PeloDashboard.aguarda(() -> "120".equals(String.valueOf(codigo.getSummary())), 5000));
	}
}
