/*
 * Builds the settings screen: the activity only sets its title and hands its intent extras to a
 * nested fragment, which does the work. The fragment shows a list of numbered options whose clicks
 * open other screens, compose an error-report email or start background login checks. A shared
 * `logged` flag is set by `fillUser` and read by the login/logout button, so the button's action
 * follows whatever `fillUser` last found in storage. A local broadcast receiver re-runs `fillUser`
 * when the login action is broadcast. A static helper separately builds the form fields sent when
 * registering a notification token.
 */
package br.com.lannevio.configuracao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.contrato.selecionado.ListContratoActivity;
import br.com.lannevio.lgpd.LgpdActivity;
import br.com.lannevio.lgpdterceiros.LgpdTerceirosActivity;
import br.com.lannevio.log.LogActivity;
import br.com.lannevio.login.ProcessoLogout;
import br.com.lannevio.login.ProcessoVerificaLogin;
import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.login.loginobrigatorio.LoginObrigatorioActivity;
import br.com.lannevio.login.trocarsenha.TrocarSenhaActivity;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.OperadoraDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.OperadoraPO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.DeviceHelper;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Container activity whose content is the `Frag` fragment returned by `getFragment`.
 */
public class PreferenciasActivity extends ContainerFragActivity
{
    
    public static String ALTERAR_CONTRATO_PARAM = "alterarContratoParam";

    @Override
    public String getActivityTitle()
    {
        return getString(R.string.configuracao);
    }

    @Override
    public FragmentExtended getFragment()
    {
        // The fragment receives the activity's intent extras as its arguments; when the intent has
        // none, an empty bundle is passed instead, so the fragment's arguments are never null.
        Frag f = new Frag();
        Bundle b = getIntent().getExtras();
        if (b == null)
        {
            b = new Bundle();
        }
        f.setArguments(b);
        return f;
    }

