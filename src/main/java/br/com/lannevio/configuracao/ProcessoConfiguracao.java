/*
 * Downloads the app's remote configuration on a background thread, stores it locally and reports
 * the outcome as one of four integer result codes for subclasses to handle after execution.
 * onPreExecute shows a loading dialog on the UI thread. doInBackground then builds the request
 * from the stored configuration version, the app version code and the card display reduction
 * factor. The parsed response replaces the saved configuration row, updates the version
 * preference, forces the stored user to revalidate and broadcasts a refresh. When the device is
 * online, the client uses the LGPD module and a family group is logged in, the terms-acceptance
 * check runs afterwards whether or not the download succeeded.
 */
package br.com.lannevio.configuracao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.contato.ProcessoLoadContato;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.lgpd.LgpdActivity;
import br.com.lannevio.login.AceitoTermosUsoTO;
import br.com.lannevio.persistencia.dao.ConfiguracaoDAO;
import br.com.lannevio.persistencia.dao.ContatoDAO;
import br.com.lannevio.persistencia.dao.ContatosItensDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.ConfiguracaoPO;
import br.com.lannevio.persistencia.po.ContatoItensPO;
import br.com.lannevio.persistencia.po.ContatoPO;
import br.com.lannevio.persistencia.po.UsuarioPO;
import br.com.lannevio.to.ConfiguracaoTO;
import br.com.lannevio.to.ContatoTO;
import br.com.lannevio.to.ContatosItensTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.CarteirinhaHelper;
import br.com.lannevio.util.ConfigurationHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LgpdPrefs;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoSemListaGenericWS;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ProcessoConfiguracao extends AsyncTask<Void, String, Integer> {

    private static final String TAG = "ProcessoConfiguracao";
    /**
     * Result codes from doInBackground. SUCESSO is returned when offline, or when the
     * configuration was stored and no upgrade is needed. ERRO is returned on any exception.
     * DESATUALIZADO is returned when the new configuration calls for an app upgrade. INEXISTENTE
     * is returned when the response carries no configuration object.
     */
    public static final int SUCESSO = 1;
    public static final int ERRO = 0;
    public static final int DESATUALIZADO = 2;
    public static final int INEXISTENTE = 3;

    /**
     * One mapper shared by every task and configured once in the static block. It accepts a single
     * JSON value where a list is expected and ignores unknown fields, so extra server properties
     * do not make parsing fail.
     */
    public static ObjectMapper mapper;

    static {
        mapper = new ObjectMapper();
        mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Marker annotation with no members; source retention means it is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProcessoConfiguracaoST {
    }

    protected Context context;
    protected DialogCarregando progress;
    protected AlertDialog.Builder builder;
    /**
     * Assigned at the start of doInBackground; buscaContatos reads it, so that method needs
     * doInBackground to have run first.
     */
    private SharedPreferences sharedPreferences;
    private final FragmentManager fragmentManager;
    private CustomizacaoCliente customizacaoCliente;

    public ProcessoConfiguracao(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        // Built once per task; the finally block of doInBackground reads the LGPD flag from it,
        // and getVerificaTermoAceito reads the LGPD base URL.
        this.customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is added only when progress is wanted and the task was not cancelled before
        // starting; otherwise progress and builder stay null. commitAllowingStateLoss lets the add
        // go through even after the host has saved its state.
        if (getShowProgress() && !isCancelled()) {
            progress = DialogCarregando.instantiate((String) null, context.getString(R.string.configurando_aplicativo));
            fragmentManager.beginTransaction().add(progress, "DialogCarregando").commitAllowingStateLoss();
            builder = new AlertDialog.Builder(context);
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Offline devices skip the download and the LGPD check and fall straight through to
        // SUCESSO, leaving the stored configuration untouched.
        if (FragmentExtended.isOnline(context)) {

            try {

                Map<String, String> requestParams = new HashMap<>();

                requestParams.put("key", ConfigurationHelper.getConfigurationKey());

                int versaoApp = 0;

                // If the package lookup fails, versaoApp stays 0 and 0 is still sent as
                // appVersion.
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    versaoApp = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    LogHelper.log(e);
                }

                // The factor is saved to preferences before the request is made, so it is kept
                // even if the request or parse later fails. It is sent only when positive; for
                // example, 0 leaves reduz_carteirinha out of the query.
                final float percentualReducao = CarteirinhaHelper.verificaPercentualReducaoDisplayCarteirinha(context, CarteirinhaHelper.PORTRAIT);

                editor.putFloat("pref_fator_reducao", percentualReducao);
                editor.apply();

                if (percentualReducao > 0) {
                    requestParams.put("reduz_carteirinha", String.valueOf(percentualReducao));
                }

                requestParams.put("appVersion", String.valueOf(versaoApp));
                // Sends the locally stored configuration version, or 0 when no configuration has
                // ever been saved.
                requestParams.put("versao", String.valueOf(sharedPreferences.getInt("pref_versao_configuracao", 0)));
                requestParams.put("plataforma", "android");

                String retornoStr = new RequestHelper(context).get(TAG,
                        "https://config.service.example/plataforma_beneficiario/rede_credenciada/servicos/versao4/guia-config.php",
                        requestParams);

                // Expects an object whose resultado field holds registros; the typed parse maps
                // registros into ConfiguracaoTO, while the raw tree read below keeps the same node
                // as text.
                ResultadoWrapper resultadoWrapper = mapper.readValue(retornoStr, ResultadoWrapper.class);

                ConfiguracaoWrapper configuracaoWrapper = resultadoWrapper.configuracaoWrapper;

                // A missing resultado or registros returns INEXISTENTE before the version or
                // configuration row is written, so the previous configuration stays in place.
                if (configuracaoWrapper == null || configuracaoWrapper.getConfiguracaTO() == null) {
                    return INEXISTENTE;
                }

                ConfiguracaoTO configuracaoTO = configuracaoWrapper.getConfiguracaTO();

                // The new version is sent on the next request as versao and is also attached to
                // crash reports under the key config.
                editor.putInt("pref_versao_configuracao", configuracaoTO.getVersao());

                FirebaseCrashlytics.getInstance().setCustomKey("config", configuracaoTO.getVersao());

                editor.apply();

                // findValue searches the whole tree and returns the first field named registros.
                // Its full JSON is stored as text, so fields that ConfiguracaoTO does not map are
                // kept as well.
                JsonNode registros = mapper.readTree(retornoStr).findValue("registros");

                ConfiguracaoDAO configuracaoDAO = new ConfiguracaoDAO(context);

                // Emptying the table first leaves the new row as the only stored configuration.
                configuracaoDAO.removeAll();

                ConfiguracaoPO configuracaoPO = new ConfiguracaoPO(configuracaoTO.getVersao(), registros.toString());
                configuracaoDAO.remove(configuracaoPO);
                configuracaoDAO.create(configuracaoPO);

                // Runs after the new row is created, so the refresh can read it.
                CustomizacaoCliente.refreshConfiguracao(context);

                UsuarioDAO ud = new UsuarioDAO(context);
                UsuarioTO usuarioTO = ud.findUsuario();

                if (usuarioTO != null) {
                    // Date(0) is the epoch, which is earlier than any real validation time.
                    usuarioTO.setDtUltimaValidacao(new Date(0)); //Força uma validação
                    ud.update(new UsuarioPO(usuarioTO));
                }

                // Sent only after the row is stored and the customization is refreshed, so
                // receivers read the new configuration.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Actions.getRefreshConfiguracao()));

                // The upgrade check comes last, so a DESATUALIZADO result still leaves the new
                // configuration saved and broadcast.
                if (CustomizacaoCliente.needUpgrade(context, configuracaoTO)) {
                    return DESATUALIZADO;
                }

            } catch (Exception e) {
                // Any failure in the request, parse or database steps maps to ERRO. Steps that
                // already completed, such as applied preferences or removed rows, are not rolled
                // back.
                LogHelper.log(e);
                return ERRO;
            }finally {
                //Se o cliente utiliza LGPD e há usuário logado, verifica o aceite dos termos.
                if(customizacaoCliente.getUtilizaLanneVioLgpd() && new GrupoFamiliaDAO(context).findLogado() != null ){
                    // Its IOException is only logged, so the LGPD check never changes the result
                    // code that is returned.
                    try {
                        getVerificaTermoAceito();
                    } catch (IOException e) {
                        LogHelper.log(e);
                    }
                }
            }
        }

        return SUCESSO;
    }

    /**
     * Realiza a verificacao dos termos de LGPD
     * @throws IOException
     */
    private void getVerificaTermoAceito() throws IOException {
        // The endpoint name is appended directly to the client's LGPD base URL, with no separator
        // added.
        Map<String, String> requestParams = new HashMap<>();

        String urlRequest = customizacaoCliente.getUrlLanneVioLgpd() + "getVerificaAceite";

        requestParams.put("id_plataforma", "1");

        try {
            String retornoStr = new RequestHelper(context).get(TAG, urlRequest, requestParams);

            // Builds the parameterized type at runtime, because a plain class literal cannot carry
            // the AceitoTermosUsoTO and CriticaMensageriaTO type arguments.
            JavaType type = mapper.getTypeFactory().constructParametricType(RetornoSemListaGenericWS.class, AceitoTermosUsoTO.class, CriticaMensageriaTO.class);

            RetornoSemListaGenericWS<AceitoTermosUsoTO, CriticaMensageriaTO> resultado = mapper.readValue(retornoStr, type);

            // Only a true status updates the stored acceptance; a false status or any exception
            // leaves LgpdPrefs as it was.
            if(resultado.getStatus()){
                AceitoTermosUsoTO aceito = resultado.getData();
                LgpdPrefs.setUltimoTermosUsoAceito(context, aceito.isAceito(), aceito.getDataAceite());
                if(!aceito.isAceito()){
                    // When the terms are not accepted, a one-shot callback is left in a static
                    // field of DashboardActivity. When it is invoked with an activity, it waits
                    // 500 ms, opens LgpdActivity on that activity's UI thread and then clears the
                    // field, so each pending callback opens the screen once.
                    DashboardActivity.iDashboardVerificaNovosTermos = activity ->
                            new Handler().postDelayed(() ->
                                    activity.runOnUiThread(()-> {
                                        LgpdActivity.open(activity);
                                        DashboardActivity.iDashboardVerificaNovosTermos = null;
                                     }), 500);
                }
            }
        } catch (Exception e) {
            LogHelper.log(e);
        }
    }

    /**
     * Replaces the locally stored contacts with the server's full list. The cache flag is set
     * before the request. The tables are emptied only after the response parses, so an IOException
     * from the request or parse keeps the old rows.
     */
    private void buscaContatos() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("pref_cache_contatos", true);
        editor.apply();

        ContatoDAO contatoDAO = new ContatoDAO(context);
        ContatosItensDAO contatosItensDAO = new ContatosItensDAO(context);

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

        String urlBusca = customizacaoCliente.getUrlBaseServicos() + "busca_todos_contatos.php";

        String idOperadora = customizacaoCliente.getIdOperadora();

        Map<String, String> params = new HashMap<>();

        params.put("id_operadora", idOperadora);
        params.put("mshash", customizacaoCliente.getMsHash());

        try {
            String ajusonRetorno = new RequestHelper(context).get(TAG, urlBusca, params);
            ProcessoLoadContato.ContatoWrapper contatoWrapper = mapper.readValue(ajusonRetorno, ProcessoLoadContato.ContatoWrapper.class);
            List<ContatoTO> contatoTOs = contatoWrapper.lista;
            // Items are cleared before their parent contacts, and each contact is created before
            // its own items.
            contatosItensDAO.removeAll();
            contatoDAO.removeAll();
            for (ContatoTO contatoTO : contatoTOs) {
                contatoDAO.create(new ContatoPO(contatoTO));
                for (ContatosItensTO contatosItensTO : contatoTO.getItens()) {
                    contatosItensDAO.create(new ContatoItensPO(contatosItensTO));
                }
            }
        } catch (IOException e) {
            LogHelper.log(e);
        }
    }

    /**
     * Maps the resultado object; any field other than registros is ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static class ConfiguracaoWrapper {

        @JsonProperty("registros")
        private ConfiguracaoTO configuracaTO;

        public ConfiguracaoWrapper() {
        }

        public ConfiguracaoTO getConfiguracaTO() {
            return configuracaTO;
        }

        public void setConfiguracaTO(ConfiguracaoTO configuracaTO) {
            this.configuracaTO = configuracaTO;
        }
    }

    /**
     * Top-level response shape; other fields are ignored through the mapper's
     * FAIL_ON_UNKNOWN_PROPERTIES setting rather than an annotation.
     */
    private static class ResultadoWrapper {

        @JsonProperty("resultado")
        ConfiguracaoWrapper configuracaoWrapper;
    }

    /**
     * Subclasses can override this to return false and run with no loading dialog.
     */
    public boolean getShowProgress() {
        return true;
    }
}
