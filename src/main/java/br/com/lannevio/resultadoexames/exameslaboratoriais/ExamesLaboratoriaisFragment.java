/*
 * Shows the user's laboratory exams in a RecyclerView and drives three background tasks from the
 * adapter's clicks. On creation it builds an adapter with an empty list and a default Periodo,
 * shows the adapter's progress bar and starts a list fetch. Choosing a new period through
 * SelecionarPeriodoActivity restarts that fetch. A report click starts ProcessoDownload, which
 * asks the service for a PDF link and then downloads and opens the file; an images click starts
 * ProcessoEstudos, which lists study series in a dialog that opens GaleriaActivity. Each task kind
 * is held in one field, so starting a new one cancels the previous one, and onDestroy cancels all
 * three.
 */
package br.com.lannevio.resultadoexames.exameslaboratoriais;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DividerItemDecoration;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.resultadoexames.examesimagens.Estudo;
import br.com.lannevio.resultadoexames.galeria.GaleriaActivity;
import br.com.lannevio.resultadoexames.selecionarperiodo.Periodo;
import br.com.lannevio.resultadoexames.selecionarperiodo.SelecionarPeriodoActivity;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.bradebex.mobile.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's click listener; the three getters at the end tell the tasks which
 * endpoints and which header set to use.
 */
public class ExamesLaboratoriaisFragment extends Fragment implements ExamesLaboratoriaisAdapter.ExamesLaboratoriaisClickListener {
    private static final String TAG = ExamesLaboratoriaisFragment.class.getSimpleName();
    /**
     * Request code matched in onActivityResult to recognise the period picker's result.
     */
    private static final int REQUEST_CODE_PERIODO = 100;

    private CustomizacaoCliente customizacaoCliente;
    private ExamesLaboratoriaisAdapter adapter;
    /**
     * Most recent task of each kind, kept so a new click or onDestroy can cancel it; a cancelled
     * task skips its UI work in onPostExecute.
     */
    private ProcessoGetExames processoGetExames;
    private ProcessoDownload processoDownload;
    private ProcessoEstudos processoEstudos;
    private Periodo periodo;

    public ExamesLaboratoriaisFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        customizacaoCliente = new CustomizacaoCliente(getActivity());
        // The layout's root view is the RecyclerView itself
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.exames_laboratoriais_fragment, container, false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getContext(), 1, false);
        recyclerView.addItemDecoration(itemDecoration);

        // Default period for the adapter and the first fetch.
        periodo = new Periodo(12, 2);
        // The adapter starts with no exams and a progress bar; the rows arrive later in
        // ProcessoGetExamesLaboratoriais.onPostExecute.
        adapter = new ExamesLaboratoriaisAdapter(periodo, new ArrayList<ExameTO>(), this);
        recyclerView.setAdapter(adapter);
        adapter.mostrarProgressBar();
        iniciaProcessoExames(periodo);

        return recyclerView;
    }

    @Override
    public void onLaudoClicked(ExameTO exame) {
        // When the connectivity check fails, nothing starts. The previous download is cancelled
        // first, so only the latest click can open a PDF or show an error.
        if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
            if (processoDownload != null) {
                processoDownload.cancel(true);
            }
            processoDownload = new ProcessoDownload(exame);
            processoDownload.execute();
        }
    }

    @Override
    public void onVerImagensClicked(ExameTO exame) {
        // Same pattern as the report click: the connectivity check gates the request, and any
        // earlier series lookup is cancelled so only the latest one shows its dialog.
        if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
            if(processoEstudos != null) {
                processoEstudos.cancel(true);
            }
            processoEstudos = new ProcessoEstudos(exame);
            processoEstudos.execute();
        }
    }

    @Override
    public void onSelecionarPeriodoClicked() {
        Intent intent = new Intent(getContext(), SelecionarPeriodoActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PERIODO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection is handled, and cancelling the picker leaves the current list
        // as it is. The chosen Periodo comes back under the extra key PeriodoParam.
        if (requestCode == REQUEST_CODE_PERIODO && resultCode == Activity.RESULT_OK) {
            Periodo periodo = data.getParcelableExtra("PeriodoParam");
            // The adapter gets the new period and its progress state and redraws before the
            // refetch starts, so the old rows give way to the spinner while loading.
            adapter.setPeriodoSelecionado(periodo);
            adapter.mostrarProgressBar();
            adapter.notifyDataSetChanged();
            iniciaProcessoExames(periodo);
        }
    }

    /**
     * Cancels any running list fetch before starting a new one. A cancelled task's onPostExecute
     * does nothing, so a result for an older period cannot overwrite a newer one.
     */
    private void iniciaProcessoExames(Periodo periodo) {
        if (this.processoGetExames != null) {
            this.processoGetExames.cancel(true);
        }
        this.processoGetExames = new ProcessoGetExamesLaboratoriais(periodo);
        this.processoGetExames.execute();
    }

    @Override
    public void onDestroy() {
        // Cancelling here makes each task's onPostExecute skip its dialogs and adapter updates.
        // Otherwise they would act on a fragment that has been destroyed.
        super.onDestroy();
        if (this.processoGetExames != null) {
            this.processoGetExames.cancel(true);
        }
        if (this.processoDownload != null) {
            this.processoDownload.cancel(true);
        }
        if (this.processoEstudos != null) {
            this.processoEstudos.cancel(true);
        }
    }

    @Override
    public boolean isLaboratorial() {
        return true;
    }

    @Override
    public String getServicoPdf() {
        return "exames_laboratoriais_laudo";
    }

    @Override
    public String getServicoList() {
        return "exames_laboratoriais";
    }

    /**
     * Two-stage download. doInBackground fetches a response whose first data item is the PDF link
     * and hands that link to AQuery, whose callback opens the saved file. The Boolean result
     * reports only the first stage.
     */
    private class ProcessoDownload extends AsyncTask<Void, String, Boolean> {
        private ProgressDialog progressDialog;
        private RetornoMensageriaWS<String, CriticaMensageriaTO> parsed;
        private ExameTO exame;

        private ProcessoDownload(ExameTO exame) {
            this.exame = exame;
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
        protected Boolean doInBackground(Void... params) {
            boolean resultado = false;
            TypeFactory typeFactory = ProcessoConfiguracao.mapper.getTypeFactory();
            // The response is parsed as RetornoMensageriaWS<String, CriticaMensageriaTO>, so
            // getData yields strings and the first one is used as the link.
            JavaType type = typeFactory.constructParametricType(RetornoMensageriaWS.class, String.class, CriticaMensageriaTO.class);

            String url = customizacaoCliente.getUrlBaseResultadoExames() + getServicoPdf();
            Map<String, String> headers = new HashMap<>();
            // The exam's identifiers are sent when isLaboratorial is true; the other branch reads
            // the stored user for the beneficiary key and sends the exam's report fields.
            if (isLaboratorial()) {
                headers.put("chave_beneficiario", exame.getDocCarteira());
                headers.put("doc_guia", exame.getDocGuia());
                headers.put("doc_id_do_cop", exame.getDocIdDoCop());
            } else {
                UsuarioTO usuarioTO = new UsuarioDAO(getActivity()).findUsuario();
                headers.put("chave_beneficiario", usuarioTO.getMatricula());
                headers.put("str_laudo", exame.getLaudo());
                headers.put("str_prontuario", exame.getProntuario());
                headers.put("str_ac_number", exame.getAcNumber());
                headers.put("str_laudado", String.valueOf(exame.isLaudado()));
            }

            RequestHelper requestHelper = new RequestHelper(getActivity());
            try {
                String json = requestHelper.get(TAG, url, headers);
                parsed = ProcessoConfiguracao.mapper.readValue(json, type);
                // Outcomes: status true with data starts the download and returns true. Status
                // true with null or empty data, or offline, returns false, which shows the
                // server-failure alert. Status false returns true, so onPostExecute shows the
                // criticism list.
                if (parsed.getStatus()) {
                    if (parsed.getData() != null && !parsed.getData().isEmpty()) {
                        String laudo = parsed.getData().get(0);
                        AQuery aQuery = new AQuery(getActivity());
                        // The millisecond timestamp gives each download its own file in the
                        // app-specific external directory, named as resultados.<milliseconds>.pdf.
                        final File target = new File(getActivity().getExternalFilesDir(null), "resultados." + new Date().getTime()+ ".pdf");
                        if (FragmentExtended.isOnline(getActivity())) {
                            LogHelper.log(TAG, laudo);
                            // The download runs asynchronously. Its callback checks isCancelled,
                            // so a cancelled or replaced task does not open a PDF, and a null file
                            // is treated as a failed download.
                            aQuery.download(laudo, target, new AjaxCallback<File>() {
                                @Override
                                public void callback(String url, File object, AjaxStatus status) {
                                    if (!ProcessoDownload.this.isCancelled()) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        if (object != null) {
                                            FragmentExtended.abrirPdf(getActivity(), target);
                                        } else {
                                            FragmentExtended.toastResource(getActivity(), R.string.na_foi_possivel_buscar_dados_pela_internet);
                                        }
                                    }
                                }
                            });
                            resultado = true;
                        } else {
                            FragmentExtended.toastResource(getActivity(), R.string.offline);
                        }
                    }
                } else {
                    resultado = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            super.onPostExecute(sucesso);
            // Cancelled tasks skip all UI work. parsed is read only when sucesso is true, and that
            // happens only after parsing succeeded.
            if (!isCancelled()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!sucesso) {
                    AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
                    getFragmentManager().beginTransaction().add(alertDialog, "AlertDialogFragment").commitAllowingStateLoss();
                } else if (!parsed.getStatus()) {
                    Fragment fragment = CriticaFrag.getInstance(parsed.getCriticaList());
                    getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Fetches the image series of an exam and lets the user pick one to view in GaleriaActivity.
     */
    private class ProcessoEstudos extends AsyncTask<Void, String, Boolean> {
        private ProgressDialog progressDialog;
        private RetornoMensageriaWS<Estudo, CriticaMensageriaTO> parsed;
        private ExameTO exame;

        private ProcessoEstudos(ExameTO exame) {
            this.exame = exame;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.carregando_));
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean resultado = false;
            TypeFactory typeFactory = ProcessoConfiguracao.mapper.getTypeFactory();
            JavaType type = typeFactory.constructParametricType(RetornoMensageriaWS.class, Estudo.class, CriticaMensageriaTO.class);

            // The series lookup is keyed by the exam's prontuario and ac_number headers.
            String url = customizacaoCliente.getUrlBaseResultadoExames() + "lista_series_estudo";
            Map<String, String> headers = new HashMap<>();
            headers.put("prontuario", exame.getProntuario());
            headers.put("ac_number", exame.getAcNumber());

            RequestHelper requestHelper = new RequestHelper(getActivity());
            try {
                String json = requestHelper.get(TAG, url, headers);
                parsed = ProcessoConfiguracao.mapper.readValue(json, type);
                // true means only that the response was read and parsed; the status inside it is
                // checked in onPostExecute.
                resultado = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            super.onPostExecute(sucesso);
            if (!isCancelled()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!sucesso) {
                    AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
                    getFragmentManager().beginTransaction().add(alertDialog, "AlertDialogFragment").commitAllowingStateLoss();
                } else if (!parsed.getStatus()) {
                    Fragment fragment = CriticaFrag.getInstance(parsed.getCriticaList());
                    getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // The two lists run in parallel: entry i of labelEstudos is the text of dialog
                    // row i, and entry i of callbackList opens that row's study. For example,
                    // tapping the second row calls callbackList.get(1).
                    final List<String> labelEstudos = new ArrayList<>();
                    final List<Handler.Callback> callbackList = new ArrayList<>();
                    for (final Estudo estudo : parsed.getData()) {
                        // The label joins the series and study descriptions with " - " through
                        // mergeSeparator.
                        labelEstudos.add(StringHelper.mergeSeparator(" - ", estudo.getSeriesDescription(), estudo.getStudyDescription()));
                        callbackList.add(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                Intent intent = new Intent(getActivity(), GaleriaActivity.class);
                                // The chosen Estudo is passed to the gallery as the paramEstudo
                                // extra.
                                intent.putExtra("paramEstudo", estudo);
                                startActivity(intent);
                                return false;
                            }
                        });
                    }

                    builder.setTitle(R.string.serie_de_estudos).setItems(labelEstudos.toArray(new String[labelEstudos.size()]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // These callbacks ignore their Message argument, so null is passed.
                            callbackList.get(which).handleMessage(null);
                        }
                    });
                    builder.create().show();
                }
            }
        }
    }

    /**
     * Binds the shared list fetch to this fragment's endpoint and maps its outcome onto the
     * adapter.
     */
    private class ProcessoGetExamesLaboratoriais extends ProcessoGetExames {
        public ProcessoGetExamesLaboratoriais(Periodo periodo) {
            super(getActivity(), periodo, getServicoList());
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            super.onPostExecute(sucesso);
            if (!isCancelled()) {
                // A failed request and an empty list both end in the adapter's error row, each
                // with its own message; otherwise the rows are replaced. notifyDataSetChanged runs
                // in all three cases so the view redraws.
                if (!sucesso) {
                    adapter.mostrarErro(getString(R.string.falha_acesso_servidor));
                } else if (exames.isEmpty()) {
                    adapter.mostrarErro(getString(R.string.nenhum_item_encontrado));
                } else {
                    adapter.atualizarExames(exames);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
