/*
 * Runs an alarm as a started service: an intent carrying an AlarmeTO under "alarmeTOParam" posts
 * an ongoing foreground notification. It also opens AlarmeDisparadoActivity when the device is
 * locked or the screen is off, and loops the configured ringtone through one MediaPlayer. The
 * notification's tap, delete and silence actions come back to this same service as ACTION_OPEN_APP
 * or ACTION_DISMISS intents. Those stop playback, cancel the notification ids recorded in the
 * static alarmeIds list and stop the service. A Runnable posted on the handler resets the player
 * after TEMPO_ALARME_TOCANDO, and both it and the dismiss path announce ACTION_DISMISS through
 * LocalBroadcastManager.
 */
package br.com.lannevio.alarme;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.SplashActivity;
import br.com.lannevio.to.AlarmeTO;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.date.HoraHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class NotificacaoAlarmeService extends Service {

    /**
     * Tempo de toque do alarme (em milisegundos)
     * 300.000 milisegundos = 5 minutos
     */
    public static final long TEMPO_ALARME_TOCANDO = 5 * 60 * 1000;
    /**
     * On API 26+ the builder is bound to this channel id by createNotificationChannel.
     */
    private static final String CHANNEL_ID = "channel_id_alarm";

    /**
     * Used both as a service action, from the notification's delete intent and silence button, and
     * as the local broadcast action sent to in-process receivers.
     */
    public static final String ACTION_DISMISS = "NotificacaoAlarmeService.ACTION_DISMISS";
    public static final String ACTION_OPEN_APP = "NotificacaoAlarmeService.ACTION_OPEN_APP";
    public static final String ACTION_SNOOZE = "NotificacaoAlarmeService.ACTION_SNOOZE";

    private NotificationManager notificationManager;
    private MediaPlayer mediaPlayer;
    private Handler handler = new Handler();

    /**
     * Static, so the ids outlive a single service instance within the process; removeNotificacoes
     * cancels and empties them all, and an alarm that fires twice is stored twice.
     */
    private static List<Integer> alarmeIds = new LinkedList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system recreates this sticky service; nothing is done and
        // START_STICKY is returned again.
        if (intent != null) {

            if (intent.getAction() != null && intent.getAction().equals(ACTION_DISMISS)) {
                if (mediaPlayer != null) {
                    // reset returns the player to its idle state so a later alarm can call
                    // setDataSource again, and removing the callback keeps the timeout from
                    // running against the reset player.
                    mediaPlayer.reset();
                    handler.removeCallbacks(pararAlarme);
                }
                removeNotificacoes();
                Intent i = new Intent(ACTION_DISMISS);
                LocalBroadcastManager.getInstance(NotificacaoAlarmeService.this).sendBroadcast(i);
                // stopSelf(startId) stops the service only if no newer start request has arrived
                // since this one.
                stopSelf(startId);

            } else if (intent.getAction() != null && intent.getAction().equals(ACTION_OPEN_APP)) {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    handler.removeCallbacks(pararAlarme);
                }
                removeNotificacoes();
                Intent i = new Intent(NotificacaoAlarmeService.this, SplashActivity.class);
                // A service has no task of its own, so the activity is launched in a new, cleared
                // task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                stopSelf(startId);

            } else {
                // Any other or missing action is treated as a new alarm; the extra must be present
                // because it is dereferenced on the next line.
                AlarmeTO alarmeData = intent.getParcelableExtra("alarmeTOParam");
                LogHelper.log("Alarme", "Criado id=" + alarmeData.getIdAlarme());

                String alarmeUri = AlarmeHelper.getRingtoneAlarme(this);

                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                boolean bloqueado = keyguardManager.inKeyguardRestrictedInputMode();

                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                // isInteractive exists from API 20; older versions fall back to isScreenOn.
                boolean ativo = (Build.VERSION.SDK_INT < 20 ? pm.isScreenOn() : pm.isInteractive());

                //Caso o celular esteja bloqueado ou dormindo, ele muda a tela
                if (bloqueado || !ativo) {
                    Intent i = new Intent(this, AlarmeDisparadoActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("AlarmeDisparadoActivity.PARAM_ALARME_DATA", alarmeData);
                    startActivity(i);
                }

                // With a ringtone URI the notification gets the silence action and the sound
                // plays; with a blank URI the notification has no silence button and nothing is
                // played.
                if (StringHelper.isNotBlank(alarmeUri)) {
                    sendNotification(alarmeData, true);

                    // If an earlier alarm is still ringing, this alarm only adds its notification
                    // and the current ringtone keeps its existing timeout.
                    if (!mediaPlayer.isPlaying()) {
                        try {
                            // setDataSource is only valid in the idle state; if the player already
                            // holds a source it throws IllegalStateException, which the catch
                            // below ignores.
                            mediaPlayer.setDataSource(this, Uri.parse(alarmeUri));
                            mediaPlayer.setLooping(true);
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mediaPlayer.start();
                                    // The timeout is posted only once playback starts, so the five
                                    // minutes count from the first sound, not from the intent.
                                    handler.postDelayed(pararAlarme, TEMPO_ALARME_TOCANDO);
                                }
                            });

                            // Clears any pending stop before preparing so an older timeout cannot
                            // cut the new ring short.
                            handler.removeCallbacks(pararAlarme);
                            mediaPlayer.prepareAsync();
                        } catch (IllegalStateException e) {
                            //Do nothing
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    sendNotification(alarmeData, false);
                }
            }
        }
        return START_STICKY;
    }

    /**
     * Stops the ringing after the timeout, but only if the player is still playing; it does not
     * cancel the notification or stop the service.
     */
    private final Runnable pararAlarme = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
                Intent i = new Intent(ACTION_DISMISS);
                LocalBroadcastManager.getInstance(NotificacaoAlarmeService.this).sendBroadcast(i);
            }
        }
    };

    private synchronized void addAlarmeId(int id) {
        alarmeIds.add(id);
    }

    /**
     * Cancels each recorded id and then clears the list, so a second call cancels nothing.
     */
    private synchronized void removeNotificacoes() {
        for (Integer alarmeId : alarmeIds) {
            notificationManager.cancel(alarmeId);
            LogHelper.log("Alarme", "Removido id=" + alarmeId.toString());
        }
        alarmeIds.clear();
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onDestroy() {
        // After release the player cannot be reused; a new service instance creates a fresh one in
        // onCreate.
        mediaPlayer.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Both PendingIntents target this service with request code 0; they stay distinct because
     * their actions differ. Tapping the notification opens the app, while deleting it or pressing
     * silence dismisses.
     */
    private void sendNotification(AlarmeTO alarmeData, boolean mudo) {
        Intent intentDismiss = new Intent(this, NotificacaoAlarmeService.class);
        intentDismiss.setAction(ACTION_OPEN_APP);
        intentDismiss.putExtra("alarmeTOParam", alarmeData);
        PendingIntent pendingIntentDismiss;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is passed
        // there.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntentDismiss = PendingIntent.getService(this, 0, intentDismiss, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntentDismiss = PendingIntent.getService(this, 0, intentDismiss, 0);
        }

        Intent intentSnooze = new Intent(this, NotificacaoAlarmeService.class);
        intentSnooze.setAction(ACTION_DISMISS);
        intentSnooze.putExtra("alarmeTOParam", alarmeData);
        PendingIntent pendingIntentSnooze;
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntentSnooze = PendingIntent.getService(this, 0, intentSnooze, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntentSnooze = PendingIntent.getService(this, 0, intentSnooze, 0);
        }

        // Defaults, sound and vibration are all switched off because the MediaPlayer provides the
        // sound.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setDefaults(0)
                .setColor(getResources().getColor(R.color.theme_color))
                .setContentIntent(pendingIntentDismiss)
                .setSmallIcon(R.drawable.icon_status_logo)
                .setContentTitle(alarmeData.getDescricao())
                .setContentText(getConteudoNotificacaoPequena(alarmeData))
                .setSound(null)
                .setVibrate(new long[]{})
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getConteudoNotificacaoPequena(alarmeData)))
                .setDeleteIntent(pendingIntentSnooze)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        if (mudo) {
            builder
                    .addAction(R.drawable.ic_alarm_off_white_24dp, getString(R.string.silenciar), pendingIntentSnooze);
        }

        createNotificationChannel(builder);

        // The alarm id doubles as the notification id, so the same alarm firing again replaces its
        // notification, and recording it lets a dismiss cancel it.
        addAlarmeId(alarmeData.getIdAlarme());
        Notification notify = builder.build();
        startForeground(alarmeData.getIdAlarme(), notify);
    }

    private void createNotificationChannel(NotificationCompat.Builder builder) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created with IMPORTANCE_HIGH; sound comes from the MediaPlayer, not
            // from the notification.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Calling this for every notification is allowed: creating a channel whose id already
            // exists keeps its importance and only updates name and description.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "AlarmChannel", importance);
            channel.setSound(null, null);
            channel.setDescription("Canal de notificacao do alarme");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                // The channel id is only set when the manager exists, since the notification needs
                // a registered channel on API 26+.
                builder.setChannelId(CHANNEL_ID);
            }
        }
    }

    private String getConteudoNotificacaoPequena(AlarmeTO alarmeData) {
        // "EEE" gives the abbreviated weekday of the current moment in the default locale, not of
        // the alarm's own day, followed by the alarm hour formatted by HoraHelper.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE");
        return sdf.format(Calendar.getInstance().getTime()) + " " + HoraHelper.convertMili2HourWithSeparator(alarmeData.getHora());
    }
}
