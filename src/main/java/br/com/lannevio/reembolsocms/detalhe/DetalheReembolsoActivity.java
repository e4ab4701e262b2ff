/*
 * Shows the details of one reimbursement request and lets the user cancel it. The activity passes
 * its intent extras to the fragment and first shows a success dialog when the boolean under
 * PARAM_CANCELAMENTO is true. The fragment reads the request from its arguments, relabels the
 * totals from stored configuration, then runs Processo, which fetches the details from the
 * "reembolso/detalhes" endpoint. On success it fills a header view, lists the expenses and appends
 * any custom form groups as a footer. The delete menu item, after confirmation, starts
 * ProcessoCancelar, which calls "reembolso/cancelar" and then reopens the list activity with the
 * cancellation flag set.
 */
package br.com.lannevio.reembolsocms.detalhe;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.reembolsocms.ConfiguracaoReembolsoPrefs;
import br.com.lannevio.reembolsocms.lista.ReembolsoCMSActivity;
import br.com.lannevio.reembolsocms.to.ConfiguracaoTO;
import br.com.lannevio.reembolsocms.to.ProtocoloDetalheTO;
import br.com.lannevio.reembolsocms.to.ProtocoloGrupoTO;
import br.com.lannevio.reembolsocms.to.ReembolsoTO;
import br.com.lannevio.solicitacaoautorizacao.detalhe.AnexosActivity;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.CriticaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LocationHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListFragmentBase;
import br.com.zalvelio.common.cpfcnpj.CPFCNPJHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DetalheReembolsoActivity extends ContainerFragActivity {
    /**
     * Intent extra key for a boolean: ProcessoCancelar.backList sets it to true when reopening the
     * list, and getFragment reads the same key from this activity's own extras.
     */
    public static final String PARAM_CANCELAMENTO = "Success";
    private CustomizacaoCliente customizacaoCliente;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        customizacaoCliente = new CustomizacaoCliente(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.detalhes);
    }

    @Override
    public Fragment getFragment() {
        // An empty Bundle is used when the intent has no extras, so setArguments always receives a
        // non-null bundle.
        Bundle args = getIntent().getExtras();
        if (args == null)
            args = new Bundle();
        else {
            // getBoolean returns false for an absent key, so the success dialog appears only when
            // the caller explicitly put true under PARAM_CANCELAMENTO.
            boolean sucesso = args.getBoolean(PARAM_CANCELAMENTO);
            if (sucesso)
                AlertAndroid.showConfirmDialog(getContext(), null, "Solicitação cancelada com sucesso!");
        }

        Fragment frag = new DetalheReembolsoFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Detail screen built on ListFragmentBase. The expense list fills the list view, the request
     * summary becomes its header and any custom form groups become its footer. The fields hold the
     * request from the arguments, the running fetch task and the "solicitado" flag, which controls
     * the delete item.
     */
    public static class DetalheReembolsoFragment extends ListFragmentBase {
        private static final String TAG = "DetalheReembolsoCMS";
        private ReembolsoTO reembolsoTO;
        private View viewHeader;
        private Processo processo;
        private boolean mSolicitado;
        private CustomizacaoCliente customizacaoCliente;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            init(inflater);

            // Setar labels personalizados/customizados
            ConfiguracaoTO configuracaoTO = ConfiguracaoReembolsoPrefs.get(getContext());

            // The request passed in by the caller. Only its id is sent in the fetch, and its
            // getIdMsUsuario helps decide the delete item's visibility.
            reembolsoTO = (ReembolsoTO) getArguments().getSerializable("ReembolsoTO");
            mSolicitado = getArguments().getBoolean("solicitado");
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            // Inflated without a parent. fillFields later attaches it as a non-selectable list
            // header.
            viewHeader = inflater.inflate(R.layout.ly_reembolsocms_detalhe, null);

            TextView txViewValorGlosado = (TextView) viewHeader.findViewById(R.id.textview_valor_glosado_label);
            TextView txViewValorCoparticipacao = (TextView) viewHeader.findViewById(R.id.textview_total_coparticipacao_label);
            TextView txViewValorUsoIndevido = (TextView) viewHeader.findViewById(R.id.textview_total_uso_indevido_label);
            TextView txViewValorReembolsado = (TextView) viewHeader.findViewById(R.id.textview_total_reembolsado_label);

            // Each label becomes "Total " followed by the configured label in lower case, so a
            // configured "Valor Glosado" shows as "Total valor glosado". These four configured
            // labels must be non-null, because toLowerCase is called on them directly.
            String glosa = "Total " + configuracaoTO.getLabelValorGlosado().toLowerCase();
            String coparticipacao = "Total " + configuracaoTO.getLabelCoparticipacao().toLowerCase();
            String usoIndevido = "Total " + configuracaoTO.getLabelUsoIndevido().toLowerCase();
            String reembolsado = "Total " + configuracaoTO.getLabelValorReembolsado().toLowerCase();

            txViewValorGlosado.setText(glosa);
            txViewValorCoparticipacao.setText(coparticipacao);
            txViewValorUsoIndevido.setText(usoIndevido);
            txViewValorReembolsado.setText(reembolsado);

            // The fetch starts only when the device is online. Otherwise only a toast is shown and
            // no request is made.
            if (FragmentExtended.isOnline(getActivity())) {
                refresh();
            } else {
                FragmentExtended.toastResource(getActivity(), R.string.offline);
            }
            setHasOptionsMenu(true);
            // mainView is the view prepared by init(inflater) at the start of this method.
            return mainView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_delet, menu);

            MenuItem item = menu.findItem(R.id.delet);

            getArguments().getBoolean("Success", false);
            // The delete item is visible only for a request flagged "solicitado" whose
            // getIdMsUsuario is null. Every other combination hides it.
            if (mSolicitado && reembolsoTO.getIdMsUsuario() == null) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }

            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(final MenuItem item) {
            if (item.getItemId() == R.id.delet) {
                // The cancel task starts only from the confirm button's listener. No listener is
                // given for the other button.
                AlertAndroid.showConfirmarCancelarDialog(getContext(), getContext().getString(R.string.atencao),
                        getContext().getString(R.string.confirmar_exclusao), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the thread pool executor so it does not queue behind other
                        // AsyncTasks on the default serial executor.
                        new ProcessoCancelar(getContext(), reembolsoTO, item).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }, null);
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        protected void refresh() {
            // Cancels a fetch that is still running before starting a new one, so only the latest
            // Processo can fill the views. The field always holds the newest task, which onDestroy
            // cancels.
            if (processo != null)
                processo.cancel(true);
            AsynctaskHelper.executeAsyncTask(processo = new Processo());
        }

        /**
         * Fetches the request details. doInBackground returns true only when the response parsed
         * and its data list is non-empty. onPostExecute then shows either a server-access error,
         * the server's critiques, or the filled screen.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {

            private RetornoMensageriaWS<ReembolsoTO, CriticaMensageriaTO> retornoWS;

            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected Boolean doInBackground(Void... args) {
                try {

                    // Checked again here because the network may drop between refresh and the
                    // background run. Being offline counts as a failure.
                    if (!FragmentExtended.isOnline(getActivity()))
                        return false;
                    Date initDate = new Date();
                    ObjectMapper mapper = ProcessoConfiguracao.mapper;
                    // Builds the generic type RetornoMensageriaWS<ReembolsoTO,
                    // CriticaMensageriaTO> so Jackson maps the data list to ReembolsoTO and the
                    // critiques to CriticaMensageriaTO.
                    JavaType signUpWrapperType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, ReembolsoTO.class,
                            CriticaMensageriaTO.class);

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("id_reembolso", String.valueOf(reembolsoTO.getIdReembolso()));

                    String endPoint = customizacaoCliente.getUrlBaseReembolsoCMS() + "reembolso/detalhes";
                    retornoWS = mapper.readValue(new RequestHelper(getContext()).get(TAG, endPoint,
                                    params), signUpWrapperType);
                    RequestHelper.fakeDelay(initDate);
                    return (retornoWS != null && retornoWS.getData() != null && !retornoWS.getData().isEmpty());
                } catch (Exception e) {
                    LogHelper.log(e);
                    return false;
                }

            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Results are dropped once the task has been cancelled by refresh or onDestroy.
                if (!isCancelled()) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    if (!result) {
                        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(null, null, R.string.falha_acesso_servidor);
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // state was saved, where a plain commit would throw.
                        fragmentTransaction.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                    } else {
                        // A parsed response whose status is false shows the server's critiques
                        // instead of data. On success only the first element of the data list is
                        // displayed.
                        if (retornoWS != null && !retornoWS.getStatus()) {
                            AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                        } else {
                            showListview();
                            fillFields(retornoWS.getData().get(0));
                        }
                    }
                }

            }

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling here keeps a late result from touching the views of a destroyed fragment.
            if (processo != null)
                processo.cancel(true);

        }

        /**
         * Writes the fetched request into viewHeader through AQuery, then attaches the header and
         * the expense adapter to the list. Money values are formatted as currency for
         * LocationHelper.LOCALE_BRASIL.
         */
        private void fillFields(ReembolsoTO retornoWS) {

            Locale locale = LocationHelper.LOCALE_BRASIL;
            NumberFormat formatter = NumberFormat.getCurrencyInstance(locale);

            AQuery aQuery = new AQuery(viewHeader);

            aQuery.id(R.id.textview_protocolo).text(retornoWS.getProtocolo());

            // The batch number is written only when it is non-blank. Otherwise the view keeps the
            // text from its layout.
            if (retornoWS.getNumeroLote() != null && retornoWS.getNumeroLote().trim().length() > 0) {
                aQuery.id(R.id.textview_numero_lote).text(retornoWS.getNumeroLote());
            }

            aQuery.id(R.id.textview_status).text(retornoWS.getStatusAsString());
            // Tapping the status row opens SituacaoActivity with the fetched request, not the one
            // from the arguments, under the "ReembolsoTO" extra.
            aQuery.id(R.id.layout_status).clicked(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SituacaoActivity.class);
                    intent.putExtra("ReembolsoTO", retornoWS);
                    startActivity(intent);
                }

            });

            aQuery.id(R.id.textview_label_data).text(customizacaoCliente.getLabelDataPagamentoReembolso());
            // A missing payment date shows the "indisponivel" string instead of a date.
            if (retornoWS.getDataPagamento() != null)
                aQuery.id(R.id.textview_data_pagamento).text(DataHelper.format(retornoWS.getDataPagamento()));
            else
                aQuery.id(R.id.textview_data_pagamento).text(getString(R.string.indisponivel));

            // Observacao
            if (StringHelper.isNotBlank(retornoWS.getObservacao()))
                aQuery.id(R.id.textview_observacao).text(retornoWS.getObservacao());
            else {
                aQuery.id(R.id.textview_observacao).text(getString(R.string.nao_ha));
            }

            aQuery.id(br.com.lannevio.mutua.R.id.textview_nome).text(retornoWS.getNomeTitular());
            if (StringHelper.isNotBlank(retornoWS.getCpfTitular()))
                aQuery.id(R.id.textview_cpf).text(CPFCNPJHelper.formatarCpf(retornoWS.getCpfTitular()));

            String telefone = StringHelper.isNotBlank(retornoWS.getTelefone()) ? retornoWS.getTelefone() : getString(R.string.nao_informado);
            aQuery.id(R.id.textview_telefone).text(telefone);
            // Each total goes straight into NumberFormat.format, so a null total would throw here.
            aQuery.id(R.id.textview_total_despesas).text(formatter.format(retornoWS.getValorTotalDespesa()));
            aQuery.id(R.id.textview_total_glosado).text(formatter.format(retornoWS.getValorTotalGlosado()));
            aQuery.id(R.id.textview_total_cooparticipacao).text(formatter.format(retornoWS.getValorTotalCoparticipacao()));
            aQuery.id(R.id.textview_total_uso_indevido).text(formatter.format(retornoWS.getValorTotalUsoIndevido()));
            aQuery.id(R.id.textview_total_reembolsado).text(formatter.format(retornoWS.getValorTotalReembolsado()));

            listView.setHeaderDividersEnabled(false);
            listView.setFooterDividersEnabled(false);
            // Added with isSelectable false, so the summary scrolls with the expenses but does not
            // react to item clicks.
            listView.addHeaderView(viewHeader, null, false);
            listView.setDividerHeight(0);
            listView.setAdapter(new ItemReembolsoAdapter(getActivity(), retornoWS.getDespesas()));
            // A transparent selector hides the pressed highlight on the expense rows.
            listView.setSelector(android.R.color.transparent);

            // Custom groups are appended only when the list exists and is non-empty.
            if (retornoWS.getFormularioCustom() != null && !retornoWS.getFormularioCustom().isEmpty()) {
                fillFieldsCustom(retornoWS.getFormularioCustom());
            }

        }

        /**
         * Builds one vertical LinearLayout and adds it as the list footer. For each group it holds
         * an upper-case title followed by one label/value row per field. How a value is shown
         * depends on its type: "file" shows an attachment count that opens AnexosActivity,
         * "select" and "select_list" show the option label or "-", and other types show the raw
         * value with CPF or mobile formatting by class.
         */
        private void fillFieldsCustom(List<ProtocoloGrupoTO> listProtocoloGrupoTO) {

            // 16 dp and 8 dp converted to pixels. The 16 dp value serves both as the container's
            // bottom padding and as the group title's left, top and right padding.
            int marginTop = (int) AndroidUtils.pxFromDp(getContext(), 16);
            int paddingTop = (int) AndroidUtils.pxFromDp(getContext(), 8);

            LinearLayout layout = new LinearLayout(getContext());
            layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_dark));
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(0, 0, 0, marginTop);

            for (ProtocoloGrupoTO protocoloGrupoTO : listProtocoloGrupoTO) {

                TextView grupo = new TextView(getContext());
                grupo.setPadding(marginTop, marginTop, marginTop, paddingTop);
                grupo.setText(protocoloGrupoTO.getNome().toUpperCase());
                grupo.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_dark));
                layout.addView(grupo);

                for (ProtocoloDetalheTO protocoloDetalheTO : protocoloGrupoTO.getListProtocoloDetalheTO()) {
                    // Setar label e valor

                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.ly_item_listagem_2_linhas_dividido, null);
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.branco));
                    TextView txViewLabel = (TextView) view.findViewById(R.id.textView1);
                    txViewLabel.setText(protocoloDetalheTO.getLabel());

                    TextView valor = (TextView) view.findViewById(R.id.textView2);
                    // getTipo is called with equals on itself, so every field must have a non-null
                    // type. The file branch is taken only for a non-empty value.
                    if (protocoloDetalheTO.getTipo().equals("file") && protocoloDetalheTO.getValor() != null && !protocoloDetalheTO.getValor
                            ().equals("")) {

                        try {
                            // The value is read as a comma-separated list, so "a,b" counts as 2
                            // attachments. String.split drops trailing empty parts, so "a,b," also
                            // counts 2.
                            int arquivos = protocoloDetalheTO.getValor().split(",").length;
                            valor.setText(getString(R.string.x_arquivos_anexos, String.valueOf(arquivos)));
                            valor.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_color));

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(getContext(), AnexosActivity.class);
                                    // The whole comma-separated string is passed under this key
                                    // for AnexosActivity to read.
                                    intent.putExtra("br.com.lannevio.sendarquivo.retornoparam", protocoloDetalheTO.getValor());
                                    startActivity(intent);
                                }
                            });

                        } catch (Exception ex) {
                            Log.e(TAG, ex.getMessage());
                        }

                    } else {

                        // Blank values, including null, are shown as empty text.
                        if (StringHelper.isBlank(protocoloDetalheTO.getValor()))
                            valor.setText("");
                        else {

                            String valorString = protocoloDetalheTO.getValor();

                            // The class "cpf" is matched case-sensitively, while "celular" below
                            // ignores case.
                            if ("cpf".equals(protocoloDetalheTO.getClasse()))
                                valorString = CPFCNPJHelper.formatarCpf(valorString);

                            if ("celular".equalsIgnoreCase(protocoloDetalheTO.getClasse()) && StringHelper.isNotBlank(valorString) && valorString.trim()
                                    .length() == 11) {

                                // Only an 11-character mobile value is masked: "12345678901"
                                // becomes "(12) 34567-8901".
                                valorString = "(" + valorString.substring(0, 2) + ") " + valorString.substring(2, 7) + "-" + valorString.substring(7);
                            }

                            // For select types the option label replaces any formatting done
                            // above, falling back to "-". This branch is reached only when the raw
                            // value is not blank.
                            if(protocoloDetalheTO.getTipo().equals("select") || protocoloDetalheTO.getTipo().equals("select_list")){
                                valorString = (protocoloDetalheTO.getOptionLabel() != null ? protocoloDetalheTO.getOptionLabel() : "-");
                            }
                            valor.setText(valorString);
                        }

                    }

                    layout.addView(view);

                }

            }
            listView.addFooterView(layout);
        }

        /**
         * Calls the cancel endpoint for the given request and reports the outcome. It keeps its
         * own context, client settings and menu item so that a retry can build a new task with the
         * same inputs.
         */
        public class ProcessoCancelar extends AsyncTask<Void, Void, Boolean> {

            private static final String TAG = "Processo Excluir";
            protected RetornoListaComCriticaGenericWS<Object, CriticaTO> mRetornoWS;
            private final Context mContext;
            private CustomizacaoCliente mCustomizacaoCliente;
            private ObjectMapper mMapper;
            private ReembolsoTO mReembolsoTO;
            private MenuItem mItem;

            public ProcessoCancelar(Context context, ReembolsoTO reembolsoTO, MenuItem item) {

                mContext = context;
                mCustomizacaoCliente = new CustomizacaoCliente(context);
                mMapper = ProcessoConfiguracao.mapper;
                mItem = item;
                mReembolsoTO = reembolsoTO;
            }

            @Override
            protected Boolean doInBackground(Void... args0) {

                try {

                    JavaType genericWSType = mMapper.getTypeFactory().constructParametricType(RetornoListaComCriticaGenericWS.class, Object
                            .class, CriticaTO.class);

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("id_reembolso", String.valueOf(mReembolsoTO.getIdReembolso()));

                    String endPoint = mCustomizacaoCliente.getUrlBaseReembolsoCMS() + "reembolso/cancelar";

                    // The cancel request is sent with GET, carrying the request id as its only
                    // parameter.
                    String response = new RequestHelper(mContext).get(TAG, endPoint, params);

                    mRetornoWS = mMapper.readValue(response, genericWSType);

                    // true only means the call returned and parsed. Whether the server accepted
                    // the cancellation is read from mRetornoWS's status in onPostExecute.
                    return true;

                } catch (Exception e) {
                    LogHelper.log(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                if (!isCancelled()) {

                    if (!result) {

                        // The context is cast to Activity, so this task must be built with an
                        // Activity context. The retry creates a fresh task because an AsyncTask
                        // can execute only once.
                        AlertAndroid.showRetryDialog((Activity) mContext, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                new ProcessoCancelar(getContext(), reembolsoTO, mItem).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        });

                    } else {

                        if (mRetornoWS != null && !mRetornoWS.getStatus()) {

                            AlertAndroid.showCriticaDialog(mContext, mRetornoWS.getCriticaList());

                        } else {
                            mItem.setVisible(true);
                            // The list is reopened only when the user presses the success dialog's
                            // button.
                            AlertAndroid.showConfirmDialog(mContext, R.string.atencao, R.string.reembolso_cancelado_sucesso, new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    backList();
                                }
                            });
                        }
                    }
                }
            }

            /**
             * Reopens ReembolsoCMSActivity with the cancellation flag set to true.
             * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of it in
             * the task instead of stacking another copy.
             */
            public void backList() {
                Intent it = new Intent(mContext, ReembolsoCMSActivity.class);
                it.putExtra(DetalheReembolsoActivity.PARAM_CANCELAMENTO, true);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(it);
            }
        }
    }
}
