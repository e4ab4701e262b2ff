/*
 * Wraps the app's HTTP calls with bookkeeping. Each get or post first stores the URL and time in
 * the local query log. It then merges the default parameters into the caller's map and writes the
 * request and response to the log helper. It also records the last request, parameters and
 * response as Crashlytics custom keys, so a crash report shows the latest call. The raw-body post
 * sends its content unchanged, without default parameters.
 */
package br.com.lannevio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.LogConsultaDAO;
import br.com.lannevio.persistencia.po.LogConsultaPO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.LogConsultaTO;
import br.com.zalvelio.common.net.HttpHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

public class RequestHelper {

    /**
     * Crashlytics key names; every call overwrites them, so only the most recent request is kept.
     */
    private final String KEY_LAST_RESPONSE = "last_return";
    private final String KEY_LAST_PARAMS = "last_params";
    private final String KEY_LAST_REQUEST = "last_request";

    /**
     * When false, request parameters are kept out of Crashlytics; the log helper output still
     * includes them.
     */
    private boolean logParams = true;

    private final Context context;

    /**
     * Minimum duration in milliseconds that fakeDelay stretches a request to.
     */
    public static final long REQUEST_MIN = 1500;

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Connecting counts as online, so a network that is still coming up returns true.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public RequestHelper(Context context) {
        this.context = context;
    }

    public String post(String tag, String uri, String postContent) throws IOException {
        // Logged before the network call, so failed requests are recorded too.
        logRequisicoes(uri);

        LogHelper.log(tag, "Post: " + uri);
        LogHelper.log(tag, postContent);

        String param_temp = HttpHelper.doPost(uri, postContent, "UTF-8");

        // Here the keys are set after doPost, so if the post throws they still describe the
        // previous call; the "p " prefix marks a POST and "g " a GET.
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_LAST_REQUEST, "p " + uri);
        if (logParams) {
            FirebaseCrashlytics.getInstance().setCustomKey(KEY_LAST_PARAMS, "p " + postContent);
        }

        LogHelper.log(tag, param_temp);

        FirebaseCrashlytics.getInstance().setCustomKey(KEY_LAST_RESPONSE, "p " + param_temp);

