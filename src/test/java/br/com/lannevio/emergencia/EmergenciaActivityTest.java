package br.com.lannevio.emergencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.DatabaseManager;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class EmergenciaActivityTest {

	/** The number the stand-in's configuration gives (tx_numero_emergencia). */
	private static final String NUMERO = "0800 941 2020";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
		// The app's database manager is a static singleton: each test starts with a new database.
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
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
		responde(tela, PackageManager.PERMISSION_GRANTED);
		Intent ligacao = shadowOf(tela).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, ligacao.getAction());
		assertEquals("tel:" + NUMERO, ligacao.getDataString());
	}

	@Test
	public void semAPermissaoAvisaENaoLiga() throws Exception {
		Activity tela = abre();
		tela.findViewById(R.id.botao_ligar).performClick();
		responde(tela, PackageManager.PERMISSION_DENIED);
		assertEquals(tela.getString(R.string.permissao_negada), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(tela).getNextStartedActivity());
	}

	private static Activity abre() throws Exception {
		Activity tela = PeloDashboard.abre(FuncionalidadeTP.EMERGENCIA);
		assertEquals(EmergenciaActivity.class, tela.getClass());
		// What the screens opened so far started is left behind.
		while (shadowOf(tela).getNextStartedActivity() != null) {
			continue;
		}
		return tela;
	}

	/** The user's answer to the phone permission the call button asked for, and nothing started before it. */
	private static void responde(Activity tela, int resposta) throws Exception {
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(tela).getNextStartedActivity().getAction());
		assertNull(shadowOf(tela).getNextStartedActivity());
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(tela).getLastRequestedPermission().requestedPermissions[0]);
		if (resposta == PackageManager.PERMISSION_GRANTED) {
			shadowOf(tela.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		}
		tela.onRequestPermissionsResult(shadowOf(tela).getLastRequestedPermission().requestCode, new String[] {Manifest.permission.CALL_PHONE}, new int[] {resposta});
		PeloDashboard.aguarda(() -> false, 100);
	}
}
