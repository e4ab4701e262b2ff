/*
 * Handles the actions attached to push notifications. Opening one parses its JSON payload, may
 * report the click to the messaging server, and relaunches SplashActivity with an
 * OpenFuncionalidade extra naming the feature to open. Declining cancels the notification and
 * stores its id in SharedPreferences. onPushOpen and functionOpen build the same SplashActivity
 * intent: the first starts it from the receiver, the second returns it to the caller. Along the
 * way, a token in the payload is written to the shared TokenMosiaObject.INSTANCE and inbox entries
 * for the opened feature are removed through NotificacaoInboxDAO.
 */
package br.com.lannevio.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import br.com.lannevio.SplashActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OpenFuncionalidade;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.NotificacaoInboxDAO;
import br.com.lannevio.telecare.utils.TokenMosiaObject;
import br.com.lannevio.to.NotificacaoInboxTO;
import br.com.lannevio.to.SubmitRequestTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class InteracaoPushReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = "PushBroadcastReceiver";
    /**
     * These action strings are matched in onReceive. ACTION_PUSH_ACCEPT and ACTION_PUSH_DECLINE
     * are also used as extra keys that hold the id of the notification to cancel.
     */
    public static final String ACTION_PUSH_OPEN = "br.com.lannevio.ACTION_PUSH_OPEN";
    public static final String ACTION_PUSH_DELETE = "br.com.lannevio.ACTION_PUSH_DELETE";
    public static final String ACTION_PUSH_DECLINE = "br.com.lannevio.ACTION_PUSH_DECLINE";
    public static final String ACTION_PUSH_ACCEPT = "br.com.lannevio.ACTION_PUSH_ACCEPT";

    public InteracaoPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Decline shares the delete path. Accept is not handled as an action here; it is only read
        // as an extra during open.
        if (intent.getAction().equals(ACTION_PUSH_OPEN)) {
            LogHelper.log(TAG, "Action open");
            onPushOpen(context, intent);

        } else if (intent.getAction().equals(ACTION_PUSH_DELETE) || intent.getAction().equals(ACTION_PUSH_DECLINE)) {
            LogHelper.log(TAG, "Action delete");
            onPushDelete(context, intent);
        } else {
            LogHelper.log(TAG, "Action desconhecida...");
        }
    }

    /**
     * Builds the SplashActivity intent from the notification extras and starts it immediately from
     * this receiver's context.
     */
    private void onPushOpen(Context context, Intent intent) {
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

        Intent impl;

        impl = new Intent(context, SplashActivity.class);

        String jsonMessage;
        jsonMessage = intent.getStringExtra("br.com.lannevio.Data");

        // An accept extra carries the notification id, so the shown notification is dismissed once
        // it is acted on.
        if (intent.hasExtra(ACTION_PUSH_ACCEPT)) {
            NotificationManagerCompat.from(context).cancel(intent.getExtras().getInt(ACTION_PUSH_ACCEPT));
        }

        // A blank payload or an empty JSON object skips parsing, the click report and feature
        // routing. SplashActivity is still started with the original extras.
        if (StringHelper.isNotBlank(jsonMessage) && !"{}".equalsIgnoreCase(jsonMessage)) {
            try {

                NotificacaoInboxTO to;

                to = ProcessoConfiguracao.mapper.readValue(jsonMessage, NotificacaoInboxTO.class);

                boolean isMosiaChat = to.getIdFuncionalidade() != null && to.getIdFuncionalidade().equals(String.valueOf(FuncionalidadeTP.MOSIA_CHAT.getCodigo()));

                // -1 stands for "no feature id". A non-numeric id throws NumberFormatException out
                // of the method, since only IOException is caught below.
                int functionality = to.getIdFuncionalidade() != null ? Integer.parseInt(to.getIdFuncionalidade()) : -1;

                // When the alternate feature id equals MOSIA_TELECARE's code, the notification
                // code is stored and MOSIA_TELECARE replaces the routed feature. The link check
                // below runs afterwards, so a LINK payload flagged by isOpenInChrome still ends up
                // as LINK_NAVEGADOR_EXTERNO.
                if(to.getIdFuncionalidadeAlternativa() == FuncionalidadeTP.MOSIA_TELECARE.getCodigo()) {
                    gravaRespostaAtendimentoTelecare(context, Integer.parseInt(to.getCodigo()));
                    functionality = FuncionalidadeTP.MOSIA_TELECARE.getCodigo();
                }

                // Link payloads flagged to open outside the app are rerouted to the
                // external-browser feature.
                if (to.getIdFuncionalidade() != null && Integer.parseInt(to.getIdFuncionalidade()) == FuncionalidadeTP.LINK.getCodigo() && to.isOpenInChrome())
                    functionality = FuncionalidadeTP.LINK_NAVEGADOR_EXTERNO.getCodigo();

                // && binds tighter than ||. The click is reported when the code is not "-1" and
                // the payload is not the chat feature, or whenever there is no feature id at all.
                // Example: code "-1" with no feature id still sends the report.
                if (!"-1".equals(to.getCodigo()) && !isMosiaChat || to.getIdFuncionalidade() == null) {
                    SubmitRequestTO submitRequest = new SubmitRequestTO(customizacaoCliente.getUrlBaseMensageria() + "statusService/push_clicado_notificacao");
                    submitRequest.fillParams(to.getCodigo(), to.getIdCampanha(), context);
                    submitRequest.send(context);

                }

                // Without a feature id, no openFuncionalidadePara extra is added and
                // SplashActivity opens normally.
                if (to.getIdFuncionalidade() != null) {

                    // parse may return null for an unknown code. OpenFuncionalidade is then built
                    // with a null feature, and the guards below skip the record parameter and the
                    // inbox cleanup.
                    FuncionalidadeTP funcionalidadeTP = FuncionalidadeTP.parse(functionality);

                    Map<String, String> objectParam = new HashMap<>();
                    if (funcionalidadeTP != null && to.getIdRegistro() != null) {
                        objectParam.put("idRegistroParam", to.getIdRegistro());
                    }
                    // Interaction features receive the payload's code, campaign and message as
                    // named parameters.
                    if (funcionalidadeTP != null && funcionalidadeTP == FuncionalidadeTP.INTERACAO) {
                        objectParam.put("paramIdInteracao", to.getCodigo());
                        objectParam.put("paramCampanhaInteracao", to.getIdCampanha());
                        objectParam.put("paramPerguntaInteracao", to.getMensagem());
                    }

                    // The token is stored only when the payload carries a non-blank one. A
                    // previous token stays in place otherwise.
                    if(StringHelper.isNotBlank(to.getTokenMosia())) {
                        String tokenMosia = to.getTokenMosia();
                        TokenMosiaObject.INSTANCE.setTokenMosia(tokenMosia);
                    }

                    OpenFuncionalidade openFuncionalidadePara = new OpenFuncionalidade(funcionalidadeTP, objectParam);

                    impl.putExtra("openFuncionalidadePara", openFuncionalidadePara);
                    if (funcionalidadeTP != null) {
                        // Inbox entries for the opened feature are removed.
                        NotificacaoInboxDAO inboxDAO = new NotificacaoInboxDAO(context);
                        inboxDAO.removeByFunciolidade(funcionalidadeTP);
                    }

                }


            } catch (IOException e) {
                LogHelper.log(e);
            }
        }

        // Copied after the routing extra, so SplashActivity also gets every original extra,
        // including the raw payload. An original extra with the same key would replace the routing
        // extra.
        impl.putExtras(intent.getExtras());

        // CLEAR_TASK together with NEW_TASK discards the existing task and makes SplashActivity
        // the root of a new one. NEW_TASK is needed because a receiver context is not an activity.
        impl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        impl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        impl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(impl);

    }

    /**
     * Only a decline carries a notification id here. A plain delete action falls through and does
     * nothing.
     */
    private void onPushDelete(Context context, Intent intent) {

        if(intent.hasExtra(ACTION_PUSH_DECLINE)) {
            int idNotificacao = intent.getExtras().getInt(ACTION_PUSH_DECLINE);
            NotificationManagerCompat.from(context).cancel(idNotificacao);
            // A declined id goes under the same preference key as an accepted telecare call,
            // overwriting it.
            gravaRespostaAtendimentoTelecare(context, idNotificacao);
        }
    }

    /**
     * Keeps a single int under one key, so only the most recent id survives. apply writes
     * asynchronously.
     */
    private void gravaRespostaAtendimentoTelecare(Context applicationcontext, int idNotificacao) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationcontext);
        prefs.edit().putInt("notificacao_mosia_telecare", idNotificacao).apply();
    }




    /**
     * Repeats onPushOpen step for step, with the same side effects: cancelling, click report,
     * preference write, token write and inbox removal. It returns the intent instead of starting
     * it, so routing changes must be made in both methods.
     */
    public Intent functionOpen(Context context, Intent intent) {
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

        Intent impl;

        impl = new Intent(context, SplashActivity.class);

        String jsonMessage;
        jsonMessage = intent.getStringExtra("br.com.lannevio.Data");

        if (intent.hasExtra(ACTION_PUSH_ACCEPT)) {
            NotificationManagerCompat.from(context).cancel(intent.getExtras().getInt(ACTION_PUSH_ACCEPT));
        }

        if (StringHelper.isNotBlank(jsonMessage) && !"{}".equalsIgnoreCase(jsonMessage)) {
            try {

                NotificacaoInboxTO to;

                to = ProcessoConfiguracao.mapper.readValue(jsonMessage, NotificacaoInboxTO.class);

                boolean isMosiaChat = to.getIdFuncionalidade() != null && to.getIdFuncionalidade().equals(String.valueOf(FuncionalidadeTP.MOSIA_CHAT.getCodigo()));

                int functionality = to.getIdFuncionalidade() != null ? Integer.parseInt(to.getIdFuncionalidade()) : -1;

                if(to.getIdFuncionalidadeAlternativa() == FuncionalidadeTP.MOSIA_TELECARE.getCodigo()) {
                    gravaRespostaAtendimentoTelecare(context, Integer.parseInt(to.getCodigo()));
                    functionality = FuncionalidadeTP.MOSIA_TELECARE.getCodigo();
                }

                if (to.getIdFuncionalidade() != null && Integer.parseInt(to.getIdFuncionalidade()) == FuncionalidadeTP.LINK.getCodigo() && to.isOpenInChrome())
                    functionality = FuncionalidadeTP.LINK_NAVEGADOR_EXTERNO.getCodigo();

                if (!"-1".equals(to.getCodigo()) && !isMosiaChat || to.getIdFuncionalidade() == null) {
                    SubmitRequestTO submitRequest = new SubmitRequestTO(customizacaoCliente.getUrlBaseMensageria() + "statusService/push_clicado_notificacao");
                    submitRequest.fillParams(to.getCodigo(), to.getIdCampanha(), context);
                    submitRequest.send(context);

                }

                if (to.getIdFuncionalidade() != null) {

                    FuncionalidadeTP funcionalidadeTP = FuncionalidadeTP.parse(functionality);

                    Map<String, String> objectParam = new HashMap<>();
                    if (funcionalidadeTP != null && to.getIdRegistro() != null) {
                        objectParam.put("idRegistroParam", to.getIdRegistro());
                    }
                    if (funcionalidadeTP != null && funcionalidadeTP == FuncionalidadeTP.INTERACAO) {
                        objectParam.put("paramIdInteracao", to.getCodigo());
                        objectParam.put("paramCampanhaInteracao", to.getIdCampanha());
                        objectParam.put("paramPerguntaInteracao", to.getMensagem());
                    }

                    if(StringHelper.isNotBlank(to.getTokenMosia())) {
                        String tokenMosia = to.getTokenMosia();
                        TokenMosiaObject.INSTANCE.setTokenMosia(tokenMosia);
                    }

                    OpenFuncionalidade openFuncionalidadePara = new OpenFuncionalidade(funcionalidadeTP, objectParam);

                    impl.putExtra("openFuncionalidadePara", openFuncionalidadePara);
                    if (funcionalidadeTP != null) {
                        NotificacaoInboxDAO inboxDAO = new NotificacaoInboxDAO(context);
                        inboxDAO.removeByFunciolidade(funcionalidadeTP);
                    }

                }


            } catch (IOException e) {
                LogHelper.log(e);
            }
        }

        impl.putExtras(intent.getExtras());

        impl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        impl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        impl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return impl;

    }
}