        return param_temp;
    }

    @SuppressWarnings("unchecked")
    public String post(String tag, String uri, Map<String, ?> params) throws IOException {
        logRequisicoes(uri);

        // Adds default keys into the caller's map, so the map must be mutable and the caller sees
        // the added entries afterwards; keys of the same name that the caller set are overwritten.
        addDefaultParameters((Map<String, String>) params);

        LogHelper.log(tag, "Post: " + uri);
        LogHelper.largeLog(tag, params.toString());

        // Builds one key:value line per parameter, giving a readable log copy next to the toString
        // form.
        StringBuilder sb = new StringBuilder();

        sb.append("\n");
        for(Map.Entry<String, ?> entry : params.entrySet()) {
            sb.append(entry.getKey());
            sb.append(":");
            sb.append(entry.getValue());
            sb.append("\n");
        }
        LogHelper.largeLog(tag,
                sb.toString());

        String param_temp = HttpHelper.doPost(uri, (Map<String, String>) params);

        FirebaseCrashlytics.getInstance().setCustomKey(KEY_LAST_REQUEST, "p " + uri);

        if (logParams) {
            FirebaseCrashlytics.getInstance().setCustomKey(KEY_LAST_PARAMS, "p " + params.toString());
        }

        LogHelper.largeLog(tag, param_temp);

        FirebaseCrashlytics.getInstance().setCustomKey(KEY_LAST_RESPONSE, "p " + param_temp);

        return param_temp;
    }

    @SuppressWarnings("unchecked")
    public String get(String tag, String uri, Map<String, ?> parametros) throws IOException {
        Map<String, String> params = (Map<String, String>) parametros;
        logRequisicoes(uri);

        addDefaultParameters(params);

        LogHelper.log(tag, "Get: " + uri);
        LogHelper.log(tag, params.toString());
        LogHelper.log(tag, uri + "?" + HttpHelper.getQueryString(params));

        // Unlike post, the request and params keys are set before the call, so after a failed GET
        // they describe the failing request while the response key still holds the previous reply.
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_LAST_REQUEST, "g " + uri);
        if (logParams) {
            FirebaseCrashlytics.getInstance().setCustomKey(KEY_LAST_PARAMS, "g " + HttpHelper.getQueryString(params));
        }

        String param_temp = HttpHelper.requestHttpGet(uri, params);

        FirebaseCrashlytics.getInstance().setCustomKey(KEY_LAST_RESPONSE, "g " + param_temp);

        LogHelper.log(tag, param_temp);

        return param_temp;
    }

    public String get(String tag, String uri, Map<String, String> params, String idOperadora) throws IOException {
        logRequisicoes(uri);

        // idOperadora is only tested for null: when it is given, id_operadora is not added and
        // whatever the caller put in the map is sent.
        addDefaultParameters(params, idOperadora);

        LogHelper.log(tag, "Get: " + uri);
        LogHelper.log(tag, params.toString());
        LogHelper.log(tag, uri + "?" + HttpHelper.getQueryString(params));

        FirebaseCrashlytics.getInstance().setCustomKey(KEY_LAST_REQUEST, "g " + uri);
        if (logParams) {
            FirebaseCrashlytics.getInstance().setCustomKey(KEY_LAST_PARAMS, "g " + HttpHelper.getQueryString(params));
        }

        String param_temp = HttpHelper.requestHttpGet(uri, params);

        FirebaseCrashlytics.getInstance().setCustomKey(KEY_LAST_RESPONSE, "g " + param_temp);

        LogHelper.log(tag, param_temp);

        return param_temp;
    }

    public void setLogParams(boolean logParams) {
        this.logParams = logParams;
    }

    /**
     * Does nothing without a context. Otherwise it adds id_operadora and mshash. When the client
     * setup uses login and a logged-in family group with login data exists, it also adds
     * x_matricula, x_login, x_id_sistema_interno and meta_login when not null. It adds localizador
     * as well, which is the group's localizador if not blank and otherwise the login.
     */
    public void addDefaultParameters(Map<String, String> params) {
        if (context != null) {
            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
            params.put("id_operadora", customizacaoCliente.getIdOperadora());
            params.put("mshash", customizacaoCliente.getMsHash());
            if (customizacaoCliente.getUtilizaLoginAsBoolean()) {
                GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(context);
                GrupoFamiliaTO grupoFamiliaTO = grupoFamiliaDAO.findLogado();
                if (grupoFamiliaTO != null) {
                    LoginTO loginTO = grupoFamiliaTO.getLoginTO();
                    if (loginTO != null) {
                        params.put("x_matricula", loginTO.getMATRI());
                        params.put("x_login", loginTO.getLOGIN());
                        params.put("x_id_sistema_interno",
                                loginTO.getID_SISTEMA_INTERNO());
                        if (loginTO.getMETA_LOGIN() != null) {
                            params.put("meta_login",
                                    loginTO.getMETA_LOGIN());
                        }
                        if (StringHelper.isNotBlank(grupoFamiliaTO.getLocalizador())) {
                            params.put("localizador", grupoFamiliaTO.getLocalizador());
                        } else {
                            params.put("localizador", loginTO.getLOGIN());
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as the one-argument form, except that id_operadora is added only when idOperadora is
     * null.
     */
    public void addDefaultParameters(Map<String, String> params, String idOperadora) {
        if (context != null) {
            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
            String operadoraAtual = customizacaoCliente.getIdOperadora();
            if (idOperadora == null) {
                params.put("id_operadora", operadoraAtual);
            }
            params.put("mshash", customizacaoCliente.getMsHash());
            if (customizacaoCliente.getUtilizaLoginAsBoolean()) {
                GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(context);
                GrupoFamiliaTO grupoFamiliaTO = grupoFamiliaDAO.findLogado();
                if (grupoFamiliaTO != null) {
                    LoginTO loginTO = grupoFamiliaTO.getLoginTO();
                    if (loginTO != null) {
                        params.put("x_matricula", loginTO.getMATRI());
                        params.put("x_login", loginTO.getLOGIN());
                        params.put("x_id_sistema_interno",
                                loginTO.getID_SISTEMA_INTERNO());
                        if (loginTO.getMETA_LOGIN() != null) {
                            params.put("meta_login",
                                    loginTO.getMETA_LOGIN());
                        }
                        if (StringHelper.isNotBlank(grupoFamiliaTO.getLocalizador())) {
                            params.put("localizador", grupoFamiliaTO.getLocalizador());
                        } else {
                            params.put("localizador", loginTO.getLOGIN());
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes one LogConsulta row per request with the URL and the current time, using the stored
     * context.
     */
    private void logRequisicoes(String chave) {
        LogConsultaTO logConsultaTO = new LogConsultaTO();
        logConsultaTO.setUrl(chave);
        logConsultaTO.setDate(new Date());
        new LogConsultaDAO(context).create(new LogConsultaPO(logConsultaTO));
    }
    /**
     * Pads a request to at least REQUEST_MIN ms from inicio by sleeping on the calling thread.
     * Started 400 ms ago it sleeps 1100 ms; started 2000 ms ago it gets max(-500, 0) = 0 and
     * returns at once. An interrupt ends the wait early and is otherwise ignored.
     */
    public static void fakeDelay(Date inicio) {
        Date fim = new Date();
        long diff = fim.getTime() - inicio.getTime();
        try {
            long waitTime = REQUEST_MIN - diff;
            waitTime = Math.max(waitTime, 0);
            Thread.sleep(waitTime);
        } catch (InterruptedException e) {
        }
    }
}
