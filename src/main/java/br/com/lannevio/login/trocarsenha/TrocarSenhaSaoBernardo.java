/*
 * Builds a password-change form and sends the change to the server in the background, then stores
 * the resulting login. The form has fields for the current, new and confirmation passwords, and
 * its button is enabled only while the input could pass validation. A click checks the input
 * again, confirms the device is online and starts the inner task. That task reads the fields on
 * the main thread, posts them and parses the reply. It then either shows the server's messages or
 * persists the login and closes the activity. The task is kept in a field so that onDestroy can
 * cancel it, and onCreate must run before any click because it sets up the fields and the button.
 */
package br.com.lannevio.login.trocarsenha;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.login.LoginParsedTO;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.login.ProcessoPlanoLogin;
import br.com.lannevio.login.recuperarsenha.RecuperaSenhaOperadora;
import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TrocarSenhaSaoBernardo implements RecuperaSenhaOperadora {

    private ActivityExtended activity;
    private View viewPrincipal;
    private EditText campoSenhaAtual;
    private EditText campoSenhaNova;
    private EditText campoSenhaConfirmacao;
    private LoginParsedTO loginParsedTO;
    private CustomizacaoCliente customizacaoCliente;
    private UsuarioTO usuarioTrocarSenha;
    private ProcessoTrocaSenha processo;
    private Button button;
    FuncionalidadeTP funcionalidadeRedirectTP;

    private ActivityExtended getActivity() {
        return activity;
    }

    private Context getContext() {
        return activity;
    }

    /**
     * The user whose password changes comes from the given login when there is one, and otherwise
     * from the user stored locally.
     */
    public TrocarSenhaSaoBernardo(ActivityExtended activity, CustomizacaoCliente customizacaoCliente, LoginParsedTO loginParsedTO, FuncionalidadeTP funcionalidadeRedirectTP) {
        this.activity = activity;
        this.loginParsedTO = loginParsedTO;
        this.customizacaoCliente = customizacaoCliente;
        this.funcionalidadeRedirectTP = funcionalidadeRedirectTP;
        if (loginParsedTO != null) {
            usuarioTrocarSenha = loginParsedTO.getUsuarioLogado();
        } else {
            usuarioTrocarSenha = new UsuarioDAO(getActivity()).findUsuario();
        }
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new AnalyticsHelper(getActivity()).trackScreen(R.string.trocar_senha);

        // The layout is inflated with no parent, so the returned view is attached by the caller.
        viewPrincipal = inflater.inflate(R.layout.ly_trocar_senha_sao_bernardo, null);
        button = (Button) viewPrincipal.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // These checks repeat the rules in updateButton, so a click still gets a message
                // if the button is somehow reached while invalid. With a new password of "abcd",
                // length 4 is below 5 and the second dialog is shown.
                if (FieldHelper.isBlank(campoSenhaAtual)
                        || FieldHelper.isBlank(campoSenhaNova)
                        || FieldHelper.isBlank(campoSenhaConfirmacao)) {
                    AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.preencha_todos_os_campos);
                } else if (campoSenhaNova.length() < 5) {
                    AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.nova_senha_5_caracteres);
                } else if (!campoSenhaNova.getText()
                        .toString()
                        .equals(campoSenhaConfirmacao.getText()
                                .toString())) {
                    AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.senha_nao_confere);
                } else {
                    // The popup variant tells the user when they are offline, and in that case no
                    // task is started.
                    if (FragmentExtended.isOnlineWithPopup(activity, activity.getSupportFragmentManager())) {
                        processo = new ProcessoTrocaSenha();
                        // The empty argument array is unused, because doInBackground reads only
                        // the values captured in onPreExecute.
                        AsynctaskHelper.executeAsyncTask(processo, new UsuarioTO[]{});
                    }
                }



            }
        });



        campoSenhaAtual = (EditText) viewPrincipal.findViewById(R.id.edittext_senha_atual);
        campoSenhaNova = (EditText) viewPrincipal.findViewById(R.id.edittext_senha);
        campoSenhaConfirmacao = (EditText) viewPrincipal.findViewById(R.id.edittext_senha_confirma);

        // Only afterTextChanged does anything, so the button state is recalculated after every
        // edit in any of the three fields.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButton();
            }
        };
        campoSenhaAtual.addTextChangedListener(textWatcher);
        campoSenhaNova.addTextChangedListener(textWatcher);
        campoSenhaConfirmacao.addTextChangedListener(textWatcher);

        // The initial call disables the button for the empty form before the user types.
        updateButton();

        return viewPrincipal;
    }

    /**
     * The button is enabled only if all three fields are non-blank and the new and confirmation
     * passwords both have at least five characters. Their equality is not checked here but only on
     * click. A disabled button is drawn at 40% opacity.
     */
    private void updateButton() {
        boolean enabled = !FieldHelper.isBlank(campoSenhaAtual)
                && !FieldHelper.isBlank(campoSenhaNova)
                && !FieldHelper.isBlank(campoSenhaConfirmacao)
                && campoSenhaNova.length() > 4
                && campoSenhaConfirmacao.length() > 4;
        button.setEnabled(enabled);
        FieldHelper.setAlpha(button, enabled ? 1f : 0.4f);
    }

    @Override
    public void onDestroy() {
        // Cancelling with interruption stops a request that is still running, and onPostExecute
        // skips its UI work once cancelled.
        if (processo != null) {
            processo.cancel(true);
        }

    }

    /**
     * The task extends the shared login process. It relies on inherited members such as retorno,
     * parseLogin, getLayoutCarteirinha, redireciona and activityExtended to turn the server reply
     * into a stored login.
     */
    class ProcessoTrocaSenha extends ProcessoLogin {

        private static final String TAG = "ProcessoTrocarSenha";
        private String senhaAtual;
        private String senhaNova;
        private String matricula;
        ObjectMapper mapper = ProcessoConfiguracao.mapper;
        protected FragmentManager fm;
        private final Context context;
        protected CustomizacaoCliente customizacaoCliente;

        public ProcessoTrocaSenha() {
            super(TrocarSenhaSaoBernardo.this.getActivity(), TrocarSenhaSaoBernardo.this.getActivity().getSupportFragmentManager(), TrocarSenhaSaoBernardo.this.funcionalidadeRedirectTP);
            fm = TrocarSenhaSaoBernardo.this.getActivity().getSupportFragmentManager();
            context = TrocarSenhaSaoBernardo.this.getActivity();
            this.customizacaoCliente = new CustomizacaoCliente(context);
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog is tagged "DialogCarregando" so that onPostExecute can find and
            // remove it.
            DialogCarregando dialogCarregando = new DialogCarregando();
            dialogCarregando.show(fm, "DialogCarregando");
            // The field values and the login are copied here on the main thread, because
            // doInBackground runs off it and must not touch the views.
            senhaAtual = campoSenhaAtual.getText().toString();
            senhaNova = campoSenhaNova.getText().toString();
            matricula = usuarioTrocarSenha.getLogin();

        }


        @Override
        protected Boolean doInBackground(UsuarioTO... params) {

            String response = null;
            try {
                // Connectivity is checked again because it may have changed since the click, and
                // offline leads to the generic failure dialog.
                if (FragmentExtended.isOnline(TrocarSenhaSaoBernardo.this.getContext())) {

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    String idOperadora = customizacaoCliente.getIdOperadora();
                    Map<String, String> urlParameters = new HashMap<String, String>();

                    urlParameters.put("senhaatual", senhaAtual);
                    urlParameters.put("novasenha", senhaNova);
                    urlParameters.put("matricula", matricula);
                    urlParameters.put("id_operadora", idOperadora);
                    // The stored push registration id is sent only when one has been saved, and
                    // otherwise the parameter is omitted.
                    String token = prefs.getString("pref_reg_id", null);
                    if (token != null) {
                        urlParameters.put("token", token);
                    }

                    // The endpoint name is appended directly to the configured login base URL,
                    // with no separator added.
                    String url = customizacaoCliente.getUrlBaseLogin();
                    url += "trocarSenha";

                    RequestHelper request = new RequestHelper(TrocarSenhaSaoBernardo.this.getActivity());
                    response = request.post(TAG, url, urlParameters);

                    TypeFactory typeFactory = mapper.getTypeFactory();
                    // The reply is read as RetornoListaComCriticaGenericWS parameterised with
                    // RetornoLoginTO and AlertaTO, which is the shape onPostExecute later reads
                    // status and critiques from.
                    JavaType javaType = typeFactory.constructParametricType(RetornoListaComCriticaGenericWS.class, RetornoLoginTO.class, AlertaTO.class);

                    retorno = mapper.readValue(response, javaType);
                    // A true result means only that the call and parsing succeeded, while the
                    // server's own success flag is checked afterwards in onPostExecute.
                    loginParsedTO = parseLogin(usuarioTrocarSenha.getLogin());
                    getLayoutCarteirinha();
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                if (response != null) {
                    Log.d(TAG, response);
                }
                LogHelper.log(e);
            }
            return false;
        }


        @Override
        protected void onPostExecute(Boolean resultado) {
            // Once the task is cancelled none of this runs, so a destroyed screen gets no dialogs
            // or persistence.
            if (!isCancelled()) {
                Fragment fragment = fm.findFragmentByTag("DialogCarregando");
                if (fragment != null) {
                    fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
                if (!resultado) {
                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                            R.string.informacao, R.string.falha_acesso_servidor);
                    fm.beginTransaction().add(dialog, "AlertDialogFragment")
                            .commitAllowingStateLoss();
                } else {
                    // A false status means the server refused the change, and its critique
                    // messages are shown instead of finishing.
                    if (!retorno.getStatus()) {
                        CriticaFrag criticaFrag = new CriticaFrag();
                        Bundle arguments = new Bundle();
                        ArrayList<AlertaTO> criticaList;

                        // The list is copied into an ArrayList so it can go into the Bundle as
                        // Serializable, and a null list becomes empty rather than failing.
                        criticaList = new ArrayList<>(
                                retorno.getCriticaList() != null ? retorno.getCriticaList() : Collections.<AlertaTO>emptyList());

                        arguments.putSerializable("criticaTOList", criticaList);
                        criticaFrag.setArguments(arguments);
                        fm.beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();

                    } else {
                        Toast.makeText(TrocarSenhaSaoBernardo.this.getActivity(), R.string.senha_alterada_com_sucesso, Toast.LENGTH_SHORT).show();

                        // The outer login decides the flow; the one parsed from the response is what gets persisted
                        if (TrocarSenhaSaoBernardo.this.loginParsedTO != null) {
                            new UsuarioDAO(TrocarSenhaSaoBernardo.this.getActivity()).persisteLogin(loginParsedTO);
                            // The plan for the parsed user's plan id is loaded in a separate
                            // background task, while redireciona continues the flow.
                            AsynctaskHelper.executeAsyncTask(new ProcessoPlanoLogin(activityExtended, customizacaoCliente, loginParsedTO.getUsuarioLogado()
                                    .getIdPlano()), new Void[]{});
                            redireciona();
                        } else {
                            // Without an outer login, every locally stored user, access,
                            // family-group and card-layout record is removed before the new login
                            // is saved, so nothing from an earlier session remains.
                            new UsuarioDAO(context).removeAll();
                            new UsuarioAcessoDAO(context).removeAll();
                            new GrupoFamiliaDAO(context).removeAll();
                            new CarteirinhaLayoutDAO(context).removeAll();
                            new UsuarioDAO(activityExtended).persisteLogin(loginParsedTO);
                        }

                        // Both success paths close the activity, so the user leaves the form only
                        // after the server accepts the change.
                        TrocarSenhaSaoBernardo.this.getActivity().finish();
                    }
                }
            }
        }

    }

}
