/*
 * Robolectric tests of EmergenciaActivity, opened from the dashboard after a fresh process and a
 * StandIn reset. The screen shows the emergency number from the served configuration. A click on
 * the call button asks for CALL_PHONE. Granting the permission starts ACTION_CALL for that number;
 * denying it shows R.string.permissao_negada and starts nothing.
 */
package br.com.lannevio.emergencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.Permissao;
import br.com.lannevio.common.FuncionalidadeTP;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class EmergenciaActivityTest {

	/** The number the stand-in's configuration gives (tx_numero_emergencia). */
	private static final String NUMERO = "0800 941 2020";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void mostraONumeroConfiguradoELigaComAPermissao() throws Exception {
		Activity tela = abre();
		assertEquals(NUMERO, ((TextView) tela.findViewById(R.id.telefone)).getText().toString());
		// The phone's dialer.
		ResolveInfo discador = new ResolveInfo();
		discador.activityInfo = new ActivityInfo();
		discador.activityInfo.packageName = "com.android.dialer";
		discador.activityInfo.name = "com.android.dialer.DialtactsActivity";
		shadowOf(tela.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + NUMERO)), discador);

		tela.findViewById(R.id.botao_ligar).performClick();
		// Permissao.responde answers the pending CALL_PHONE request; only after a grant is the
		// call Intent expected.
		Permissao.responde(tela, Manifest.permission.CALL_PHONE, true);
		Intent ligacao = shadowOf(tela).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, ligacao.getAction());
		assertEquals("tel:" + NUMERO, ligacao.getDataString());
	}

	@Test
	public void semAPermissaoAvisaENaoLiga() throws Exception {
		Activity tela = abre();
		tela.findViewById(R.id.botao_ligar).performClick();
		// Denied: only a toast follows, and the activity queue stays empty.
		Permissao.responde(tela, Manifest.permission.CALL_PHONE, false);
		assertEquals(tela.getString(R.string.permissao_negada), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(tela).getNextStartedActivity());
	}

	private static Activity abre() throws Exception {
		Activity tela = PeloDashboard.abre(FuncionalidadeTP.EMERGENCIA);
		assertEquals(EmergenciaActivity.class, tela.getClass());
		return tela;
	}
}
