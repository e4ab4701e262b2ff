/*
 * Loads the logged-in family group's declarations from a web service and lets the user download
 * one as a PDF. refresh starts ProcessoListaDeclaracao, which fetches the groups in the background
 * and then, on the UI thread, flattens them into header rows followed by their items for
 * DeclaracaoRecyclerAdapter. Tapping a row that has an id starts ProcessoDownload, which asks the
 * service for the PDF address, downloads it with AQuery into app external storage and opens it.
 * Each task is kept in a field so that a newer one, or onDestroy, cancels the earlier one. Both
 * requests send identity headers built from CustomizacaoCliente and GrupoFamiliaDAO.
 */
package br.com.lannevio.declaracao;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DividerItemDecoration;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListRecyclerFragmentBase;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fasterxml.jackson.databind.JavaType;
import com.bradebex.mobile.R;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListDeclaracaoFragment extends ListRecyclerFragmentBase {

    private static final String TAG = "listDeclaracao";
    /**
     * Set in onCreateView before refresh, because both background tasks read it.
     */
    private CustomizacaoCliente customizacaoCliente;
    /**
     * The current list load; each refresh replaces it after cancelling the previous one.
     */
    private ProcessoListaDeclaracao processo;
    private LinearLayoutManager layoutManager;
    /**
     * The current PDF request; a new tap cancels it before starting another.
     */
    private ProcessoDownload processoDownload;

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup parent,
                             Bundle savedinstance) {

        init(li);
        AnalyticsHelper analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.trackScreen("List Declaracao");

        customizacaoCliente = new CustomizacaoCliente(getActivity());

        mainView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));

        //customiza o recyclerView

        listView.setHasFixedSize(true);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        listView.addItemDecoration(dividerItemDecoration);

        layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);

        //customizacoes de emptyview
        AQuery aQueryEmpty = new AQuery(emptyView);
        // The empty view shows the client-specific label for having no declarations.
        aQueryEmpty.id(R.id.textview_titulo).text(customizacaoCliente.getEmptyLabelDeclaracao());


        // The first load starts as soon as the view is built.
        refresh();

        return mainView;
    }

    @Override
    protected void refresh() {
        if (processo != null) {
            // Cancelling the earlier load keeps its stale result off the screen, because a
            // cancelled AsyncTask calls onCancelled instead of onPostExecute.
            processo.cancel(true);
        }
        processo = new ProcessoListaDeclaracao();
        AsynctaskHelper.executeAsyncTask(processo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both tasks are cancelled so their result handlers skip work on a destroyed fragment.
        if(processo != null) {
            processo.cancel(true);
        }

        if (processoDownload != null) {
            processoDownload.cancel(true);
        }
    }

    class ProcessoDownload extends AsyncTask<Void, String, Boolean> {
        /**
         * Kept so onCancelled can abort an AQuery download in progress; it stays null until
         * onPostExecute starts the download.
         */
        private AjaxCallback callback;
        private ProgressDialog progressDialog;
        /**
         * Filled in doInBackground and read in onPostExecute.
         */
        private RetornoMensageriaWS<PdfTO, CriticaMensageriaTO> retornoWS;

        private DeclaracaoTO declaracaoTO;

        public ProcessoDownload(DeclaracaoTO declaracaoTO) {
            this.declaracaoTO = declaracaoTO;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.baixando_));
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (callback != null)
                callback.abort();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                if (FragmentExtended.isOnline(getActivity())) {


                    if (FragmentExtended.isOnline(getActivity())) {

                        JavaType type = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(
                                RetornoMensageriaWS.class, PdfTO.class, CriticaMensageriaTO.class);


                        // The base URL is joined directly with "pdf", so it must already end with
                        // whatever separator the service expects.
                        String url = customizacaoCliente.getUrlBaseDeclaracao() + "pdf";

                        Map<String, String> headers = new HashMap<>();
                        String idOperadora = customizacaoCliente.getIdOperadora();

                        GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getActivity());
                        // If no logged-in group or login is found, the calls below throw, the
                        // exception is caught, and the user gets the error alert.
                        GrupoFamiliaTO grupoFamiliaTO  = grupoFamiliaDAO.findLogado();

                        LoginTO loginTO = grupoFamiliaTO.getLoginTO();

                        headers.put("id_operadora", idOperadora);
                        // The declaration id picks the file, while the other headers identify the
                        // operator and user.
                        headers.put("id_declaracao", declaracaoTO.getIdDeclaracao());
                        headers.put("matricula", grupoFamiliaTO.getMatricula());
                        headers.put("login", loginTO.getLOGIN());
                        headers.put("id_sistema_interno", loginTO.getID_SISTEMA_INTERNO());

                        String resultado = new RequestHelper(getActivity()).get(TAG, url, headers);

                        // Jackson parses the reply using the parametric type built above, so
                        // getData yields PdfTO items.
                        retornoWS = ProcessoConfiguracao.mapper.readValue(resultado, type);
                    }else {
                        FragmentExtended.toastResource(getActivity(), R.string.offline);
                    }
                }
                return true;
            } catch (Exception e) {
                // Any failure is logged and returns false, which shows the generic error alert.
                LogHelper.log(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (!isCancelled()) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // commitAllowingStateLoss lets the alert be added even if the fragment state was
                // already saved.
                if (!aBoolean) {
                    progressDialog.dismiss();
                    ft.add(AlertDialogFragment.newInstance(R.string.informacao,
                            R.string.erro_na_busca), "AlertDialogFragment").commitAllowingStateLoss();
                }else {

                    if (retornoWS.getStatus()) {

                        AQuery aQuery = new AQuery(getActivity());

                        // The current time in milliseconds is used in the file name, so each
                        // download writes a new file.
                        final File target = new File(getActivity().getExternalFilesDir(null),
                                "declaracao." + new Date().getTime()+ ".pdf");
                        // The progress dialog stays up during the download and is closed here when
                        // AQuery reports completion.
                        this.callback = new AjaxCallback<File>(){
                            @Override
                            public void callback(String url, File object, AjaxStatus status) {
                                if (!ProcessoDownload.this.isCancelled()) {
                                    if (progressDialog.isShowing()) progressDialog.dismiss();
                                    // A null file means the download failed, so a toast is shown
                                    // instead of opening it.
                                    if (object != null) {
                                        FragmentExtended.abrirPdf(getActivity(), target);
                                    } else {
                                        FragmentExtended.toastResource(getActivity(), R.string.na_foi_possivel_buscar_dados_pela_internet);
                                    }
                                }

                            }
                        };

                        // Only the first PdfTO in the reply is downloaded.
                        aQuery.download(retornoWS.getData().get(0).getUrl(), target, callback);

                    }else {
                        progressDialog.dismiss();
                        // The service's messages explain why it refused the request.
                        AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                    }


                }
            }
        }
    }

    class ProcessoListaDeclaracao extends AsyncTask<Void, String, Boolean> {

        private RetornoMensageriaWS<GrupoDeclaracaoTO, CriticaMensageriaTO> retornoWS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress indicator stays until onPostExecute hides it or shows another view.
            showProgress();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                JavaType type = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(
                        RetornoMensageriaWS.class, GrupoDeclaracaoTO.class, CriticaMensageriaTO.class);

                String idOperadora = customizacaoCliente.getIdOperadora();

                GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getActivity());
                // A missing logged-in group or login throws here and ends in the retry dialog.
                GrupoFamiliaTO grupoFamiliaTO  = grupoFamiliaDAO.findLogado();

                LoginTO loginTO = grupoFamiliaTO.getLoginTO();

                Map<String, String> headers = new HashMap<>();
                headers.put("id_operadora", idOperadora);
                headers.put("matricula", grupoFamiliaTO.getMatricula());
                headers.put("login", loginTO.getLOGIN());
                headers.put("id_sistema_interno", loginTO.getID_SISTEMA_INTERNO());

                String url = customizacaoCliente.getUrlBaseDeclaracao() + "listar";
                String resultado = new RequestHelper(getActivity()).get(TAG, url, headers);

                retornoWS = ProcessoConfiguracao.mapper.readValue(resultado, type);

                return true;
            } catch (UnknownHostException e) {
                LogHelper.log(e);
            } catch (Exception e) {
                LogHelper.log(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if(!isCancelled()) {
                if(!aBoolean) {
                    // Retry calls refresh, which starts a fresh task.
                    AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refresh();
                        }
                    });

                }else {
                    if (retornoWS.getStatus()) {

                        progress.setVisibility(View.GONE);

                        if (!retornoWS.getData().isEmpty()) {

                            showListview();

                            boolean errorBusinessRule = false;

                            // Groups G1 with a and b and G2 with c flatten to header G1, a, b,
                            // header G2, c; headers are DeclaracaoTO with only a name, so their
                            // null id gives the header view type.
                            List<DeclaracaoTO> dataSrollerList = new ArrayList<>();
                            for (GrupoDeclaracaoTO grupoDeclaracaoTO : retornoWS.getData()) {

                                DeclaracaoTO headerItem = new DeclaracaoTO();

                                // A group missing its name or its list stops the loop. Groups read
                                // before it stay in the list, which is still shown behind the
                                // retry dialog.
                                if (grupoDeclaracaoTO.getNome() != null && grupoDeclaracaoTO.getDeclaracaoTOList() !=null) {
                                    headerItem.setNome(grupoDeclaracaoTO.getNome());

                                    dataSrollerList.add(headerItem);
                                    dataSrollerList.addAll(grupoDeclaracaoTO.getDeclaracaoTOList());
                                }
                                else {
                                    errorBusinessRule = true;
                                    break;
                                }

                            }

                            if (errorBusinessRule) {
                                AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        refresh();
                                    }
                                });
                            }

                            DeclaracaoRecyclerAdapter declaracaoRecyclerAdapter = new DeclaracaoRecyclerAdapter(getActivity(), dataSrollerList);
                            // Raw listener, so the item arrives as Object and is cast below.
                            declaracaoRecyclerAdapter.setOnItemClickListener(new DeclaracaoRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, View view, int pos) {
                                    // Nothing happens unless isOnlineWithPopup returns true.
                                    if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                                        DeclaracaoTO declaracaoTO = (DeclaracaoTO) o;
                                        // Header entries have no id, so tapping them does nothing.
                                        if (declaracaoTO.getIdDeclaracao() != null) {
                                            // Only one download is kept running; the earlier one
                                            // is cancelled and its callback aborted.
                                            if (processoDownload != null)
                                                processoDownload.cancel(true);

                                            processoDownload = new ProcessoDownload(declaracaoTO);
                                            AsynctaskHelper.executeAsyncTask(processoDownload);
                                        }
                                    }

                                }
                            });

                            listView.setAdapter(declaracaoRecyclerAdapter);
                        }else {
                            showEmptyView();
                        }
                    }else {
                        // A false status means the service returned messages, which
                        // showCriticaDialogAndFinish presents.
                        AlertAndroid.showCriticaDialogAndFinish(getActivity(), retornoWS.getCriticaList());
                    }
                }
            }
        }
    }
}
