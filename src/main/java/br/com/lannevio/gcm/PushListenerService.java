/*
 * Receives Firebase Cloud Messaging pushes, reads the JSON payload into a NotificacaoInboxTO and
 * routes it. A token mismatch is reported and the push dropped. A call payload either ends the
 * current call or raises a full-screen incoming-call notification held through startForeground.
 * Any other payload may become a regular notification, a delivery confirmation request and a
 * stored inbox entry. The running service is reachable through the static sharedInstance. The
 * ringing state kept in ringtonePlayer and vibrator is released by stopRinging, which
 * removeCallNotification pairs with leaving the foreground state.
 */
package br.com.lannevio.gcm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.Application;
import br.com.lannevio.common.EnvioInboxTP;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.VoIPActionsReceiver;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.gcm.invalidartokens.to.InvalidarTokenTO;
import br.com.lannevio.mosia.ChatActivity;
import br.com.lannevio.persistencia.dao.NotificacaoInboxDAO;
import br.com.lannevio.persistencia.po.NotificacaoInboxPO;
import br.com.lannevio.telecare.calls.model.Call;
import br.com.lannevio.telecare.calls.sendStatus.ActionStatus;
import br.com.lannevio.telecare.calls.sendStatus.SendCallStatusService;
import br.com.lannevio.telecare.calls.voiceCall.VoiceCallActivity;
import br.com.lannevio.telecare.utils.DeviceUtils;
import br.com.lannevio.telecare.utils.TelecareImageUtils;
import br.com.lannevio.telecare.utils.TokenMosiaObject;
import br.com.lannevio.to.NotificacaoInboxTO;
import br.com.lannevio.to.SubmitRequestTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.camerakit.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NewApi lint is suppressed for the whole class, so calls to newer framework APIs rely on the
 * Build.VERSION.SDK_INT checks written around them rather than on lint.
 */
