/*
 * Robolectric tests of the EPHARMA feature. If the app under EPharmaActivity.EPHARMA_PACKAGE is
 * missing, the dashboard explains this in an alert whose positive button opens its store page
 * through a market URI. If the app is installed, EPharmaActivity starts its launcher screen with
 * the user and password extras taken from the fields the configuration names, then finishes.
 */
package br.com.lannevio.epharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.Logado;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class EPharmaActivityTest {

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void semOAplicativoEPharmaOfereceALoja() throws Exception {
		DashboardActivity dashboard = PeloDashboard.dashboard();
		PeloDashboard.toca(dashboard, new CustomizacaoCliente(dashboard).getLabelDashboard(FuncionalidadeTP.EPHARMA));
		assertEquals(dashboard.getString(R.string.explicacao_download_epharma), PeloDashboard.mensagemDoAlerta());
		// Empties Intents started before the button click, so the next one read is the store
		// Intent.
		while (shadowOf(dashboard).getNextStartedActivity() != null) {
			continue;
		}
		((AlertDialog) PeloDashboard.alerta()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Never-true condition; waits 100 so the button's Intent is queued.
		PeloDashboard.aguarda(() -> false, 100);
		Intent loja = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, loja.getAction());
		assertEquals("market://details?id=" + EPharmaActivity.EPHARMA_PACKAGE, loja.getDataString());
	}

	@Test
	public void comOAplicativoAbreOEPharmaComOLoginDoBeneficiario() throws Exception {
		// Sets which beneficiary fields feed the login and password extras; the extras asserted
		// below show the values those settings select.
		LoginHelper.configura("campo_login_epharma", "CPF", "campo_senha_epharma", "MATRI");
		// The ePharma app is installed on the phone.
		ComponentName principal = new ComponentName(EPharmaActivity.EPHARMA_PACKAGE, EPharmaActivity.EPHARMA_PACKAGE + ".MainActivity");
		ShadowPackageManager pacotes = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pacotes.addActivityIfNotPresent(principal);
		IntentFilter inicio = new IntentFilter(Intent.ACTION_MAIN);
		inicio.addCategory(Intent.CATEGORY_LAUNCHER);
		pacotes.addIntentFilterForActivity(principal, inicio);

		Activity tela = Logado.abre(FuncionalidadeTP.EPHARMA);
		assertEquals(EPharmaActivity.class, tela.getClass());
		Intent epharma = shadowOf(tela).getNextStartedActivity();
		assertEquals(principal, epharma.getComponent());
		assertEquals("52998224725", epharma.getStringExtra("user"));
		assertEquals(LoginHelper.LOGIN, epharma.getStringExtra("password"));
		// EPharmaActivity only hands off, so it finishes right after starting the app.
		assertTrue(tela.isFinishing());
	}
}
