package br.com.lannevio.epharma;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.persistencia.DatabaseManager;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class EPharmaActivityTest {

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
		// The app's database manager is a static singleton: each test starts with a new database.
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
	}

	@Test
	public void semOAplicativoEPharmaOfereceALoja() throws Exception {
		DashboardActivity dashboard = PeloDashboard.dashboard();
		PeloDashboard.toca(dashboard, new CustomizacaoCliente(dashboard).getLabelDashboard(FuncionalidadeTP.EPHARMA));
		assertEquals(dashboard.getString(R.string.explicacao_download_epharma), PeloDashboard.mensagemDoAlerta());
		while (shadowOf(dashboard).getNextStartedActivity() != null) {
			continue;
		}
		((AlertDialog) PeloDashboard.alerta()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PeloDashboard.aguarda(() -> false, 100);
		Intent loja = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, loja.getAction());
		assertEquals("market://details?id=" + EPharmaActivity.EPHARMA_PACKAGE, loja.getDataString());
	}
}
