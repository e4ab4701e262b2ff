package br.com.lannevio.inbox;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.LogHelper;

/**
 * Habilitado pelo SubmitRequestService quando falta conexao para enviar as requisicoes
 * pendentes. Ao receber um evento com a rede de volta, desabilita-se e reinicia o servico, que
 * reenvia tudo o que estiver na fila.
 */
public class VerificaPendenciaRequestReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Events that arrive while still offline are ignored, and the receiver stays enabled for
		// the next one.
		if (!FragmentExtended.isOnline(context)) {
			return;
		}
		LogHelper.log(SubmitRequestService.TAG, "Conexao restabelecida, reenviando pendentes");

		// Disabling comes before the restart so later connectivity events do not start the service
		// again. DONT_KILL_APP keeps the running process alive.
		ComponentName receiver = new ComponentName(context, VerificaPendenciaRequestReceiver.class);
		context.getPackageManager().setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);

		// A service started this way must call startForeground shortly after starting.
		ContextCompat.startForegroundService(context, new Intent(context, SubmitRequestService.class));
	}
}
