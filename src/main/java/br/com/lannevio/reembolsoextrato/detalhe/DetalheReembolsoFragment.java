/*
 * Shows one reimbursement's detail as a list. onCreateView builds the header and footer views,
 * reads the Reembolso argument and starts a ProcessoDetalhe fetch through refresh. When the fetch
 * ends, a failure shows an alert that closes the activity, a false service status shows the
 * service's criticism messages, and success fills the header, footer and item rows. The running
 * task is kept in a field so that a new refresh or onDestroy cancels it. Header links open the
 * provider dialog, the status history and the attached documents, and the documents link first
 * asks for storage permission.
 */
package br.com.lannevio.reembolsoextrato.detalhe;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.reembolsoextrato.detalhe.documentos.AnexosReembolsoActivity;
import br.com.lannevio.reembolsoextrato.detalhe.historico.HistoricoReembolsoActivity;
import br.com.lannevio.reembolsoextrato.detalhe.prestador.PrestadorDialog;
import br.com.lannevio.reembolsoextrato.model.Reembolso;
import br.com.lannevio.reembolsoextrato.model.ReembolsoDetalhe;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LocationHelper;
import br.com.lannevio.util.RetornoListaComCriticaWS;
import br.com.lannevio.util.widget.ListFragmentBase;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class DetalheReembolsoFragment extends ListFragmentBase {

    /**
     * Request code that links the storage permission request made by the documents link to its
     * answer in onRequestPermissionsResult.
     */
    private final static int PERMISSAO_DOCUMENTOS = 100;
    private View viewHeader;
    private View viewFooter;
    /**
     * Summary passed in under "Reembolso.PARAM". It supplies the key for the fetch and most of the
     * header and footer values.
     */
    private Reembolso reembolsoListTO;
    /**
     * Detail returned by the service. It stays null until a fetch succeeds, and then feeds the
     * item rows and the documents screen.
     */
    private ReembolsoDetalhe reembolsoDetalhe;
    /**
     * Fetch currently running, kept so it can be cancelled before a new one starts or when the
     * fragment is destroyed.
     */
    private ProcessoDetalhe processo;
    private CustomizacaoCliente customizacaoCliente;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The base class is set up with the inflater first; mainView, returned at the end, is not
        // assigned in this fragment.
        init(inflater);
        customizacaoCliente = new CustomizacaoCliente(getActivity());

        // Header and footer are inflated without a parent and are only attached to the list in
        // fillFields, after the data arrives.
        viewHeader = inflater.inflate(R.layout.ly_detalhe_reembolso_header, null);
        // When the client customization hides the protocol, both its label and its value are
        // removed from the header.
        if (!customizacaoCliente.getExibeProtocoloReembolso()) {
            AQuery aQuery = new AQuery(viewHeader);
            aQuery.id(R.id.label_protocolo).gone();
            aQuery.id(R.id.textview_protocolo).gone();
        }
        viewFooter = inflater.inflate(R.layout.ly_detalhe_reembolso_footer, null);
        Button excluir = (Button) viewFooter.findViewById(R.id.botao_excluir);
        // The footer's delete button is always hidden on this screen.
        excluir.setVisibility(View.GONE);

        // This must be read before refresh, because the background task takes this object as its
        // only parameter.
        reembolsoListTO = getArguments().getParcelable("Reembolso.PARAM");

        // When offline, waitConnection is called instead of starting a fetch.
        if (FragmentExtended.isOnline(getActivity())) {
            refresh();
        } else {
            waitConnection();
        }

        setHasOptionsMenu(true);

        return mainView;
    }

    /**
     * Cancels any earlier task before starting another, so only the newest result reaches the
     * screen. The task runs on the thread pool executor rather than the default serial queue.
     */
    @Override
    protected void refresh() {
        if (processo != null) {
            processo.cancel(true);
        }
        processo = new ProcessoDetalheImpl(getContext());
        processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, reembolsoListTO);
    }

    /**
     * Connects the shared fetch task to this fragment's UI: progress before the fetch, and one of
     * three outcomes after it.
     */
    private class ProcessoDetalheImpl extends ProcessoDetalhe{

        public ProcessoDetalheImpl(Context context) {
            super(context);
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            // Drops the result of a task that refresh or onDestroy has cancelled.
            if (isCancelled()) {
                return;
            }

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // doInBackground returns false when offline or on any exception, which leaves
            // retornoWS null. Either case shows a non-cancelable alert whose positive button
            // finishes the activity.
            if (!sucesso || getRetornoWS() == null) {
                AlertDialogFragment alert = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
                alert.setCancelable(false);
                alert.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
                // commitAllowingStateLoss lets the alert be added even if the task finishes after
                // the fragment's state was saved.
                ft.add(alert, AlertDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
            } else {
                RetornoListaComCriticaWS retornoWS = getRetornoWS();

                //exibo critica do WS
                if (retornoWS != null && !retornoWS.getStatus()) {
                    // A false status carries the service's criticism list. CriticaFrag shows it,
                    // with the close-activity flag set to true.
                    CriticaFrag criticaFrag = new CriticaFrag();
                    Bundle args = new Bundle();
                    args.putSerializable("criticaCloseActivityParam", true);
                    // The list is copied into an ArrayList so it can be stored as a Serializable
                    // argument.
                    args.putSerializable("criticaTOList", new ArrayList(retornoWS.getCriticaList()));
                    criticaFrag.setArguments(args);
                    getFragmentManager().beginTransaction()
                            .add(criticaFrag, null)
                            .commitAllowingStateLoss();
                } else {//exibo os dados
                    // Replaces the progress view with the list before the fields are filled.
                    showListview();
                    // Only the first element of the data list is used; this is reached only when
                    // retornoWS is non-null with a true status.
                    reembolsoDetalhe = (ReembolsoDetalhe) retornoWS.getData().get(0);
                    fillFields();
                }

            }
        }
    }

    /**
     * Binds the header from the summary passed in and from the fetched detail, then formats the
     * footer totals. Finally it attaches the header and footer and sets the item adapter. It runs
     * only after a successful fetch has set reembolsoDetalhe.
     */
    private void fillFields() {
        GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getActivity());
        AQuery aQueryVH = new AQuery(viewHeader);

        // coalesce shows an empty string when the summary has no protocol.
        aQueryVH.id(R.id.textview_protocolo).text(StringHelper.coalesce(reembolsoListTO.getProtocolo(),""));
        aQueryVH.id(R.id.textview_data).text(R.string.enviado_dia_, reembolsoListTO.getDataInclusaoFormatada());
        aQueryVH.id(R.id.textview_status).text(reembolsoListTO.getStatusDescricao()).textColorId(R.color.theme_color);
        // The requester's name is looked up in the local family group by matricula, then by the
        // old matricula. If neither matches, the solicitante view keeps its layout state.
        GrupoFamiliaTO grupoFamilia = grupoFamiliaDAO.findByMatricula(reembolsoListTO.getMatriculaBeneficiario());
        if(grupoFamilia != null){
            aQueryVH.id(R.id.textview_solicitante).text(grupoFamilia.getNome()).visible();
        }else{
            grupoFamilia = grupoFamiliaDAO.findByMatriculaAntiga(reembolsoListTO.getMatriculaBeneficiario());
            if(grupoFamilia != null){
                aQueryVH.id(R.id.textview_solicitante).text(grupoFamilia.getNome()).visible();
            }
        }

        aQueryVH.id(R.id.textview_prestador).text(reembolsoListTO.getNomePrestador());

        // Tapping the provider area opens PrestadorDialog for this reimbursement. A plain commit
        // is used, since this runs on a user click.
        aQueryVH.id(R.id.layout_prestador).clickable(true).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment dialog = PrestadorDialog.newInstance(reembolsoListTO);
                getActivity().getSupportFragmentManager().beginTransaction().add(dialog, "dialogPrestador").commit();
            }
        });

        // When a theme font color is configured, it replaces the color of the provider and
        // documents texts.
        if(customizacaoCliente.getFontColorTheme() != null){
            aQueryVH.id(R.id.textview_prestador).textColor(customizacaoCliente.getFontColorTheme());
            aQueryVH.id(R.id.textview_documentos).textColor(customizacaoCliente.getFontColorTheme());
        }

        // The status row links to the history screen only when the client uses reimbursement
        // history. The tap opens the screen only when isOnlineWithPopup reports a connection.
        if(customizacaoCliente.getUtilizaHistoricoReembolso()) {
            aQueryVH.id(R.id.layout_status).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                        Intent intent = new Intent(getActivity(), HistoricoReembolsoActivity.class);
                        intent.putExtra("Reembolso.PARAM", reembolsoListTO);
                        DetalheReembolsoFragment.this.startActivity(intent);
                    }
                }
            });
        }

        // The documents link and its two dividers appear only when the detail lists at least one
        // document. A null or empty list leaves them in their layout state.
        if(reembolsoDetalhe.getDocumentos() != null && !reembolsoDetalhe.getDocumentos().isEmpty()) {
            aQueryVH.id(R.id.divider_documentos_header).visible();
            aQueryVH.id(R.id.divider_documentos_footer).visible();
            aQueryVH.id(R.id.layout_documentos_enviados).visible().clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without write storage permission, the tap only requests it. If the
                    // permission is granted, onRequestPermissionsResult opens the documents
                    // screen, so the user does not need to tap again.
                    if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSAO_DOCUMENTOS);
                    } else {
                        Intent intent = new Intent(getActivity(), AnexosReembolsoActivity.class);
                        intent.putExtra("Reembolso.ReembolsoDetalhe", reembolsoDetalhe);
                        DetalheReembolsoFragment.this.startActivity(intent);
                    }
                }
            });
        }

        //Observações.
        if (StringHelper.isNotBlank(reembolsoListTO.getObservacao())) {
            // A blank observation leaves this section as laid out; otherwise the text is shown
            // trimmed.
            aQueryVH.id(R.id.divider_observacao).visible();
            aQueryVH.id(R.id.layout_observacao).visible();
            aQueryVH.id(R.id.textview_observacoes).text(reembolsoListTO.getObservacao().trim());
        }

        //footer
        AQuery aQueryVF = new AQuery(viewFooter);
        // The currency format uses the Brazilian locale, so a value such as 1234.5 appears as R$
        // 1.234,50.
        NumberFormat numberFormat = DecimalFormat.getCurrencyInstance(LocationHelper.LOCALE_BRASIL);
        aQueryVF.id(R.id.textview_vlr_solicitado).text(numberFormat.format(reembolsoListTO.getValorApresentadoDouble()));
        aQueryVF.id(R.id.textview_vlr_aprovado).text(numberFormat.format(reembolsoListTO.getValorReembolsadoDouble()));

        // Header and footer are added as non-selectable views before setAdapter. The transparent
        // selector removes the press highlight on rows.
        listView.addHeaderView(viewHeader, null, false);
        listView.setHeaderDividersEnabled(false);
        listView.addFooterView(viewFooter, null, false);
        // Each item of the fetched detail becomes one row built by ItemReembolsoAdapter.
        listView.setAdapter(new ItemReembolsoAdapter(getActivity(), reembolsoDetalhe.getItens()));
        listView.setSelector(android.R.color.transparent);
    }

    /**
     * Completes the documents tap once storage permission is granted. A denial, or an empty result
     * array from an interrupted request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSAO_DOCUMENTOS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getActivity(), AnexosReembolsoActivity.class);
            intent.putExtra("Reembolso.ReembolsoDetalhe", reembolsoDetalhe);
            DetalheReembolsoFragment.this.startActivity(intent);
        }
    }

    /**
     * Cancels the running fetch so its result is not applied to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (processo != null) {
            processo.cancel(true);
        }
    }
}
