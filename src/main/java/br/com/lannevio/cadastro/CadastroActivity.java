/*
 * Shows the member-data update screen, either a screen built for the current operator or a WebView
 * that shows a server form. When no operator screen applies, getFragment builds a WebViewFrag with
 * a URL taken from the intent or from the customization settings. The fragment POSTs the locally
 * stored beneficiary login data to that URL and renders the HTML it gets back. Page events then
 * steer the flow: they may close the screen, open other apps, open another copy of this activity
 * for a deeper page, or start a new login check and reload the form once the server reports the
 * data as updated.
 */
package br.com.lannevio.cadastro;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.login.ProcessoVerificaLogin;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.po.GrupoFamiliaPO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.io.IOUtils;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CadastroActivity extends ContainerFragActivity {

    private CustomizacaoCliente customizacaoCliente;
    private String idOperadora;

    /**
     * Both fields are set before super.onCreate because getFragment and getActivityTitle read them
     * and would fail on a null customizacaoCliente if the parent setup calls them first.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        customizacaoCliente = new CustomizacaoCliente(this);
        idOperadora = customizacaoCliente.getIdOperadora();
        super.onCreate(savedInstanceState);
    }

    @Override public String getActivityTitle() {
        return customizacaoCliente.getLabelDashboard(FuncionalidadeTP.ATUALIZACAO_DADOS);
    }

    /**
     * Returns the operator screen when one is mapped and loadable; any other known or unknown
     * operator falls through to the generic WebView form.
     */
    @Override
    public Fragment getFragment() {
        OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(idOperadora);
        Fragment frag = null;
        // The intent's extras are reused as the fragment's arguments, so any extra the caller
        // passed also reaches the WebViewFrag.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (operadoraTP != null) {
            try {
                // Operator-specific screens are loaded by reflection from their own module
                switch (operadoraTP) {
                    case UNIMED_SJC:
                        frag = (Fragment) Class.forName("br.com.lannevio.unimedsjc.cadastro.CadastroUnimedSJCFrag").newInstance();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogHelper.log(e);
                // A mapped operator whose class cannot be created stops the screen instead of
                // quietly falling back to the web form.
                throw new RuntimeException("Classe não encontrada");
            }
        }
        if (frag == null) {
            frag = new WebViewFrag();
            // An explicit URL extra wins; it is present when a same-server link reopens this
            // activity for a deeper page.
            if (getIntent().getStringExtra(WebViewFrag.PARAM_URL) == null) {
                bundle.putString(WebViewFrag.PARAM_URL, customizacaoCliente.getUrlAtualizacaoCadastral());
            } else {
                bundle.putString(WebViewFrag.PARAM_URL, getIntent().getStringExtra(WebViewFrag.PARAM_URL));
            }
            bundle.putString(WebViewFrag.PARAM_TITULO, customizacaoCliente.getLabelDashboard(FuncionalidadeTP.ATUALIZACAO_DADOS));
            frag.setArguments(bundle);
        }
        return frag;
    }

    /**
     * Hosts the server-rendered update form; argument PARAM_URL is both the POST target and the
     * reference host for deciding which links stay in the app.
     */
    public static class WebViewFrag extends FragmentExtended {
        public static final String PARAM_URL = "param_url_to_open";
        public static final String PARAM_TITULO = "param_titulo";
        private WebView webViewContent;
        private View progress;
        private View viewPrincipal;
        private View offlineView;
        private BroadcastReceiver onConnectReceiver;
        private FrameLayout layoutContent;
        private ProcessoOpenCadastro processo;
        private BroadcastReceiver cadastroAtualizadoReceiver;
        private ProcessoVerificaLogin processoVerificaLogin;

        private static final String TAG = "WebView Cadastro";

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            viewPrincipal = inflater.inflate(R.layout.ly_navegador_interno, null);
            offlineView = viewPrincipal.findViewById(R.id.layout_offline);
            progress = viewPrincipal.findViewById(R.id.progress_content);
            layoutContent = (FrameLayout) viewPrincipal.findViewById(R.id.layout_content);

            if (getArguments().containsKey(PARAM_TITULO)) {
                if (((AppCompatActivity)getActivity()).getSupportActionBar() != null) {
                    ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getArguments().getString(PARAM_TITULO));
                }
            }
            // The load starts before the WebView is built, but the task delivers its result on the
            // main thread only after this method has returned, so webViewContent exists by then.
            if (isOnline(getActivity())) {
                refresh();
            } else {
                waitConnection();
            }
            webViewContent = new WebView(getActivity());
            webViewContent.getSettings().setSupportZoom(false);
            webViewContent.getSettings().setBuiltInZoomControls(false);
            webViewContent.getSettings().setJavaScriptEnabled(true);
            webViewContent.setWebViewClient(new WebViewClient() {
                @Override public void onPageFinished(WebView view, String url) {
                    progress.setVisibility(View.GONE);
                }

                @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The server ends the flow by navigating to a URL ending in "status=sucesso",
                    // which closes the whole activity rather than loading the page.
                    if (url.endsWith("status=sucesso")) {
                        LogHelper.log(TAG, "Encerrando atualizacao: " + url);
                        getActivity().finish();
                        return true;
                    }
                    // Mail, phone and other-host links go to an outside app; if no app handles
                    // the URL, the link is ignored.
                    if (url.startsWith("mailto:") || url.startsWith("tel:") || !isMesmoServidor(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            LogHelper.log(e);
                        }
                        return true;
                    }
                    // A same-server http or https link opens a fresh CadastroActivity, which POSTs
                    // the beneficiary data again to the new URL instead of letting the WebView
                    // follow the link with a plain GET.
                    Intent intent = new Intent(getActivity(), CadastroActivity.class);
                    intent.putExtra(PARAM_URL, url);
                    startActivity(intent);
                    return true;
                }

                // On API 21 and later, the framework's default request overload forwards to the
                // string overload, so both run for each request; the opposite version checks make
                // each URL go through shouldRelogin exactly once.
                @Override
                public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    android.webkit.WebResourceResponse response = super.shouldInterceptRequest(view, request);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String url = request.getUrl().toString();
                        shouldRelogin(url);
                    }
                    return response;
                }

                @Override public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    android.webkit.WebResourceResponse response = super.shouldInterceptRequest(view, url);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        shouldRelogin(url);
                    }
                    return response;
                }

                // When the server reports the data as updated, stop listening here and notify the app to log in again
                protected void shouldRelogin(String url) {
                    if (url.endsWith("status=atualizado")) {
                        LogHelper.log(TAG, "Fazendo o relogin: " + url);
                        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cadastroAtualizadoReceiver);
                        cadastroAtualizadoReceiver = null;
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getCadastroAtualizado()));
                    }
                }
            });
            layoutContent.addView(webViewContent);

            // Reacts to an update signal sent from elsewhere in the app: it reruns the login check
            // and reloads the form once that check finishes.
            cadastroAtualizadoReceiver = new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) {
                    LogHelper.log(TAG, "Refreshing…");

                    // Only one login check runs at a time; a second signal cancels the earlier
                    // check, whose onPostExecute then skips the reload.
                    if (processoVerificaLogin != null) {
                        processoVerificaLogin.cancel(true);
                    }

                    processoVerificaLogin = new ProcessoVerificaLogin(getActivity(), getFragmentManager(), null, true) {
                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            processoVerificaLogin = null;
                            if (!isCancelled()) {
                                // Removes the loading dialog by its tag before reloading;
                                // commitAllowingStateLoss lets this happen even after the activity
                                // has saved its state.
                                Fragment pgd = fm.findFragmentByTag("DialogCarregando");
                                if (pgd != null) {
                                    fm.beginTransaction().remove(pgd).commitAllowingStateLoss();
                                }
                                refresh();
                            }
                        }
                    };
                    offlineView.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    processoVerificaLogin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new UsuarioTO[0]);
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    cadastroAtualizadoReceiver,
                    new IntentFilter(Actions.getCadastroAtualizado())
            );
            return viewPrincipal;
        }

        /**
         * True only when the link's host equals the argument URL's host, ignoring case, and its
         * scheme is http or https. If the argument URL is missing, String.valueOf turns it into
         * the text "null", which has no host, so every link counts as foreign.
         */
        private boolean isMesmoServidor(String url) {
            Uri origem = Uri.parse(String.valueOf(getArguments().getString(PARAM_URL)));
            Uri destino = Uri.parse(url);
            String scheme = destino.getScheme();
            return origem.getHost() != null
                    && origem.getHost().equalsIgnoreCase(destino.getHost())
                    && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        }

        /**
         * Cancelling the running task first ensures that only the newest request can put its
         * result into the WebView.
         */
        protected void refresh() {
            offlineView.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            if (processo != null) {
                processo.cancel(true);
            }
            AsynctaskHelper.executeAsyncTask(processo = new ProcessoOpenCadastro());
        }

        /**
         * Two ways back online: the first connectivity broadcast that finds a network reloads and
         * removes its own receiver, while the retry button checks again and shows a popup when
         * still offline.
         */
        private void waitConnection() {
            onConnectReceiver = new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) {
                    if (isOnline(getActivity())) {
                        refresh();
                        getActivity().unregisterReceiver(onConnectReceiver);
                        onConnectReceiver = null;
                    }
                }
            };
            getActivity().registerReceiver(onConnectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            new AQuery(offlineView).id(R.id.button_tente_novamente).clicked(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
                        refresh();
                    }
                }
            });
            offlineView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }

        /**
         * Releases everything that can outlive the view: both background tasks and both receivers.
         * Each one is guarded because it may never have been created or may already have been
         * released.
         */
        @Override public void onDestroy() {
            super.onDestroy();
            if (processo != null) {
                processo.cancel(true);
            }
            if (onConnectReceiver != null) {
                getActivity().unregisterReceiver(onConnectReceiver);
            }
            if (cadastroAtualizadoReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cadastroAtualizadoReceiver);
            }
            if (processoVerificaLogin != null) {
                processoVerificaLogin.cancel(true);
            }
        }

        /**
         * The WebView exists only after onCreateView, hence the null guard for calls that arrive
         * earlier.
         */
        public void goBack() {
            if (webViewContent != null) {
                webViewContent.goBack();
            }
        }

        /**
         * Sends every stored beneficiary's login response to the form URL and keeps the returned
         * HTML in retornoPost for onPostExecute.
         */
        class ProcessoOpenCadastro extends AsyncTask<String, Integer, Boolean> {
            private String url;
            private String retornoPost = "";

            @Override protected Boolean doInBackground(String... params) {
                url = getArguments().getString(PARAM_URL);
                CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());

                List<GrupoFamiliaTO> gfamiliaTO = null;
                String cdContrato = ContratoPrefs.getCdContratoSelecionado(getActivity());
                // With contract selection on and a contract chosen, only the active family groups
                // of that contract are sent; otherwise every stored group is sent.
                if (customizacaoCliente.getUtilizacaSelecaoContratos() && cdContrato != null) {
                    gfamiliaTO = new GrupoFamiliaDAO(getActivity()).findAtivoByContrato(cdContrato);
                } else {
                    List<GrupoFamiliaPO> gfamiliaPO = new GrupoFamiliaDAO(getActivity()).findAll();
                    gfamiliaTO = new ArrayList<GrupoFamiliaTO>();
                    for (GrupoFamiliaPO po : gfamiliaPO) {
                        gfamiliaTO.add(po.getGrupoFamiliaTO());
                    }
                }
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    List<Object> beneficiarios = new ArrayList<Object>();
                    // Each group's saved login JSON is parsed back into a tree so the list
                    // serializes as one JSON array; for example, two groups give
                    // beneficiarios=[{…},{…}] and no groups give "[]".
                    for (GrupoFamiliaTO dados : gfamiliaTO) {
                        beneficiarios.add(CustomizacaoCliente.mapper.readTree(dados.getJsonRetornoLogin()));
                    }

                    LogHelper.log(TAG, url);

                    HttpPost httpPost = new HttpPost(url);
                    List<NameValuePair> postParametros = new ArrayList<NameValuePair>();
                    String beneficiariosJson = CustomizacaoCliente.mapper.writeValueAsString(beneficiarios);
                    LogHelper.log(TAG, "beneficiario");
                    postParametros.add(new BasicNameValuePair("beneficiarios", beneficiariosJson));
                    httpPost.setEntity(new UrlEncodedFormEntity(postParametros, "UTF-8"));
                    HttpResponse response = httpClient.execute(httpPost);
                    // Any status other than 200 is a failure, even when the server sends a body,
                    // and the body is never read.
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        return false;
                    }
                    retornoPost = IOUtils.toString(response.getEntity().getContent(), "UTF-8");
                } catch (IOException e) {
                    LogHelper.log(e);
                    return false;
                }
                return true;
            }

            @Override protected void onPostExecute(Boolean bool) {
                super.onPostExecute(bool);
                // A cancelled task shows nothing, so a task replaced by refresh cannot open a
                // dialog or overwrite the page.
                if (!isCancelled()) {
                    if (!bool) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.falha_envio_dados_servidor);
                        builder.setPositiveButton(R.string.tentar_novamente, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                refresh();
                            }
                        });
                        builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancel gives up on the update and closes the activity instead of
                                // leaving an empty screen.
                                getActivity().finish();
                            }
                        });
                        builder.create().show();
                    } else {
                        // The HTML is loaded with a null base URL, so the page is not tied to the
                        // server address; links are still judged against the argument URL in
                        // isMesmoServidor.
                        webViewContent.loadDataWithBaseURL(null, retornoPost, "text/html", "UTF-8", null);
                    }
                }
            }
        }
    }
}
