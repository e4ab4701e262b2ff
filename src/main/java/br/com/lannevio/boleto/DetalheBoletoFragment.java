/*
 * Shows the details of one boleto: the summary passed in the fragment arguments is used to request
 * the full record from the service, and the returned record fills the screen. onCreateView reads
 * the arguments and builds customizacaoCliente before it calls refresh, because the background
 * task reads both. The task's onPostExecute then calls fillFields on the main thread. fillFields
 * decides which rows appear and wires clicks that start a download task for the second copy,
 * receipt or statement PDF. The fields processo and processoDownload each hold the latest task of
 * their kind; that task is cancelled before a replacement starts and again in onDestroy.
 */
package br.com.lannevio.boleto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.ClipboardHelper;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LocationHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.net.HttpHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetalheBoletoFragment extends Fragment {

    /**
     * Passed as the request tag to RequestHelper.get and used as the log tag for download URLs.
     */
    private static final String TAG = "listBoleto";

    /**
     * Boleto summary received under the argument key boletoTOParam. Only its id and code are sent
     * to the services; the screen is filled from the record the service returns.
     */
    private BoletoTO listBoletoTO;
    private View mainContent;
    private View progress;
    private CustomizacaoCliente customizacaoCliente;
    /**
     * Optional payment method from the argument tipoFormaPagamento. When present, its code is sent
     * as codigo_forma_pagamento by the detail request and the plain PDF download, but not by the
     * two structured download tasks.
     */
    private FormaPagamentoTO formaPagamento;

    /**
     * Currency formatter for LocationHelper.LOCALE_BRASIL, built once in the constructor and used
     * for both the original and the updated amount.
     */
    private NumberFormat currencyInstance;

    // Processos
    private Processo processo;
    /**
     * Latest download task started from any row. Every click path cancels the previous one first,
     * so the callback of a replaced task sees isCancelled and does nothing.
     */
    private ProcessoDownload processoDownload;

    public DetalheBoletoFragment(){
        currencyInstance = DecimalFormat.getCurrencyInstance(LocationHelper.LOCALE_BRASIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // getArguments must be non-null and must carry the boleto; there is no fallback if either
        // is missing.
        listBoletoTO = (BoletoTO) getArguments().getSerializable("boletoTOParam");

        if(getArguments().containsKey("tipoFormaPagamento")){
            formaPagamento = (FormaPagamentoTO) getArguments().getSerializable("tipoFormaPagamento");
        }

        new AnalyticsHelper(getActivity()).trackScreen("Detalhe boleto");

        customizacaoCliente = new CustomizacaoCliente(this.getActivity());
        // Inflated with a null parent, so the container does not supply layout parameters to the
        // layout root.
        final View view = inflater.inflate(R.layout.ly_detalhe_boleto, null);

        this.progress = view.findViewById(R.id.progress);
        this.mainContent = view.findViewById(R.id.main_content);

        // Must come after customizacaoCliente, progress and mainContent are set, because the
        // task's onPreExecute and doInBackground use them.
        refresh();

        return view;
    }

    /**
     * Starts a fresh detail load when the device is online; offline it only shows a toast and
     * leaves the screen as it is. It is also called from the retry dialog and after every plain
     * download starts, so the details can be reloaded several times during the fragment's life.
     */
    private void refresh() {
        if (FragmentExtended.isOnline(getActivity())) {
            processo = new Processo();
            // THREAD_POOL_EXECUTOR lets this load run in parallel with a download task instead of
            // queueing behind it on AsyncTask's serial executor.
            processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            FragmentExtended.toastResource(getActivity(), R.string.offline);
        }
    }

    /**
     * Fills the views from the service's boleto record and decides which action rows, dividers and
     * sections are visible. Later steps can override the visibility set by earlier ones, so their
     * order matters.
     */
    private void fillFields(BoletoTO boletoTO){
        AQuery aq = new AQuery(mainContent);
        aq.id(R.id.textview_cedente).text(boletoTO.getNmCedente());
        aq.id(R.id.textview_linha_digitavel).text(boletoTO.getLinhaDigitavel()).getTextView()
                .setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/NotCourierSans-Bold.otf"));
        aq.id(R.id.textview_valor).text(currencyInstance.format(boletoTO.getValor()));
        aq.id(R.id.textview_vencimento).text(DataHelper.format(boletoTO.getDtVencimento(), "dd/MM/yy"));
        if (StringHelper.isNotBlank(boletoTO.getFormaPagamento())) {
            aq.id(R.id.textview_forma_pagamento).text(boletoTO.getFormaPagamento());
            aq.id(R.id.layout_forma_pagamento).visible();
        }
        // Both the description and the color come from BoletoHelper; the color is chosen by the
        // situation code.
        aq.id(R.id.textview_situacao).text(BoletoHelper.getDescricao(getActivity(), boletoTO)).textColorId(BoletoHelper.getCorStatus(boletoTO.getSituacao()));

        // Set to true when the receipt, second-copy or statement row is shown. If it stays false,
        // the bottom divider is hidden.
        boolean algumaLinhaVisivel = false;
        // Receipt row: shown only for a paid boleto when the client customization enables
        // receipts. This path makes the row visible itself.
        if (boletoTO.getSituacao() == BoletoHelper.SITUACAO_PAGO && customizacaoCliente.getUtilizaComprovanteBoletoAsBoolean()){
            aq.id(R.id.textview_fatura)
                    .text(customizacaoCliente.getLabelComprovanteBoleto());
            aq.id(R.id.layout_fatura).visible().clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                        if (processoDownload != null) {
                            processoDownload.cancel(true);
                        }
                        // The plain task asks the comprovante service and names the file with the
                        // comprovante prefix. When structured download links are enabled, it is
                        // replaced by the structured boleto task, which queries impressao.
                        processoDownload = new ProcessoDownload("comprovante", "comprovante");
                        if(customizacaoCliente.getBoletoDownloadLinkEstruturadoAsBoolean()){
                            processoDownload = new ProcessoDownloadBoletoRetornoEstruturado("impressao", "impressao");
                        }

                        processoDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
            algumaLinhaVisivel = true;
            aq.id(R.id.divider).visible();
        } else {
            // Second-copy row for an open boleto or one flagged for reprinting. This branch sets
            // only the label and the click; the row is made visible further down only when the
            // reprint flag is set.
            if(boletoTO.getSituacao() == BoletoHelper.SITUACAO_ABERTO || boletoTO.getImprime2viaAsBoolean()){
                aq.id(R.id.textview_fatura).text(customizacaoCliente.getLabel2ViaBoleto());
                aq.id(R.id.layout_fatura).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // When confirmation is required and a text exists, the download waits for
                        // the user's OK. A missing text skips the dialog and downloads at once.
                        if (boletoTO.getSolicitaConfirmacaoBoleto() && boletoTO.getTextoConfirmacao() != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.atencao)
                                    .setMessage(boletoTO.getTextoConfirmacao())
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // User clicked OK button
                                            if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                                                if (processoDownload != null) {
                                                    processoDownload.cancel(true);
                                                }
                                                processoDownload = new ProcessoDownload("boleto", "impressao");
                                                if(customizacaoCliente.getBoletoDownloadLinkEstruturadoAsBoolean()){
                                                    processoDownload = new ProcessoDownloadBoletoRetornoEstruturado("impressao", "impressao");
                                                }
                                                processoDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                        // Cancelling closes the dialog without starting a
                                        // download.
                                        public void onClick(DialogInterface dialog, int which) {
                                            // User cancelled the dialog
                                        }
                                    });

                            builder.create().show();
                        } else {
                            // Starts the download the same way as the OK button above, without
                            // asking first.
                            if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                                if (processoDownload != null) {
                                    processoDownload.cancel(true);
                                }

                                processoDownload = new ProcessoDownload("boleto", "impressao");
                                if(customizacaoCliente.getBoletoDownloadLinkEstruturadoAsBoolean()){
                                    processoDownload = new ProcessoDownloadBoletoRetornoEstruturado("impressao", "impressao");
                                }
                                processoDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }

                });
            }
        }

        //Fatura com extrato
        if (boletoTO.getImprime2viaAsBoolean()){
            // With the reprint flag, both the payment details and the second-copy row are shown.
            // Otherwise, the payment details appear only when the customization shows the
            // digitable line and the boleto is not paid. The final digitable-line check overrides
            // both choices.
            aq.id(R.id.layout_detalhes_pagamento).visible();
            aq.id(R.id.layout_fatura).visible();
            algumaLinhaVisivel = true;

        } else if(customizacaoCliente.getExibeLinhaDigitavelBoleto() &&  boletoTO.getSituacao() != BoletoHelper.SITUACAO_PAGO ){
            aq.id(R.id.layout_detalhes_pagamento).visible();
        }

        // The statement row is hidden when the reprint flag is set and the statement is included
        // inside the boleto. Otherwise it shows only if statements are enabled, and a click on it
        // runs executaProcessoDownload.
        if (boletoTO.getImprime2viaAsBoolean()
                && customizacaoCliente.getUtilizaExtratoDentroBoletoAsBoolean()) {
            aq.id(R.id.layout_extrato).gone();
        } else{


            if(!customizacaoCliente.getUtilizaExtratoBoletoAsBoolean()){
                aq.id(R.id.layout_extrato).gone();
            }else {
                aq.id(R.id.layout_extrato).visible().clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executaProcessoDownload();
                    }
                });

                algumaLinhaVisivel = true;
            }
        }

        // The label is set even when the statement row is hidden.
        aq.id(R.id.textview_extrato)
                .text(customizacaoCliente.getLabelExtratoBoleto());

        if (!algumaLinhaVisivel) {
            aq.id(R.id.divider_bottom).gone();
        }

        // Copies the digitable line after passing it through StringHelper.removeNaoNumerico. A
        // null line shows a message instead, while a blank but non-null line is still copied.
        aq.id(R.id.button_copiar).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boletoTO.getLinhaDigitavel() == null) {
                    FragmentExtended.toastResource(getActivity(),
                            getString(R.string.nao_possivel_copiar_linha_digitavel));
                } else {
                    ClipboardHelper.copy(getActivity(), null, StringHelper.removeNaoNumerico(boletoTO.getLinhaDigitavel()));
                    FragmentExtended.toastResource(getActivity(), R.string.copiado);
                }
            }
        });

        List<InformacaoBoletoTO> informacoes = boletoTO.getInformacoes();
        // A null list and an empty list both leave the information section untouched.
        boolean temInformacoes = informacoes != null && !informacoes.isEmpty();
        String descricao = "";

        // Parsed from the client's operator id. Below, it is used only to keep the default
        // information label for one operator code.
        OperadoraTP operadora = OperadoraTP.parseByCodigo(this.customizacaoCliente.getIdOperadora());
        if(temInformacoes) {
            StringBuilder descricoes = new StringBuilder();

            // Joins the descriptions with newlines; for example, two items with A and B give A, a
            // newline, then B. After the loop, descricao holds only the last item's description.
            for (InformacaoBoletoTO informacao : informacoes) {
                if(descricoes.length() > 0)
                    descricoes.append("\n");

                descricoes.append(informacao.getDescricao());
                descricao = informacao.getDescricao();
            }

            if(operadora != OperadoraTP.UNIMED_NERS){
                aq.id(R.id.textview_label_informacoes).text(R.string.observacoes);
            }

            // The section is shown only when the last item's description is non-null. A null there
            // hides the whole section even if earlier items had text.
            if(descricao != null ) {
                aq.id(R.id.textview_informacoes).text(descricoes.toString());
                aq.id(R.id.layout_informacoes).visible();
            }else{
                aq.id(R.id.layout_informacoes).gone();
            }
        }

        AtualizacaoBoletoTO atualizacaoBoletoTO = boletoTO.getAtualizacaoBoletoTO();

        // An update counts only when it has a due date and a non-zero amount, so an update with
        // amount 0 is ignored even when it has a new date.
        boolean temAtualizacao = atualizacaoBoletoTO != null
                && atualizacaoBoletoTO.getDtVencimento() != null && atualizacaoBoletoTO.getValor() != 0f;


        if( temAtualizacao) {
            if(atualizacaoBoletoTO.getDtVencimento() != null) {
                aq.id(R.id.textview_novo_vencimento).text(DataHelper.format(atualizacaoBoletoTO.getDtVencimento()));
            }
            aq.id(R.id.textview_novo_valor).text(currencyInstance.format(atualizacaoBoletoTO.getValor()));
            // Hidden first so that a missing observation never leaves the view showing.
            aq.id(R.id.textview_observacao_valor_atualizado).gone();
            if(atualizacaoBoletoTO.getObservacao() != null) {
                aq.id(R.id.textview_observacao_valor_atualizado).text(atualizacaoBoletoTO.getObservacao());
                aq.id(R.id.textview_observacao_valor_atualizado).visible();
            }
            aq.id(R.id.layout_valores_atualizados).visible();
            aq.id(R.id.divider).visible();
        }
        
        // Runs last and overrides both earlier choices for the payment details: a blank digitable
        // line always hides them, and any other line always shows them.
        if(StringHelper.isBlank(boletoTO.getLinhaDigitavel())){
            aq.id(R.id.layout_detalhes_pagamento).gone();
        } else {
            aq.id(R.id.layout_detalhes_pagamento).visible();
        }


    }

    /**
     * Starts the statement download. The structured task replaces the plain one when the
     * customization uses structured download links.
     */
    private void executaProcessoDownload() {
        if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
            if (processoDownload != null) {
                processoDownload.cancel(true);
            }

            processoDownload = new ProcessoDownload("extrato", "extrato");
            if(customizacaoCliente.getBoletoDownloadLinkEstruturadoAsBoolean()){
                processoDownload = new ProcessoDownloadExtratoRetornoEstruturado("extrato", "extrato");
            }
            processoDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Cancels both tasks so that their post-execute steps and download callbacks, which check
     * isCancelled, do not touch a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (processo != null) {
            processo.cancel(true);
        }
        if (processoDownload != null) {
            processoDownload.cancel(true);
        }
    }

    /**
     * Loads the full boleto record. A true result from doInBackground means a parsed response with
     * data, not that the service accepted the request.
     */
    class Processo extends AsyncTask<Void, String, Boolean> {

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the main
         * thread after the background step.
         */
        private RetornoMensageriaWS<BoletoTO, CriticaMensageriaTO> retornoWS;
        AQuery aq = new AQuery(mainContent);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The content is set to INVISIBLE rather than GONE, so it keeps its layout space while
            // the progress view shows.
            progress.setVisibility(View.VISIBLE);
            mainContent.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType responseType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, BoletoTO.class, CriticaMensageriaTO.class);
                String idOperadora = customizacaoCliente.getIdOperadora();

                // Raw map that mixes the String operator id with whatever types getIdBoleto and
                // getCodigoBoleto return; RequestHelper.get receives it as is.
                Map parameters = new HashMap();
                parameters.put("id_operadora", idOperadora);
                parameters.put("id_boleto", listBoletoTO.getIdBoleto());
                parameters.put("codigoBoleto", listBoletoTO.getCodigoBoleto());
                if (formaPagamento != null) {
                    parameters.put("codigo_forma_pagamento", String.valueOf(formaPagamento.getCodigo()));
                }
                // The path is the base URL with detalhes appended directly; no separator is added
                // here.
                String localUrl = customizacaoCliente.getUrlBaseBoleto() + "detalhes";
                String json = new RequestHelper(getContext()).get(TAG, localUrl, parameters);
                retornoWS = mapper.readValue(json, responseType);

                // A null body or null data counts as failure and leads to the retry dialog. Any
                // exception, including a parse error, does the same.
                if (retornoWS == null || (retornoWS.getData() == null)) {
                    return false;
                }

            } catch (Exception e) {
                LogHelper.log(e);
                return false;
            }

            return true;

        }

        @Override
        protected void onPostExecute(Boolean sucesso) {

            if (!isCancelled()) {
                getFragmentManager().beginTransaction();
                // There are three outcomes. Failure shows a retry dialog whose button calls
                // refresh. A response with status false shows the critique list through
                // showCriticaDialogAndFinish. Otherwise the content appears and is filled from the
                // first record in the data.
                if (!sucesso) {
                    AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            refresh();
                        }
                    });
                } else {
                    if (retornoWS != null && !retornoWS.getStatus()) {
                        AlertAndroid.showCriticaDialogAndFinish(getActivity(), retornoWS.getCriticaList());
                    } else {
                        // Only this path hides the progress view, so after a failure or a critique
                        // the spinner stays until a retry succeeds.
                        progress.setVisibility(View.INVISIBLE);
                        mainContent.setVisibility(View.VISIBLE);

                        fillFields(retornoWS.getData().get(0));
                    }


                }
            }
        }
    }

    /**
     * Downloads a PDF from the base URL plus the service name into the app's external files
     * directory and opens it when done. The service name chooses the document, and the prefix only
     * names the file. The structured subclasses first ask the service for a document URL instead.
     */
    class ProcessoDownload extends AsyncTask<Void, String, Boolean> {

        protected final String prefixo;
        protected final String servico;
        protected AjaxCallback<File> callback;
        /**
         * Shown in onPreExecute and dismissed by the download callback, or by a subclass's
         * onPostExecute.
         */
        protected ProgressDialog progressDialog;

        public ProcessoDownload(String prefixoFileName, String servico) {
            this.prefixo = prefixoFileName;
            this.servico = servico;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.baixando_));

            // The user can dismiss the dialog, but no cancel listener is set, so dismissing it
            // neither cancels the task nor stops the download.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (callback != null) {
                callback.abort();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                if (FragmentExtended.isOnline(getActivity())) {
                    AQuery aq = new AQuery(getActivity());
                    // The file name is the prefix, the current milliseconds and .pdf, for example
                    // comprovante.<millis>.pdf, so each start gets its own name unless two start
                    // in the same millisecond.
                    final File target = new File(getActivity().getExternalFilesDir(null), prefixo + "." + new Date().getTime() + ".pdf");

                    if (FragmentExtended.isOnline(getActivity())) {
                        String localUrl = customizacaoCliente.getUrlBaseBoleto() + servico;

                        Map<String, String> parameters = new HashMap<String, String>();
                        parameters.put("id_operadora", customizacaoCliente.getIdOperadora());
                        parameters.put("id_boleto", String.valueOf(listBoletoTO.getIdBoleto()));
                        parameters.put("codigoBoleto", listBoletoTO.getCodigoBoleto());
                        if (formaPagamento != null) {
                            parameters.put("codigo_forma_pagamento", String.valueOf(formaPagamento.getCodigo()));
                        }
                        // Adds RequestHelper's default parameters to the same map before the map
                        // becomes the query string.
                        new RequestHelper(getActivity()).addDefaultParameters(parameters);
                        String urlSufix = HttpHelper.getQueryString(parameters);

                        callback = new AjaxCallback<File>() {
                            @Override
                            public void callback(String url, File object, AjaxStatus status) {

                                // A replaced or cancelled task ignores its result, so only the
                                // latest download opens a PDF.
                                if (!ProcessoDownload.this.isCancelled()) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    // A null file means the download failed and shows the retry
                                    // message. On success the code opens target, the path it chose
                                    // before the download started.
                                    if (object != null) {
                                        FragmentExtended.abrirPdf(getActivity(), target);
                                    } else {
                                        FragmentExtended.toastResource(getActivity(), R.string.popup_retry_message);
                                    }
                                }
                            }
                        };

                        String urlCompleta = localUrl + "?" + urlSufix;

                        LogHelper.log(TAG, urlCompleta);
                        // AQuery runs the download asynchronously, so doInBackground returns
                        // before the file arrives and the callback finishes the job.
                        aq.download(urlCompleta, target, callback);
                        return true;
                    } else {
                        FragmentExtended.toastResource(getActivity(), R.string.offline);
                    }
                }
            } catch (Exception e) {
                LogHelper.log(e);
            }

            // Returns true on every path, including offline and exception paths, so onPostExecute
            // cannot tell success from failure.
            return true;

        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            // Reloads the details each time a plain download has started, whether or not the file
            // has arrived yet.
            refresh();
            super.onPostExecute(sucesso);
        }
    }

    /**
     * Structured statement download: it first asks the service for a DownloadExtratoBoletoTO, then
     * downloads the PDF from its getUrlExtrato address. Because onPostExecute is fully overridden,
     * it does not call refresh afterwards.
     */
    class ProcessoDownloadExtratoRetornoEstruturado extends ProcessoDownload{

        private RetornoMensageriaWS<DownloadExtratoBoletoTO, CriticaMensageriaTO> retornoWS;

        public ProcessoDownloadExtratoRetornoEstruturado(String prefixoFileName, String servico) {
            // The service passed to super is extrato, whatever the second argument holds.
            super(prefixoFileName, "extrato");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType responseType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, DownloadExtratoBoletoTO.class, CriticaMensageriaTO.class);
                String urlServico = customizacaoCliente.getUrlBaseBoleto() + servico;
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("id_operadora", customizacaoCliente.getIdOperadora());
                parameters.put("id_boleto", String.valueOf(listBoletoTO.getIdBoleto()));
                parameters.put("codigoBoleto", listBoletoTO.getCodigoBoleto());

                // The query string is appended to the URL here, and the same map is also given to
                // RequestHelper.get. No payment method code is added.
                urlServico += "?" + HttpHelper.getQueryString(parameters);

                retornoWS = mapper.readValue(new RequestHelper(getContext()).get(TAG, urlServico, parameters), responseType);
                // A null response, null data or any exception becomes false, which shows the retry
                // confirmation.
                if (retornoWS == null || (retornoWS.getData() == null)) {
                    return false;
                }
            } catch (Exception e) {
                LogHelper.log(e);
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            if (!isCancelled()) {
                // Dismissed before the result is checked, so the spinner disappears while the PDF
                // download is still running. The callback checks isShowing before it dismisses
                // again.
                this.progressDialog.dismiss();
                if (!sucesso) {
                    AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.popup_retry_message);
                } else {
                    AQuery aq = new AQuery(getActivity());
                    if (retornoWS != null && !retornoWS.getStatus()) {
                        AlertAndroid.showCriticaDialogAndFinish(getActivity(), retornoWS.getCriticaList());
                    } else {
                        final File target = new File(getActivity().getExternalFilesDir(null), prefixo + "." + new Date().getTime() + ".pdf");
                        mainContent.setVisibility(View.VISIBLE);

                        // Only the first record in the response data is used.
                        DownloadExtratoBoletoTO downloadBoletoTO = retornoWS.getData().get(0);
                        callback = new AjaxCallback<File>() {
                            @Override
                            public void callback(String url, File object, AjaxStatus status) {

                                if (!ProcessoDownloadExtratoRetornoEstruturado.this.isCancelled()) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (object != null) {
                                        FragmentExtended.abrirPdf(getActivity(), target);
                                    } else {
                                        FragmentExtended.toastResource(getActivity(), R.string.popup_retry_message);
                                    }

                                }
                            }
                        };


                        String downloadBoletoURL = downloadBoletoTO.getUrlExtrato();

                        LogHelper.log(TAG, downloadBoletoURL);

                        // The download URL comes straight from the service response.
                        aq.download(downloadBoletoURL, target, callback);

                    }



                }
            }
        }
    }

    /**
     * Structured boleto download, used for both the second copy and the receipt. It queries
     * impressao for a DownloadBoletoTO and downloads the PDF from getUrlBoleto.
     */
    class ProcessoDownloadBoletoRetornoEstruturado extends ProcessoDownload {
        
        private RetornoMensageriaWS<DownloadBoletoTO, CriticaMensageriaTO> retornoWS;

        public ProcessoDownloadBoletoRetornoEstruturado(String prefixoFileName, String servico) {
            // Fixes the service to impressao, which is why the receipt click also ends up on this
            // service.
            super(prefixoFileName, "impressao");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType responseType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, DownloadBoletoTO.class, CriticaMensageriaTO.class);
                String urlServico = customizacaoCliente.getUrlBaseBoleto() + servico;
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("id_operadora", customizacaoCliente.getIdOperadora());
                parameters.put("id_boleto", String.valueOf(listBoletoTO.getIdBoleto()));
                parameters.put("codigoBoleto", listBoletoTO.getCodigoBoleto());

                urlServico += "?" + HttpHelper.getQueryString(parameters);

                retornoWS = mapper.readValue(new RequestHelper(getContext()).get(TAG, urlServico, parameters), responseType);
                if (retornoWS == null || (retornoWS.getData() == null)) {
                    return false;
                }
            } catch (Exception e) {
                LogHelper.log(e);
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            if (!isCancelled()) {

                if (!sucesso) {
                    // Unlike the statement task, this task dismisses the dialog here only on
                    // failure; on success the dialog stays up until the download callback closes
                    // it.
                    this.progressDialog.dismiss();
                    AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.popup_retry_message);
                } else {
                    AQuery aq = new AQuery(getActivity());
                    if (retornoWS != null && !retornoWS.getStatus()) {
                        AlertAndroid.showCriticaDialogAndFinish(getActivity(), retornoWS.getCriticaList());
                    } else {
                        final File target = new File(getActivity().getExternalFilesDir(null), prefixo + "." + new Date().getTime() + ".pdf");
                        // Also hides the fragment's main progress view and shows the content.
                        progress.setVisibility(View.INVISIBLE);
                        mainContent.setVisibility(View.VISIBLE);

                        DownloadBoletoTO downloadBoletoTO = retornoWS.getData().get(0);
                        callback = new AjaxCallback<File>() {
                            @Override
                            public void callback(String url, File object, AjaxStatus status) {

                                if (!ProcessoDownloadBoletoRetornoEstruturado.this.isCancelled()) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (object != null) {
                                        FragmentExtended.abrirPdf(getActivity(), target);
                                    } else {
                                        // A failed download shows a retry confirmation dialog
                                        // here, where the plain and statement tasks show a toast.
                                        AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.popup_retry_message);
                                    }

                                }
                            }
                        };


                        String downloadBoletoURL = downloadBoletoTO.getUrlBoleto();

                        LogHelper.log(TAG, downloadBoletoURL);

                        aq.download(downloadBoletoURL, target, callback);

                    }



                }
            }
        }
    }
}