    /**
     * Holds the screen state. `logged`, `adapter` and `listView` are shared between
     * `onCreateView`, `fillUser` and the button listener, and `fillUser` relies on `onCreateView`
     * having set `rootView`, `adapter` and `customizacaoCliente` first.
     */
    public static class Frag extends FragmentExtended
    {
        private View rootView;
        private ListView listView;
        private BroadcastReceiver receiver;
        /**
         * Starts false, so until `fillUser` finds a stored user the main button opens the login
         * screen rather than logging out.
         */
        boolean logged = false;
        private PreferenciaAdapter adapter;
        /**
         * Kept as fields so `onDestroy` can cancel them; each new click replaces the reference, so
         * only the most recent task of each kind gets cancelled.
         */
        private ProcessoLogout processoLogout;
        private ProcessoVerificaLogin processoVerificaLogin;
        private AnalyticsHelper analyticsHelper;
        private CustomizacaoCliente customizacaoCliente;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // Screen tracking happens on every view creation, including recreations of the
            // fragment.
            analyticsHelper = new AnalyticsHelper(getContext());
            analyticsHelper.trackScreen(R.string.configuracao);
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            rootView = inflater.inflate(R.layout.ly_preferencia, null, false);
            AQuery q = new AQuery(rootView);
            // The listener checks `logged` when it is clicked, not when it is attached, so later
            // `fillUser` calls change what the button does.
            q.id(R.id.button).clicked(getButtonListener());
            AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {
                    // each adapter item is the numeric id of a preference option
                    Integer item = (Integer) adapterView.getItemAtPosition(position);
                    // Switching on the `Integer` unboxes it, so a null item at that position would
                    // throw a NullPointerException before any case runs.
                    switch (item)
                    {
                        case PreferenciaAdapter.SOBRE:
                        {
                            show(SobreActivity.class);
                            break;
                        }
                        case PreferenciaAdapter.RELATAR:
                        {
                            // The recipient is chosen in order. A non-empty support email from the
                            // customization wins; otherwise the operator's stored email is used,
                            // and that one is only checked for null, so an empty string still
                            // passes. With neither, a toast is shown and no report is sent.
                            String email = null;
                            OperadoraDAO operadoraDAO = new OperadoraDAO(getContext());
                            OperadoraPO operadoraPO = operadoraDAO.find();
                            if (customizacaoCliente != null && customizacaoCliente.getEmailSuporte() != null && !customizacaoCliente.getEmailSuporte().isEmpty())
                            {
                                email = customizacaoCliente.getEmailSuporte();
                            }
                            else if (operadoraPO != null && operadoraPO.getOperadoraTO() != null && operadoraPO.getOperadoraTO().getEmail() != null)
                            {
                                email = operadoraPO.getOperadoraTO().getEmail();
                            }
                            
                            if (email == null)
                            {
                                toastResource(R.string.nao_eh_possivel_mandar_email_operadora);
                                return;
                            }
                            
                            // The subject is a resource format string filled with the app's name.
                            String subject = Frag.this.getString(R.string.relatar_erro_subject, Frag.this.getString(R.string.app_name));
                            
                            String body = "";
                            String versaoAndroid = "Versão Android: " + DeviceHelper.getDeviceInfo() + "\n\n";
                            String versaoApp = "Versão do App: " + DeviceHelper.getAppVersion(getActivity());
                            
                            GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getActivity());
                            GrupoFamiliaTO grupoFamiliaTO = grupoFamiliaDAO.findLogado();

                            // The body always starts with the customization's terms text followed
                            // by a dashed separator; user details come next and device details
                            // always come last.
                            body = customizacaoCliente.getTxtRelatarErroEmailTermosUsoGeral() + "\n\n\n ---------------------------------------------------------------------------\n";

                            // User details are added only when a logged-in family group is stored.
                            // The name is always written, and each other field only if it is not
                            // blank. For example, a group with a name and a mobile number only
                            // yields a "Nome" line and a "Celular" line, each followed by a blank
                            // line.
                            if (grupoFamiliaTO != null) {
                                body += "Nome: " + grupoFamiliaTO.getNome() + "\n\n";

                                if (StringHelper.isNotBlank(grupoFamiliaTO.getMatricula())) {
                                    body += "Matrícula: " + grupoFamiliaTO.getMatricula() + "\n\n";
                                }
                                if (StringHelper.isNotBlank(grupoFamiliaTO.getLoginTO().getTEL())) {
                                    body += "Telefone: " + grupoFamiliaTO.getLoginTO().getTEL() + "\n\n";
                                }
                                if (StringHelper.isNotBlank(grupoFamiliaTO.getLoginTO().getTEL_CELULAR())) {
                                    body += "Celular: " + grupoFamiliaTO.getLoginTO().getTEL_CELULAR() + "\n\n";
                                }
                                if (StringHelper.isNotBlank(grupoFamiliaTO.getEmail())) {
                                    body += "E-mail: " + grupoFamiliaTO.getEmail() + "\n\n";
                                }
                            }
                            // The Android version line ends with two newlines, so the app version
                            // sits on its own paragraph at the very end of the body.
                            body += versaoAndroid;
                            body += versaoApp;
                            FragmentExtended.sendErrorReportViaEmail(email, subject, body, getActivity());


                            break;
                        }
                        case PreferenciaAdapter.TROCAR_SENHA:
                        {
                            show(TrocarSenhaActivity.class);
                            break;
                        }

                        case PreferenciaAdapter.COMPONENTE:
                        {
                            // Runs the login check for the registration-component feature through
                            // the project's helper; the reference is stored so `onDestroy` can
                            // cancel it.
                            processoVerificaLogin = new ProcessoVerificaLogin(getActivity(), getFragmentManager(), FuncionalidadeTP.COMPONENTE_CADASTRAL);
                            AsynctaskHelper.executeAsyncTask(processoVerificaLogin, new UsuarioTO[0]);
                            break;
                        }

                        case PreferenciaAdapter.LOG_CONSULTA:
                        {
                            show(LogActivity.class);
                            break;
                        }

                        case PreferenciaAdapter.BIOMETRIA_FACIAL:
                        {
                            processoVerificaLogin = new ProcessoVerificaLogin(getActivity(), getFragmentManager(), FuncionalidadeTP.BIOMETRIAFACIAL);
                            // Unlike the case above, this check is started directly on the
                            // thread-pool executor, so it can run in parallel with other
                            // AsyncTasks instead of queueing on the default serial executor.
                            processoVerificaLogin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new UsuarioTO[0]);
                            break;
                        }

                        case PreferenciaAdapter.LGPD:
                        {
                            show(LgpdActivity.class);
                            break;
                        }

                        case PreferenciaAdapter.LGPD_TERCEIROS:
                        {
                            show(LgpdTerceirosActivity.class);
                            break;
                        }