@SuppressLint("NewApi")
public class PushListenerService extends FirebaseMessagingService implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Bundle key holding the regular JSON payload; when the attendant key below is also present,
     * its value wins.
     */
    public static final String PARAM_DATA = "br.com.lannevio.Data";
    /**
     * Bundle key for attendant payloads; its presence sets isMosiaAtendente and replaces the
     * regular payload.
     */
    public static final String PARAM_DATA_ATENDENTE = "br.com.lannevio.mosia";
    /**
     * Reset at the start of every push, so it only describes the message currently being handled.
     */
    private boolean isMosiaAtendente = false;
    private static final String TAG = PushListenerService.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy, so getSharedInstance returns null whenever no
     * instance of the service is alive.
     */
    protected static PushListenerService sharedInstance;

    /**
     * Updated only by onAudioFocusChange; true solely after an AUDIOFOCUS_GAIN callback.
     */
    protected boolean hasAudioFocus;
    /**
     * Both are non-null only while ringing started by startRingtoneAndVibration is active;
     * stopRinging releases and nulls them.
     */
    protected Vibrator vibrator;
    protected MediaPlayer ringtonePlayer;

    /**
     * Constant false, so the ringing channel suffix computed in showIncomingCallNotification
     * starts at 0.
     */
    private static final boolean USE_CONNECTION_SERVICE = false;
    /**
     * Fixed notification id passed to startForeground for the call notification;
     * stopForeground(true) in removeCallNotification removes that notification.
     */
    private static final int ID_INCOMING_CALL_NOTIFICATION = 2002;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedInstance = this;
    }

    @Override
    public void onDestroy() {
        sharedInstance = null;
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // The message is flattened into an Intent so its data fields arrive as Bundle extras under
        // the PARAM_* keys.
        onPushReceive(this, message.toIntent().getExtras());
    }

    @Override
    public void onNewToken(String refreshToken) {
        super.onNewToken(refreshToken);
        // The new token itself is not put in the intent; RegistrationIntentService is only
        // started.
        Intent intent = new Intent(this.getApplicationContext(), RegistrationIntentService.class);
        Application.getAppContext().startService(intent);
    }

    public static PushListenerService getSharedInstance() {
        return sharedInstance;
    }

    // Mensagem recebida por GCM
    protected void onPushReceive(Context context, Bundle bundle) {
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

        LogHelper.log(TAG, "Via GCM");
        String data = bundle.getString(PARAM_DATA);

        String data2 = bundle.getString(PARAM_DATA_ATENDENTE);
        // Must be reset here because the field outlives a single push on this long-lived service.
        isMosiaAtendente = false;

        if (data2 != null) {
            isMosiaAtendente = true;
            data = data2;
        }

        // Blank payloads and a literal empty object "{}" skip all processing and are only logged.
        if (StringHelper.isNotBlank(data) && !"{}".equalsIgnoreCase(data)) {
            LogHelper.log(TAG, "Mensagem recebida: " + data);

            try {
                NotificacaoInboxTO notificacao = ProcessoConfiguracao.mapper.readValue(data, NotificacaoInboxTO.class);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                // The call token is stored globally before any other gate, so even a push later
                // dropped by the token check updates it.
                if (notificacao != null && notificacao.getCall() != null && notificacao.getCall().getTokenMosiaPushVoip() != null) {
                    TokenMosiaObject.INSTANCE.setTokenMosia(notificacao.getCall().getTokenMosiaPushVoip());
                }

                // Invalida o token se for o caso, e deixa para o sistema
                // enviar um novo token e tentar de novo
                if (StringHelper.isNotBlank(notificacao.getToken())) {
                    String appToken = prefs.getString("pref_reg_id", null);
                    // The stored registration id must end with the pushed token. For example,
                    // stored "prefix:T1" with pushed "T1" passes, while pushed "T2" reports the
                    // stored token against the message code and stops. A null stored token skips
                    // the check.
                    if ((appToken != null) && (!appToken.endsWith(notificacao.getToken()))) {
                        LogHelper.log(TAG, "Token errado: " + appToken + " x " + notificacao.getToken());
                        InvalidarTokenTO invalidarToken = new InvalidarTokenTO();
                        invalidarToken.idMsgEnvio = notificacao.getCodigo();
                        invalidarToken.tokenNovo = appToken;
                        invalidarToken.send(this);
                        return;
                    }
                }

                // Call payloads never reach the notification, confirmation or inbox steps below.
                if (notificacao.getCall() != null) {
                    if (notificacao.getCall().isEndCall()) {
                        removeCallNotification();
                        // Local broadcast only, so receivers must be registered in this process to
                        // see the end-of-call action.
                        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("end_call_broadcast").putExtra("voip_action", "voip_end"));
                    } else {
                        showIncomingCallNotification(notificacao);
                    }
                    return;
                }

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Holds the code of a pending telecare notification and defaults to 0. A push
                // whose code matches is not shown again; it only cancels the active notification
                // posted under that id.
                int idFuncionalidade = prefs.getInt("notificacao_mosia_telecare", 0);

                // getCodigo must parse as an int here and below; a non-numeric code throws
                // NumberFormatException, which the IOException handler does not catch.
                if (idFuncionalidade == Integer.parseInt(notificacao.getCodigo())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // getActiveNotifications needs API 23, so older devices skip the cancel
                        // but still return.
                        if (notificationManager.getActiveNotifications().length > 0) {
                            for (StatusBarNotification activeNotification : notificationManager.getActiveNotifications()) {
                                if (activeNotification.getPackageName().equals(context.getPackageName()) && activeNotification.getId() == Integer.parseInt(notificacao.getCodigo())) {
                                    notificationManager.cancel(activeNotification.getId());
                                    break;
                                }
                            }
                        }
                    }
                    return;
                }

                // Stays null when the push has neither an attendant payload nor a functionality
                // id, which later makes every isOpenedMosiaChat guard pass.
                Integer idFuncionalidadeValor = null;
                if (isMosiaAtendente) {
                    // Fixed value used for attendant pushes; an explicit functionality id in the
                    // payload overrides it just below.
                    idFuncionalidadeValor = 999;
                }
                if (notificacao.getIdFuncionalidade() != null) {
                    idFuncionalidadeValor = Integer.valueOf(notificacao.getIdFuncionalidade());
                    // Remote commands are logged and dropped before any notification, confirmation
                    // or inbox entry.
                    if (FuncionalidadeTP.parse(idFuncionalidadeValor) == FuncionalidadeTP.COMANDO_REMOTO) {
                        LogHelper.log(TAG, "Comando remoto recebido.");
                        return;
                    }
                }

                // Emite a notificacao caso seja possivel
                Notification notification = getNotification(context, notificacao, bundle);

                if (notification != null) {
                    // Telecare pushes are re-tagged with the telecare functionality id and the
                    // pending-code preference is cleared back to 0. Once cleared, later pushes
                    // pass the duplicate check at the top, unless their code is "0".
                    if (notificacao.getIdFuncionalidadeAlternativa() == FuncionalidadeTP.MOSIA_TELECARE.getCodigo()) {
                        notificacao.setIdFuncionalidade(String.valueOf(FuncionalidadeTP.MOSIA_TELECARE.getCodigo()));
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("notificacao_mosia_telecare", 0);
                        editor.apply();
                    }

                    int notificationId = Integer.parseInt(notificacao.getCodigo());
                    if (notificationManager != null) {
                        try {
                            // A chat push is not shown while ChatActivity is on top of the task.
                            if (idFuncionalidadeValor == null || !isOpenedMosiaChat(context, idFuncionalidadeValor)) {
                                notificationManager.notify(notificationId, notification);
                            }
                        } catch (SecurityException ex) {
                            // On SecurityException the defaults are replaced by sound and lights
                            // only, dropping vibration, and posting is retried once under the same
                            // guard.
                            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
                            if (idFuncionalidadeValor == null || !isOpenedMosiaChat(context, idFuncionalidadeValor)) {
                                notificationManager.notify(notificationId, notification);
                            }
                        }
                    }

                }

                // Chat and attendant pushes are excluded from both the delivery confirmation and
                // the inbox re-tagging below.
                boolean isMosiaChat = false;
                if (idFuncionalidadeValor != null) {
                    isMosiaChat = FuncionalidadeTP.parse(idFuncionalidadeValor) == FuncionalidadeTP.MOSIA_CHAT;
                    isMosiaChat = isMosiaChat || FuncionalidadeTP.parse(idFuncionalidadeValor) == FuncionalidadeTP.MOSIA_ATENDENTE;
                }

                // Confirma o recebimento da notificacao
                if (!"-1".equals(notificacao.getCodigo()) && !isMosiaChat) {
                    SubmitRequestTO submitRequestTO = new SubmitRequestTO(customizacaoCliente.getUrlBaseMensageria() + "statusService/push_recebido");
                    submitRequestTO.fillParams(notificacao.getCodigo(), notificacao.getIdCampanha(), context);
                    submitRequestTO.send(context);
                }

                // Caso nao seja do tipo broadcast, deve ficar disponivel na inbox
                if (notificacao.getTipoEnvioAsEnvioInboxTP() != EnvioInboxTP.BROADCAST && !isMosiaChat) {
                    notificacao.setIdFuncionalidade(String.valueOf(FuncionalidadeTP.INBOX.getCodigo()));
                }

                // Cria entrada do inbox
                if (idFuncionalidadeValor == null || !isOpenedMosiaChat(context, idFuncionalidadeValor)) {
                    new NotificacaoInboxDAO(context).create(new NotificacaoInboxPO(notificacao));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Actions.getReceiveInbox()));
                }
            } catch (IOException e) {
                // Mapping failures are logged and swallowed, so the stopForeground call below
                // still runs.
                LogHelper.log(e);
            }
        } else {
            LogHelper.log(TAG, "Ignorando mensagem...[" + data + "]");
        }
        // Reached only by message pushes that pass every gate; call, token-mismatch,
        // telecare-duplicate and remote-command paths return earlier and leave the foreground
        // state untouched.
        stopForeground(true);
    }

    /**
     * Returns true only for chat or attendant functionality ids while the top activity of the most
     * recent running task is ChatActivity; any other id returns false without querying the
     * ActivityManager.
     */
    private boolean isOpenedMosiaChat(Context context, int idFuncionalidadeValor) {
        boolean isMosiaChat = false;
        if (FuncionalidadeTP.parse(idFuncionalidadeValor) == FuncionalidadeTP.MOSIA_CHAT) {
            isMosiaChat = true;
        }
        if (FuncionalidadeTP.parse(idFuncionalidadeValor) == FuncionalidadeTP.MOSIA_ATENDENTE) {
            isMosiaChat = true;
        }
        if (isMosiaChat) {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null && !mActivityManager.getRunningTasks(1).isEmpty()) {
                ComponentName componentInfo = mActivityManager.getRunningTasks(1).get(0).topActivity;
                return componentInfo.getClassName().equals(ChatActivity.class.getName());
            }
        }
        return false;
    }

    private JSONObject getPushData(Bundle bundle) {
        try {
            String data = bundle.getString(PushListenerService.PARAM_DATA);
            if (data == null) {
                data = bundle.getString(PushListenerService.PARAM_DATA_ATENDENTE);
            }
            if (data == null) {
                return null;
            }
            return new JSONObject(data);
        } catch (JSONException e) {
            LogHelper.log(e);
        }
        return null;
    }

    /**
     * Builds, but does not post, the notification for a regular push; a null transfer object or an
     * empty message yields null so the caller posts nothing.
     */
    public Notification getNotification(Context context, NotificacaoInboxTO notificacaoInboxTO, Bundle bundle) {
        if (notificacaoInboxTO == null || notificacaoInboxTO.getMensagem().isEmpty()) {
            return null;
        }

        String title;
        if (!notificacaoInboxTO.getTitle().isEmpty()) {
            title = notificacaoInboxTO.getTitle();
        } else {
            title = context.getString(R.string.app_name);
        }

        String mensagem;
        if (!notificacaoInboxTO.getMensagem().isEmpty()) {
            mensagem = notificacaoInboxTO.getMensagem();
        } else {
            mensagem = "Notificação recebida.";
        }

        // Ticker reads "title: message", e.g. title "Aviso" with message "Olá" gives "Aviso: Olá".
        String tickerText = String.format(Locale.getDefault(), "%s: %s", title, mensagem);

        boolean isMosiaTelecare = notificacaoInboxTO.getIdFuncionalidadeAlternativa() == FuncionalidadeTP.MOSIA_TELECARE.getCodigo();

        // Random request codes keep each notification's PendingIntents distinct.
        // FLAG_UPDATE_CURRENT then cannot overwrite the extras of an earlier notification whose
        // intents have the same action.
        Random random = new Random();

        int requestCodeOpen = random.nextInt();
        int requestCodeDismiss = random.nextInt();
        // The parsed code is carried in both intents so the tap and dismiss handlers can tell
        // which notification was acted on.
        int id = Integer.parseInt(notificacaoInboxTO.getCodigo());


        String packageName = context.getPackageName();

        Intent tapIntent = new Intent("br.com.lannevio.ACTION_PUSH_OPEN");
        tapIntent.putExtras(bundle);
        tapIntent.putExtra("br.com.lannevio.ACTION_PUSH_ACCEPT", id);
        tapIntent.setPackage(packageName);

        Intent deleteIntent = new Intent("br.com.lannevio.ACTION_PUSH_DELETE");
        deleteIntent.putExtras(bundle);
        deleteIntent.putExtra("br.com.lannevio.ACTION_PUSH_DECLINE", id);
        deleteIntent.setPackage(packageName);

        InteracaoPushReceiver interacaoPushReceiver = new InteracaoPushReceiver();
        // InteracaoPushReceiver.functionOpen may replace the tap intent, and that returned intent
        // is what the activity PendingIntent launches.
        tapIntent = interacaoPushReceiver.functionOpen(context, tapIntent);

        PendingIntent pendingIntentTap;
        PendingIntent pendingIntentDismiss;

        // Android 12 (S) and later require an explicit mutability flag on PendingIntents, so
        // FLAG_IMMUTABLE is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentTap = PendingIntent.getActivity(
                context,
                requestCodeOpen,
                tapIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            pendingIntentDismiss = PendingIntent.getBroadcast(
                context,
                requestCodeDismiss,
                deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        }
        else {
            pendingIntentTap = PendingIntent.getActivity(
            context,
            requestCodeOpen,
            tapIntent,
             PendingIntent.FLAG_UPDATE_CURRENT
            );
            pendingIntentDismiss = PendingIntent.getBroadcast(
            context,
                    requestCodeDismiss,
                    deleteIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        Notification notification;
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, "default_channel");

        // Telecare pushes use their own channel, stay ongoing and add decline and answer actions
        // wired to the dismiss and tap intents. The later of setDefaults and setSound called twice
        // is the one that applies.
        if (isMosiaTelecare) {
            nb = new NotificationCompat.Builder(context, "mosia_telecare");
            nb.setContentTitle(title)
                .setContentText(mensagem)
                .setTicker(tickerText)
                .setSmallIcon(com.bradebex.mobile.R.drawable.icon_status_logo)
                .setContentIntent(pendingIntentTap)
                .setDeleteIntent(pendingIntentDismiss)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.STREAM_NOTIFICATION)
                .setStyle(new NotificationCompat.BigTextStyle().bigText( mensagem ))
                .setColor(ContextCompat.getColor(context, com.bradebex.mobile.R.color.theme_color))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setPriority(Notification.PRIORITY_HIGH)
                .setOngoing(true)
                .addAction(com.bradebex.mobile.R.drawable.ic_clear, "Recusar", pendingIntentDismiss)
                .addAction(com.bradebex.mobile.R.drawable.ic_call_24dp, "Atender", pendingIntentTap);
        }
        else {
            nb.setContentTitle(title)
                .setContentText(mensagem)
                .setTicker(tickerText)
                .setSmallIcon(com.bradebex.mobile.R.drawable.icon_status_logo)
                .setContentIntent(pendingIntentTap)
                .setDeleteIntent(pendingIntentDismiss)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.STREAM_NOTIFICATION)
                .setStyle(new NotificationCompat.BigTextStyle().bigText( mensagem ))
                .setColor(ContextCompat.getColor(context, com.bradebex.mobile.R.color.theme_color))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setPriority(Notification.PRIORITY_HIGH);
        }

        notification = nb.build();
        return notification;
    }

    /**
     * Shows the incoming-call notification and turns the service into a foreground service with
     * it. The answer and decline actions, and the custom layout buttons, carry the call object
     * under "call_details_key".
     */
    protected void showIncomingCallNotification(NotificacaoInboxTO notificacaoInboxTO) {
        Intent intent = new Intent(this, VoiceCallActivity.class);
        intent.putExtra("call_details_key", notificacaoInboxTO.getCall());
        // Requires getCall() and its schedule to be non-null; the doctor is dereferenced the same
        // way further down.
        Log.e("scheduleIdCall01", notificacaoInboxTO.getCall().getSchedule().getScheduleId());
        intent.setAction("voip");

        NotificationCompat.Builder nb;
        PendingIntent contentPendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentPendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            // The builder starts without a channel; on API 26 and later the incoming-calls channel
            // is assigned further down, before the notification is built.
            nb = new NotificationCompat.Builder(this, (String) null)
                    .setContentTitle("Chamada de voz")
                    .setContentText(getString(R.string.app_name))
                    .setSmallIcon(com.bradebex.mobile.R.drawable.ic_notifications_off_black_24dp)
                    .setSubText(notificacaoInboxTO.getCall().getDoctor().getName())
                    .setContentIntent(
                            PendingIntent.getActivity(
                                    this,
                                    0,
                                    intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            )
                    )
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_CALL)
                    .setFullScreenIntent(contentPendingIntent, true);
        }
        else {
            contentPendingIntent = PendingIntent.getActivity(
                    this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            nb = new NotificationCompat.Builder(this, (String) null)
                    .setContentTitle("Chamada de voz")
                    .setContentText(getString(R.string.app_name))
                    .setSmallIcon(com.bradebex.mobile.R.drawable.ic_notifications_off_black_24dp)
                    .setSubText(notificacaoInboxTO.getCall().getDoctor().getName())
                    .setContentIntent(
                            PendingIntent.getActivity(
                                    this,
                                    0,
                                    intent,
                                    PendingIntent.FLAG_ONE_SHOT
                            )
                    )
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_CALL)
                    .setFullScreenIntent(contentPendingIntent, true);
        }

        Uri ringUri;
        int startRinging = 0;
        if (USE_CONNECTION_SERVICE ) {
            startRinging = 2;
        }

        // Channel and pre-26 sound both point to this content URI served by the app's call sound
        // provider.
        ringUri = Uri.parse("content://br.com.lannevio.mutua.call_sound_provider/start_ringing");

        // On API 26 and later the sound comes from the channel, which is rebuilt here. With
        // startRinging at 0 the id is "incoming_calls0"; a stale channel found under that id is
        // deleted and the suffix advanced to "incoming_calls1".
        if (Build.VERSION.SDK_INT >= 26) {
            boolean needCreate = true;
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Delete existing incoming calls channel
            NotificationChannel oldChannel = notificationManager.getNotificationChannel("incoming_calls" + startRinging);
            if (oldChannel != null) {
                notificationManager.deleteNotificationChannel(oldChannel.getId());
            }

            NotificationChannel existingChannel = notificationManager.getNotificationChannel("incoming_calls" + startRinging);
            if (existingChannel != null) {
                // An existing channel is reused only if it has high importance, this ring URI, no
                // vibration pattern and vibration disabled; any mismatch forces replacement under
                // the next suffix.
                if (existingChannel.getImportance() < NotificationManager.IMPORTANCE_HIGH || !ringUri.equals(existingChannel.getSound()) || existingChannel.getVibrationPattern() != null || existingChannel.shouldVibrate()) {
                    notificationManager.deleteNotificationChannel("incoming_calls" + startRinging);
                    startRinging += 1;
                } else {
                    needCreate = false;
                }
            }
            if (needCreate) {
                AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();
                NotificationChannel notificationChannel = new NotificationChannel("incoming_calls" + startRinging, "Chamada", NotificationManager.IMPORTANCE_HIGH);
                // When isMiUi() is true the channel is created without a custom sound.
                if (!DeviceUtils.INSTANCE.isMiUi()) {
                    notificationChannel.setSound(ringUri, attrs);
                }

                notificationChannel.enableVibration(true);
                notificationChannel.enableLights(true);


                try {
                    notificationManager.createNotificationChannel(notificationChannel);
                } catch (Exception e) {
                    // If the channel cannot be created the service stops itself and no call
                    // notification is posted.
                    stopSelf();
                    return;
                }
            }
            nb.setChannelId("incoming_calls" + startRinging);
        } else if (Build.VERSION.SDK_INT >= 21) {
            if(!DeviceUtils.INSTANCE.isMiUi()) {
                nb.setSound(ringUri, AudioManager.STREAM_RING);
            }
        }



        // Decline goes to the VoIPActionsReceiver broadcast with a package-prefixed action, the
        // same string handleNotificationAction checks for.
        Intent declineIntent = new Intent(this, VoIPActionsReceiver.class);
        declineIntent.setAction( getPackageName() + ".DECLINE_CALL");
        declineIntent.putExtra("call_details_key", notificacaoInboxTO.getCall());

        CharSequence decline = "Rejeitar";
        // Colored action labels are only applied from API 24, where SpannableString action titles
        // are used; older versions get plain text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            decline = new SpannableString(decline);
            ((SpannableString) decline).setSpan(new ForegroundColorSpan(0xfff44336), 0, decline.length(), 0);
        }

        PendingIntent pendingIntentDecline;
        PendingIntent pendingIntentAnswer;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentDecline = PendingIntent.getBroadcast(this, 0, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            pendingIntentDecline = PendingIntent.getBroadcast(this, 0, declineIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        nb.addAction(com.bradebex.mobile.R.drawable.ic_icon_phone_desligar_notification, decline, pendingIntentDecline);

        Intent answerIntent = new Intent(this, VoIPActionsReceiver.class);
        answerIntent.setAction(getPackageName() + ".ANSWER_CALL");
        answerIntent.putExtra("call_details_key", notificacaoInboxTO.getCall());

        CharSequence answer = "Atender";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            answer = new SpannableString(answer);
            ((SpannableString) answer).setSpan(new ForegroundColorSpan(0xff00aa00), 0, answer.length(), 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Answer launches VoiceCallActivity directly with action "voip_accept" instead of
            // going through the receiver.
            pendingIntentAnswer = PendingIntent.getActivity(this, 0, new Intent(this, VoiceCallActivity.class).putExtra("call_details_key", notificacaoInboxTO.getCall()).setAction("voip_accept"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            pendingIntentAnswer = PendingIntent.getActivity(this, 0, new Intent(this, VoiceCallActivity.class).putExtra("call_details_key", notificacaoInboxTO.getCall()).setAction("voip_accept"), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        nb.addAction(com.bradebex.mobile.R.drawable.ic_icon_phone_atender_notification, answer, pendingIntentAnswer);

        nb.setPriority(NotificationCompat.PRIORITY_MAX);
        nb.setShowWhen(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nb.setColor(0xff2ca5e0);

            nb.setVibrate(new long[0]);
            nb.setCategory(Notification.CATEGORY_CALL);
            // This full-screen intent replaces the one set on the builder earlier, now using
            // FLAG_ONE_SHOT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                nb.setFullScreenIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE), true);
            }
            else {
                nb.setFullScreenIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT), true);
            }
        }
        // getNotification() builds the notification; builder changes made after this line are not
        // reflected in it.
        Notification notification = nb.getNotification();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RemoteViews contentView = new RemoteViews(getPackageName(), com.bradebex.mobile.R.layout.call_notification);
            contentView.setTextViewText(com.bradebex.mobile.R.id.name, notificacaoInboxTO.getCall().getDoctor().getName());
            contentView.setTextViewText(com.bradebex.mobile.R.id.subtitle, notificacaoInboxTO.getCall().getDoctor().getSpecialty());
            contentView.setOnClickPendingIntent(com.bradebex.mobile.R.id.answer_btn, pendingIntentAnswer);
            contentView.setOnClickPendingIntent(com.bradebex.mobile.R.id.decline_btn, pendingIntentDecline);
            Bitmap doctorBitmap = TelecareImageUtils.INSTANCE.getBitmap(getBaseContext(), com.bradebex.mobile.R.drawable.ic_avatar_medico_vazio);

            if (doctorBitmap != null) {
                nb.setLargeIcon(doctorBitmap);
            }
            // The expanded and heads-up views are replaced by the call layout, whose buttons reuse
            // the same answer and decline PendingIntents as the actions.
            notification.bigContentView = contentView;
            notification.headsUpContentView = contentView;
        }
        // Promotes the service to the foreground with the call notification;
        // removeCallNotification undoes this with stopForeground(true).
        this.startForeground(ID_INCOMING_CALL_NOTIFICATION, notification);
    }

    /**
     * Dispatches on package-prefixed actions (END_CALL, DECLINE_CALL, ANSWER_CALL). An intent
     * without extras is ignored, and an unmatched action does nothing.
     */
    public void handleNotificationAction(Intent intent) {
        if (intent.getExtras() == null) {
            return;
        }
        Call callItem = (Call) intent.getExtras().getSerializable("call_details_key");
        if ((getPackageName() + ".END_CALL").equals(intent.getAction())) {
            removeCallNotification();
        } else if ((getPackageName() + ".DECLINE_CALL").equals(intent.getAction())) {

            // Decline informs local listeners first, then clears the call UI. It reports RECUSADA
            // with the schedule id only when the call and its schedule are present.
            Intent intent1 = new Intent("call_decline_broadcast");
            intent1.putExtra("voip_action", "voip_decline");
            LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent1);
            removeCallNotification();

            if (callItem != null && callItem.getSchedule()!= null) {
                SendCallStatusService.INSTANCE.sendCallStatus(callItem.getSchedule().getScheduleId(), ActionStatus.RECUSADA, null, null);
            }

        } else if ((getPackageName() + ".ANSWER_CALL").equals(intent.getAction())) {
            try {
                if (intent.getExtras() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // send() fires the PendingIntent immediately, starting VoiceCallActivity
                        // from this service context.
                        PendingIntent.getActivity(this, 0, new Intent(this, VoiceCallActivity.class).putExtra("call_details_key", callItem).setAction("voip_accept"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
                    }
                    else {
                        PendingIntent.getActivity(this, 0, new Intent(this, VoiceCallActivity.class).putExtra("call_details_key", callItem).setAction("voip_accept"), PendingIntent.FLAG_UPDATE_CURRENT).send();
                    }

                    Log.e("scheduleIdCall02", callItem.getSchedule().getScheduleId());

                    removeCallNotification();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters only for cleanup: ringing stops first, then the foreground notification is
     * removed.
     */
    public void removeCallNotification() {
        stopRinging();
        this.stopForeground(true);
    }

    /**
     * Nothing is started in silent mode. Otherwise a looping MediaPlayer on the ring stream plays
     * the default ringtone once async preparation finishes, and audio focus is requested first.
     */
    public void startRingtoneAndVibration() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean needRing = am.getRingerMode() != AudioManager.RINGER_MODE_SILENT;

        if (needRing) {
            ringtonePlayer = new MediaPlayer();
            ringtonePlayer.setOnPreparedListener(mp -> ringtonePlayer.start());
            ringtonePlayer.setLooping(true);

            ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
            am.requestAudioFocus(this, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN);

            try {
                String notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString();
                ringtonePlayer.setDataSource(this, Uri.parse(notificationUri));
                ringtonePlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();

                if (ringtonePlayer != null) {
                    ringtonePlayer.release();
                    ringtonePlayer = null;
                }
            }

            if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE || am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Pattern {0, 350, 500} with repeat index 0 starts at once, vibrates 350 ms,
                // pauses 500 ms and loops until stopRinging cancels it.
                vibrator.vibrate(new long[]{0, 350, 500}, 0);
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any focus change other than AUDIOFOCUS_GAIN, including transient losses, clears the
        // flag.
        hasAudioFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;
    }

    /**
     * Stops playback before release; both fields are nulled, so repeated calls are no-ops.
     */
    public void stopRinging() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
