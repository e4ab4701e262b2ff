/*
 * Shows the details of one card-copy request. The activity wraps Frag and hands it its intent
 * extras; Frag reads the SegundaViaTO under SegundaViaTO.PARAM and, when online, starts
 * ProcessoDetalhe, which loads the full request from "solicitacao/carregar" off the main thread.
 * On success fillFields writes protocol, reason, delivery form, status, date and an optional
 * address into a header view and lists the beneficiaries under it; tapping the status opens
 * HistoricoSegundaViaActivity with the same request. The processo field keeps a single load task,
 * cancelled on each refresh and on destroy.
 */
package br.com.lannevio.segundavia.detalhe;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.segundavia.SegundaViaTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListFragmentBase;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DetalheSegundaViaActivity extends ContainerFragActivity {

    /**
     * The fragment's arguments are this activity's intent extras, so whoever starts this screen
     * must put a SegundaViaTO under SegundaViaTO.PARAM.
     */
    @Override
    public Fragment getFragment() {
        Frag f = new Frag();
        f.setArguments(getIntent().getExtras());
        return f;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.detalhes);
    }

    public static class Frag extends ListFragmentBase {

        private static final String TAG = "DetalheSegundaVia";

        /**
         * The running load task, kept so a later refresh or onDestroy can cancel it.
         */
        private ProcessoDetalhe processo;

        /**
         * The request received from the caller; only its id goes to the server, and this same
         * object is forwarded to the history screen.
         */
        private SegundaViaTO segundaViaTO;

        /**
         * The fuller copy returned by the server, assigned in onPostExecute just before fillFields
         * reads it.
         */
        private SegundaViaTO segundaViaDetalheTO;

        /**
         * Header inflated in onCreateView and attached above the beneficiary list in fillFields.
         */
        private View viewHeader;

        private CustomizacaoCliente customizacaoCliente;

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            init(inflater);

            new AnalyticsHelper(getActivity()).trackScreen("Detalhe Segunda Via");

            // Inflated with no parent because ListView.addHeaderView attaches it later.
            viewHeader = inflater.inflate(R.layout.ly_detalhe_segunda_via_header, null);

            customizacaoCliente = new CustomizacaoCliente(getActivity());

            segundaViaTO = (SegundaViaTO) getArguments().getSerializable(SegundaViaTO.PARAM);

            // Offline, no request is made now and waitConnection is called instead.
            if (FragmentExtended.isOnline(getActivity()))
                refresh();
            else
                waitConnection();

            setHasOptionsMenu(true);

            return mainView;
        }

        @Override
        protected void refresh() {
            // Cancelling the previous task first means an older response cannot reach
            // onPostExecute after a newer load has started.
            if (processo != null)
                processo.cancel(true);

            processo = new ProcessoDetalhe();
            AsynctaskHelper.executeAsyncTask(processo);
        }

        class ProcessoDetalhe extends AsyncTask<String, String, Boolean> {

            private RetornoMensageriaWS<SegundaViaTO, CriticaMensageriaTO> retornoWS;

            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected Boolean doInBackground(String... params) {
                try {

                    // Connectivity is checked again because it can change before the task runs;
                    // returning false leads to the same error dialog as a failed request.
                    if (!FragmentExtended.isOnline(getActivity())) {
                        return false;
                    }

                    // Start time of the request, handed to RequestHelper.fakeDelay once the
                    // response is read.
                    Date d = new Date();

                    ObjectMapper mapper = ProcessoConfiguracao.mapper;

                    // Builds the generic type RetornoMensageriaWS<SegundaViaTO,
                    // CriticaMensageriaTO> so Jackson binds the envelope's data and critique lists
                    // to those classes; a plain class literal would lose the type arguments.
                    JavaType ref = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class,
                            SegundaViaTO.class, CriticaMensageriaTO.class);

                    Map<String, Object> par = new HashMap<>();
                    // The request is identified only by its id, sent as the
                    // "id_solicitacao_cartao" parameter.
                    par.put("id_solicitacao_cartao", segundaViaTO.getId());

                    String url = customizacaoCliente.getUrlBaseSegundaVia() + "solicitacao/carregar";

                    retornoWS = mapper.readValue(new RequestHelper(getActivity())
                            .get(TAG, url, par), ref);

                    RequestHelper.fakeDelay(d);

                    return true;

                } catch (Exception e) {
                    // Any exception, whether from the network, from parsing or from a missing
                    // request, is logged and turned into false.
                    LogHelper.log(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // A cancelled task must not touch the views, since a newer task or onDestroy has
                // replaced it.
                if (isCancelled())
                    return;

                FragmentTransaction ft = getFragmentManager().beginTransaction();

                // Without the detail there is nothing to show, so a non-cancelable dialog appears
                // whose positive button closes the activity; commitAllowingStateLoss lets it be
                // added even after the activity state was saved.
                if (!result) {
                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
                    alertDialogFragment.setCancelable(false);
                    alertDialogFragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
                    ft.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                    return;
                }

                // The server answered but flagged an error: its critique messages are shown and
                // the list is not revealed.
                if (retornoWS != null && !retornoWS.getStatus()) {
                    AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                    return;
                }

                showListview();

                // The detail is the first element of the returned data list.
                segundaViaDetalheTO = retornoWS.getData().get(0);

                fillFields();
            }

        }

        private void fillFields() {
            AQuery aQuery = new AQuery(viewHeader);
            aQuery.id(R.id.textview_protocolo).text("#" + segundaViaDetalheTO.getProtocolo());
            aQuery.id(R.id.textview_motivo).text(segundaViaDetalheTO.getMotivo());
            aQuery.id(R.id.textview_forma_entrega).text(segundaViaDetalheTO.getForma());
            aQuery.id(R.id.textview_status).text(segundaViaDetalheTO.getDescription());
            aQuery.id(R.id.textview_status).text(segundaViaDetalheTO.getDescription());

            if (segundaViaDetalheTO.getData() != null) {
                String data = DataHelper.format(segundaViaDetalheTO.getData());
                aQuery.id(R.id.textview_data).text(getString(R.string.data_solicitacao__, data));

            } else {
                aQuery.id(R.id.textview_data).gone();
            }

            // The history screen gets the request received from the caller, since it needs only
            // the id.
            aQuery.id(R.id.layout_status).clicked(v -> {
                Intent i = new Intent(getActivity(), HistoricoSegundaViaActivity.class);
                i.putExtra(SegundaViaTO.PARAM, segundaViaTO);
                startActivity(i);
            });

            // The address block and its divider are revealed only when the server returned an
            // alternative address.
            if (segundaViaDetalheTO.getEndereco() != null) {
                aQuery.id(R.id.layout_endereco).visible();
                aQuery.id(R.id.divider_endereco).visible();
                aQuery.id(R.id.textview_endereco).text(segundaViaDetalheTO.getEndereco());
            }

            listView.setHeaderDividersEnabled(false);
            listView.setFooterDividersEnabled(false);
            // Passing false for isSelectable keeps taps on the header from acting as list item
            // clicks; the status row handles its own click.
            listView.addHeaderView(viewHeader, null, false);
            listView.setDividerHeight(0);
            listView.setAdapter(new ItemSegundaViaAdapter(getActivity(), segundaViaDetalheTO.getBeneficiarios()));
            listView.setSelector(android.R.color.transparent);
        }

        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
        }

        public boolean onOptionsItemSelected(MenuItem item) {

            if (item.getItemId() == R.id.menu_ver_comprovante) {

                // The receipt menu item only runs the connectivity check with its popup, then
                // consumes the event.
                FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager());

                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Cancels a pending load so onPostExecute does not run against a destroyed fragment.
         */
        public void onDestroy() {
            super.onDestroy();

            if (processo != null)
                processo.cancel(true);
        }

    }

}
