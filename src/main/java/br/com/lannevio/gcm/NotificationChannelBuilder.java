/*
 * Registers Android notification channels. The constructor deletes an older channel id, and two
 * methods each create one high-importance channel with sound, vibration, lights, public lockscreen
 * visibility and badges. fakeNotification builds a minimal notification on the default channel id.
 * NotificationChannel exists only from Android O, and the constructor is the only place that
 * checks the API level.
 */
package br.com.lannevio.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.lannevio.Application;
import br.com.lannevio.util.LogHelper;

import com.bradebex.mobile.R;

public class NotificationChannelBuilder {

    private Context context;
    private NotificationManager notificationManager;

    public NotificationChannelBuilder(Context context) {
        this.context = context;
        // The manager comes from the application-wide context. The passed context is used only for
        // string resources and the notification builder.
        notificationManager = (NotificationManager) Application.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Any failure while deleting is logged, so construction still completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                notificationManager.deleteNotificationChannel("defaultChannel");
            } catch (Exception e) {
                LogHelper.log(e);
            }
        }
    }

    /**
     * Registers the id default_channel, which fakeNotification also uses. Re-registering an
     * existing id does not reapply sound, vibration or light settings, so edits here only reach
     * devices that create the channel fresh.
     */
    public void createNotificationChannel() {
        // Create the NotificationChannel with all the parameters.
        CharSequence name = context.getString(R.string.channel_name);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();

        NotificationChannel notificationChannel = new NotificationChannel("default_channel",
                name, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableVibration(true);
        notificationChannel.enableLights(true);
        // Durations in milliseconds, alternating off and on: wait 1000, vibrate 1000, wait 1000.
        notificationChannel.setVibrationPattern(new long[]{1000, 1000, 1000});
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel.setSound(defaultSoundUri, audioAttributes);
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setShowBadge(true);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Uses a separate id, mosia_telecare, with event and sonification audio attributes instead of
     * the default channel's notification and speech ones.
     */
    public void createNotificationChannelMosiaTelecare() {
        CharSequence name = context.getString(R.string.channel_mosia_telecare);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        NotificationChannel notificationChannel = new NotificationChannel("mosia_telecare",
                name, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableVibration(true);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setVibrationPattern(new long[]{1000, 1000, 1000});
        notificationChannel.setSound(defaultSoundUri, audioAttributes);
        notificationChannel.setShowBadge(true);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Builds a notification with only the channel id set and, from Lollipop on, the service
     * category.
     */
    public Notification fakeNotification(){
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context, "default_channel");

        // The category is set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
            notBuilder.setCategory(Notification.CATEGORY_SERVICE);
        }

        return notBuilder.build();
    }

}