                        case PreferenciaAdapter.COOKIES_PRIVACIDADE:
                        {
                            try {
                                Intent intent = new Intent();
                                // Only the `SOMPO` operator code gives the intent a target. For
                                // any other code, or when parsing returns null, the intent stays
                                // empty, and any exception thrown by `startActivity` falls into
                                // the outer catch, which only logs it.
                                OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(new CustomizacaoCliente(getContext()).getIdOperadora());
                                if (operadoraTP != null) {
                                    switch (operadoraTP) {
                                        case SOMPO:
                                            try {
                                                // The target activity is looked up by name at run
                                                // time rather than referenced directly. If the
                                                // lookup fails, the rethrown RuntimeException is
                                                // also caught by the outer catch, so the click ends
                                                // with a log line and no screen change.
                                                Class<?> oneTrustClass = Class.forName("br.com.lannevio.onetrust.OneTrustActivity");
                                                intent.setClass(getContext(), oneTrustClass);
                                                Bundle bundle = new Bundle();
                                                // The cookies/privacy option sends `origin`
                                                // "PreferenciasActivity" and `startSdk` true; the
                                                // cache-clearing option below opens the same class
                                                // and differs only in these two extras.
                                                bundle.putString("origin", "PreferenciasActivity");
                                                bundle.putBoolean("startSdk", true);
                                                intent.putExtras(bundle);
                                                break;
                                            }
                                            catch (Exception e) {
                                                LogHelper.log(e);
                                                throw new RuntimeException("Classe não encontrada");
                                            }
                                        default:
                                            break;
                                    }
                                }

                                startActivity(intent);
                            } catch (Exception e) {
                                Log.e("ONETRUST_error","error while fetching app data");
                            }

                            break;
                        }

                        // Same flow as the cookies option, but with `origin`
                        // "PreferenciasActivityClearData" and `startSdk` false, so the target
                        // activity can tell the two requests apart.
                        case PreferenciaAdapter.LIMPAR_CACHE_ONETRUST:
                        {
                            try {
                                Intent intent = new Intent();
                                OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(new CustomizacaoCliente(getContext()).getIdOperadora());
                                if (operadoraTP != null) {
                                    switch (operadoraTP) {
                                        case SOMPO:
                                            try {
                                                Class<?> oneTrustClass = Class.forName("br.com.lannevio.onetrust.OneTrustActivity");
                                                intent.setClass(getContext(), oneTrustClass);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("origin", "PreferenciasActivityClearData");
                                                bundle.putBoolean("startSdk", false);
                                                intent.putExtras(bundle);
                                                break;
                                            }
                                            catch (Exception e) {
                                                LogHelper.log(e);
                                                throw new RuntimeException("Classe não encontrada");
                                            }
                                        default:
                                            break;
                                    }
                                }
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.e("ONETRUST_error","error while fetching app data");
                            }

                            break;
                        }

