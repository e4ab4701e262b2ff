package br.com.lannevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The user's answer to the permission dialog a screen opened: the system's result of the request
 * delivered back to the screen, as the permission controller does.
 */
public final class Permissao {

	private Permissao() {
	}

	/** Answers the screen's pending request for the permission; a granted one stays granted. */
	public static void responde(Activity tela, String permissao, boolean concede) throws InterruptedException {
		Intent pedido = null;
		// Drains every activity the screen started and keeps the last permission request, so
		// activities started before the request do not hide it.
		for (Intent iniciada; (iniciada = shadowOf(tela).getNextStartedActivity()) != null; ) {
			if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(iniciada.getAction())) {
				pedido = iniciada;
			}
		}
		assertNotNull("no permission asked", pedido);
		// Only the first permission of the latest request is compared, so a request for several
		// passes on its first one alone.
		assertEquals(permissao, shadowOf(tela).getLastRequestedPermission().requestedPermissions[0]);
		if (concede) {
			shadowOf(tela.getApplication()).grantPermissions(permissao);
		}
		Intent resposta = new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {permissao})
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {concede ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
		shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, resposta);
		// Runs the main looper for 100 ms so the screen handles the result before the caller
		// asserts.
		StartApp.aguarda(() -> false, 100);
	}
}
