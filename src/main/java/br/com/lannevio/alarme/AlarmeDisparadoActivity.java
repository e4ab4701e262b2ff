/*
 * Shows the ringing alarm for the AlarmeTO passed under PARAM_ALARME_DATA, over the lock screen
 * and with the display kept on. Sliding the SlideToUnlock sends ACTION_DISMISS to
 * NotificacaoAlarmeService and closes the screen. A receiver for that same action on the
 * LocalBroadcastManager is registered in onCreate and unregistered in onDestroy; it closes the
 * screen when the alarm is stopped elsewhere.
 */
package br.com.lannevio.alarme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.to.AlarmeTO;
import br.com.zalvelio.common.date.HoraHelper;

import com.bradebex.mobile.R;

/**
 * Tela do alarme tocando, aberta por cima da tela de bloqueio quando o aparelho esta bloqueado ou
 * dormindo. Deslizar desliga o alarme; ela tambem fecha quando o alarme e desligado pela
 * notificacao ou pelo tempo limite.
 */
public class AlarmeDisparadoActivity extends ActivityExtended {

	public static final String PARAM_ALARME_DATA = "AlarmeDisparadoActivity.PARAM_ALARME_DATA";

	private BroadcastReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From API 27 these activity methods take the place of the window flags used below; older
		// versions get the same effect from the flags.
		if (Build.VERSION.SDK_INT >= 27) {
			setShowWhenLocked(true);
			setTurnScreenOn(true);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
		// This flag is added on every version, so the display stays lit for as long as the window
		// is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ly_alarme_disparado);

		AlarmeTO alarmeTO = getIntent().getParcelableExtra(PARAM_ALARME_DATA);
		// Without the extra, the layout's own texts stay as they are and the slider still works.
		if (alarmeTO != null) {
			setText(R.id.textview_descricao, alarmeTO.getDescricao());
			setText(R.id.textview_hora, HoraHelper.convertMili2HourWithSeparator(alarmeTO.getHora()));
		}

		((SlideToUnlock) findViewById(R.id.slide_to_unlock)).setOnUnlockListener(new SlideToUnlock.OnUnlockListener() {
			@Override
			public void unlock() {
				// The service is told to dismiss before this screen finishes, so the alarm does
				// not keep sounding after the screen is gone.
				Intent intent = new Intent(AlarmeDisparadoActivity.this, NotificacaoAlarmeService.class);
				intent.setAction(NotificacaoAlarmeService.ACTION_DISMISS);
				startService(intent);
				finish();
			}
		});

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		// The receiver listens only on the app's local broadcast bus, so an ACTION_DISMISS sent
		// with the local manager closes this screen.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(NotificacaoAlarmeService.ACTION_DISMISS));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here keeps a later dismiss broadcast from calling finish on a destroyed
		// activity.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
	}
}