                        default:
                            break;
                    }
                }
            };
            adapter = new PreferenciaAdapter(getActivity());
            listView = (ListView) rootView.findViewById(android.R.id.list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(onItemClickListener);
            // The list is sized to its rows here and again in `fillUser`, because `setLogado` can
            // change which rows the adapter shows.
            AndroidUtils.setListViewHeightBasedOnChildren(listView);
            
            // The contract row is shown when contract selection is enabled, but `fillUser` hides
            // it again when no user is stored, so with login enabled its final visibility also
            // depends on login state.
            if (customizacaoCliente.getUtilizacaSelecaoContratos())
            {
                q.id(R.id.layout_contrato).visible();
                q.id(R.id.layout_contrato).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ListContratoActivity.class));
                    }
                });
            }
            
            // Refreshes the user area whenever the login action is broadcast locally. The receiver
            // is registered with the activity as context and unregistered in `onDestroy`.
            receiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    fillUser();
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(Actions.getLoginAction()));
            // With login disabled, `fillUser` is not called now and the login area is hidden, but
            // the receiver is still registered, so a later login broadcast would still run
            // `fillUser`.
            if (customizacaoCliente.getUtilizaLoginAsBoolean())
            {
                fillUser();
            }
            else
            {
                q.id(R.id.layout_login).gone();
            }
            return rootView;
        }

        /**
         * Reads the stored user and redraws the login area to match. With a user, the button
         * becomes a secondary-style logout button with black text and the logout warning is shown.
         * Without one, the button becomes a primary-style login button with white text and the
         * customization's login warning is shown. It then updates the adapter and the greeting.
         */
        private void fillUser()
        {
            AQuery q = new AQuery(rootView);
            // Without a stored user the greeting is built with the visitor string.
            String nomeUsuario = getString(R.string.visitante);

            UsuarioDAO usuarioDAO = new UsuarioDAO(getContext());
            UsuarioTO usuario = usuarioDAO.findUsuario();
            if (usuario != null)
            {
                logged = true;
                if (customizacaoCliente.getUtilizacaSelecaoContratos())
                {
                    q.id(R.id.layout_contrato).visible();
                }
                q.id(R.id.button).background(R.drawable.botao_secundario).text(R.string.efetuar_logout).textColor(getResources().getColor(android.R.color.black));
                // A null user name becomes an empty string, so the greeting is formatted with ""
                // rather than the word "null".
                nomeUsuario = StringHelper.coalesce(usuario.getNome(), "");
                q.id(R.id.textview_warning).text(R.string.logout_warning);
            }
            else
            {
                logged = false;
                q.id(R.id.layout_contrato).gone();
                q.id(R.id.button).background(R.drawable.botao_primario).text(R.string.entrar_matricula).textColor(getResources().getColor(android.R.color.white));
                q.id(R.id.textview_warning).text(customizacaoCliente.getLabelWarningLogin());
            }
            // The adapter is told the real login state only when password change is enabled;
            // otherwise it is always treated as logged out, even when a user is stored.
            if (customizacaoCliente.getUtilizaTrocaSenha())
            {
                adapter.setLogado(logged);
            }
            else
            {
                adapter.setLogado(false);
            }
            // Recomputed after `setLogado` because the rows may have changed.
            AndroidUtils.setListViewHeightBasedOnChildren(listView);
            // The resource format string receives either the visitor string or the user's name.
            q.id(R.id.textview_bemvindo).text(getString(R.string.acessando_como_, nomeUsuario));
        }

        View.OnClickListener getButtonListener()
        {
            return new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (logged)
                    {
                        // Subclasses the logout task to add a redirect after the base
                        // `onPostExecute` has run. The redirect happens only when logout returned
                        // true, the task was not cancelled and the customization requires
                        // mandatory login.
                        processoLogout = new ProcessoLogout(getFragmentManager(), getContext())
                        {
                            @Override
                            protected void onPostExecute(Boolean result)
                            {
                                super.onPostExecute(result);
                                if (result && !isCancelled() && customizacaoCliente.getUtilizaLoginObrigatorioAsBoolean()) {
                                    Intent intent = new Intent(getActivity(), LoginObrigatorioActivity.class);
                                    // Combining CLEAR_TASK with NEW_TASK empties the current task
                                    // before the mandatory login screen starts, so Back cannot
                                    // return to the logged-in screens; finishing this activity
                                    // closes it as well.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            };
                        };
                        AsynctaskHelper.executeAsyncTask(processoLogout, new UsuarioTO[0]);
                    }
                    else
                    {
                        // Opening the login screen does not change this fragment directly; it is
                        // refreshed only when the login broadcast reaches the receiver.
                        show(LoginActivity.class);
                    }
                }
            };
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();
            // Unregistering here matches the registration in `onCreateView`, so a destroyed
            // fragment never handles a later login broadcast.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            if (processoLogout != null)
            {
                // `cancel(true)` also interrupts a running task, and the logout subclass checks
                // `isCancelled()` before redirecting.
                processoLogout.cancel(true);
            }
            if (processoVerificaLogin != null)
            {
                processoVerificaLogin.cancel(true);
            }
        }

    }

    /**
     * Builds the four form fields sent with a notification token: the token as given, the operator
     * id from the customization, the fixed system name "android" and the notification flag.
     */
    public static Map<String, String> buildNotifyConfiguration(Context context, String token){
        String ope = new CustomizacaoCliente(context).getIdOperadora();
        // Reads the `pref_notify` setting, which defaults to true when it has never been saved.
        Boolean liberado = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_notify", true);;
        
        Map<String, String> postvars = new HashMap<String, String>();
        postvars.put("token",token);
        postvars.put("ope",ope);
        postvars.put("so","android");
        // Encodes the flag as "s" or "n"; for example, a fresh install with no saved setting sends
        // "s".
        postvars.put("liberado", liberado ? "s" : "n");

        return postvars;
    }
    
    

}
