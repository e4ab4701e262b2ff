/*
 * Receives a fired alarm, rebuilds its AlarmeTO from the intent, starts NotificacaoAlarmeService
 * with it and passes the same alarm to AlarmeHelper.create.
 */
package br.com.lannevio.alarme;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;

import androidx.legacy.content.WakefulBroadcastReceiver;

import br.com.lannevio.to.AlarmeTO;

public class LembreteReceiver extends WakefulBroadcastReceiver {

    private AlarmeTO alarme;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra's format depends on the platform version, so this branch must match how the
        // sender packed the alarm.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            alarme = intent.getParcelableExtra("alarmeTOParam");
        } else {
            // from Android N on the alarm arrives marshalled as a byte array
            Parcel parcel = AlarmeParcelableUtil.unmarshall(intent.getByteArrayExtra("alarmeTOParam"));
            alarme = new AlarmeTO(parcel);
        }

        Intent serviceIntent = new Intent(context, NotificacaoAlarmeService.class);
        serviceIntent.putExtra("alarmeTOParam", alarme);

        // From Android O on, a service started from the background has to be started as a
        // foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
        AlarmeHelper alarmeHelper = new AlarmeHelper(context);
        alarmeHelper.create(alarme);
    }

}
