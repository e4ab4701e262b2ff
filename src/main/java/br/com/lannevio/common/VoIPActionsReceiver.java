/*
 * Broadcast receiver that hands each received intent to the shared PushListenerService instance,
 * which handles the notification action.
 */
package br.com.lannevio.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.lannevio.gcm.PushListenerService;

public class VoIPActionsReceiver extends BroadcastReceiver {
    public VoIPActionsReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushListenerService pushListenerService = PushListenerService.getSharedInstance();
        // The shared instance can be null, in which case the broadcast is dropped without being
        // handled.
        if (pushListenerService != null) {
            pushListenerService.handleNotificationAction(intent);
        }
    }

}
