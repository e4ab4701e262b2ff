/*
 * Shows the specialties that can be booked for a search filter and hands the one the user picks
 * back to the calling screen. The fragment reads the filter from its arguments. When the device is
 * online it starts a background task that posts the filter's patient, date and location fields to
 * the scheduling endpoint and parses the JSON reply. On completion the task either fills the list
 * or shows an alert. Tapping a row returns it with RESULT_OK, unless the row carries an alert
 * text. onDestroy cancels the task so no result reaches a screen that is gone.
 */
package br.com.lannevio.consulta.especialidade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.consulta.PesquisaConsultaFiltroTO;
import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaWS;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.util.HashMap;
import java.util.Map;

public class EspecialidadeConsultaActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {

        return getString(R.string.especialidade);
    }

    @Override
    public Fragment getFragment() {

        // The intent extras become the fragment's arguments, which is how the
        // "filtroPesquisaConsultaTO" parcel read in onCreateView arrives.
        Fragment f = new Frag();
        f.setArguments(getIntent().getExtras());

        return f;
    }

    public static class Frag extends ListFragment {

        private View viewPrincipal;

        private CustomizacaoCliente customizacaoCliente;

        private PesquisaConsultaFiltroTO filtroTO;

        /**
         * Kept so onDestroy can cancel the load; stays null when the screen opened offline.
         */
        private Processo processo;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            new AnalyticsHelper(getActivity()).trackScreen("Especialidade (Consulta)");
            // The ListFragment's own default view is kept and recoloured instead of inflating a
            // custom layout.
            viewPrincipal = super.onCreateView(inflater, container, savedInstanceState);
            viewPrincipal.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));

            customizacaoCliente = new CustomizacaoCliente(getActivity());
            // Must be set before the task starts, because doInBackground reads filtroTO on the
            // worker thread.
            filtroTO = getArguments().getParcelable("filtroPesquisaConsultaTO");

            // Offline, no task is started, so the list stays without an adapter and only the toast
            // is shown.
            if (FragmentExtended.isOnline(getActivity())) {
                processo = new Processo();
                AsynctaskHelper.executeAsyncTask(processo);
            } else {
                FragmentExtended.toastResource(getActivity(), R.string.offline);
            }

            return viewPrincipal;
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {

            // Rows come from the adapter that onPostExecute sets, so the cast matches its element
            // type.
            EspecialidadeConsultaTO especialidade = (EspecialidadeConsultaTO) l.getAdapter().getItem(position);

            // A non-blank alert blocks selection: the message is shown and the screen stays open.
            if (StringHelper.isNotBlank(especialidade.getAlerta())) {
                AlertAndroid.showCriticaDialog(getContext(), especialidade.getAlerta());
            } else {
                Intent intent = new Intent();
                // The caller reads the chosen specialty under the key "EspecialidadeConsultaTO".
                intent.putExtra("EspecialidadeConsultaTO", (Parcelable) especialidade);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }

        @Override
        public void onDestroy() {

            super.onDestroy();

            if (processo != null) {
                // With true the worker thread may be interrupted. A cancelled AsyncTask does not
                // deliver onPostExecute, and the isCancelled check there guards the same case.
                processo.cancel(true);
            }
        }

        class Processo extends AsyncTask<Void, String, Boolean> {

            private static final String TAG = "ProcessoLoadEspecialidade";

            /**
             * Written on the worker thread and read in onPostExecute; only set when doInBackground
             * returns true.
             */
            private RetornoListaWS<EspecialidadeConsultaTO> retornoWS;

            @Override
            protected Boolean doInBackground(Void... params) {

                Boolean result;

                try {
                    // Connectivity is checked again because it may have dropped between starting
                    // the task and running it.
                    if (FragmentExtended.isOnline(getActivity())) {

                        // passa os parametros para buscar as especialidades
                        // retorna uma lista de especialidades
                        String idOperadora = customizacaoCliente.getIdOperadora();

                        // A reply holding one object where a list is expected is read as a
                        // one-element list.
                        ObjectMapper mapper = new ObjectMapper()
                                .enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
                        Map<String, String> parameters = new HashMap<String, String>();
                        parameters.put("ID_SISTEMA_INTERNO", filtroTO.getPacienteTO().getLoginTO().getID_SISTEMA_INTERNO());
                        // The date is sent as year/month/day separated by slashes.
                        parameters.put("DATA_DE", DataHelper.format(filtroTO.getData(), "yyyy/MM/dd"));
                        if (filtroTO.getPacienteTO() != null) {
                            String idPlano = filtroTO.getPacienteTO().getIdPlano();
                            // CONV_ID prefers idPlano and falls back to getIdPlanoJson only when
                            // idPlano is null.
                            parameters.put("CONV_ID",
                                    idPlano == null ? filtroTO.getPacienteTO().getIdPlanoJson() : idPlano);
                            parameters.put("PAC_MATR", filtroTO.getPacienteTO().getMatricula());
                            // The old registration number is sent only when it is non-blank.
                            if (StringHelper.isNotBlank(filtroTO.getPacienteTO().getMatriculaAntiga())) {
                                parameters.put("PAC_MATR_ANTIGO", filtroTO.getPacienteTO().getMatriculaAntiga());
                            }
                        }
                        parameters.put("id_operadora", idOperadora);
                        if (filtroTO.getLocalConsultaTO() != null) {
                            // The same location id is sent under two parameter names.
                            parameters.put("UNI_ATE_ID", filtroTO.getLocalConsultaTO().getId());
                            parameters.put("UNIDADE", filtroTO.getLocalConsultaTO().getId());
                        }
                        if (filtroTO.getPacienteTO() != null) {
                            parameters.put("integracao", filtroTO.getPacienteTO().getObjetoIntegracao());
                        }
                        // The service route is passed as a query parameter on the customer's base
                        // scheduling URL.
                        String localBuscaEspecialidades = customizacaoCliente.getUrlBaseAgendamento()
                                + "?route=webservice/routing/especialidadeDisponivel";

                        RequestHelper request = new RequestHelper(getContext());
                        String json = request.post(TAG, localBuscaEspecialidades, parameters);

                        // The anonymous TypeReference keeps the generic type, so the records are
                        // built as EspecialidadeConsultaTO rather than maps.
                        retornoWS = mapper.readValue(json, new TypeReference<RetornoListaWS<EspecialidadeConsultaTO>>() {
                        });

                        result = true;
                    } else {
                        result = false;
                    }
                } catch (Exception e) {
                    // Any failure in the request or in parsing is logged and reported as false,
                    // which leads to the generic error dialog.
                    LogHelper.log(e);
                    result = false;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean success) {

                // Skips all UI work once the fragment has cancelled the task.
                if (!isCancelled()) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    if (!success) {
                        // commitAllowingStateLoss lets the dialog be added even if the activity
                        // state was already saved.
                        ft.add(AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca),
                                "AlertDialogFragment").commitAllowingStateLoss();
                    } else {
                        // A false status means the service rejected the query; its messages are
                        // shown and no adapter is set.
                        if (!retornoWS.getStatus()) {
                            AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                        } else {
                            EspecialidadeConsultaAdapter lista = new EspecialidadeConsultaAdapter(getActivity(),
                                    retornoWS.getRegistros());
                            setListAdapter(lista);

                            // An empty list gets a dialog whose positive button closes the screen,
                            // since nothing can be chosen.
                            if (lista.isEmpty()) // se a lista estiver vazia
                            {
                                AlertDialogFragment fragment = AlertDialogFragment
                                        .newInstance(R.string.informacao, R.string.especialidade_nao_encontrada);
                                fragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // caso a lista de especialidades
                                        // esteja vazia
                                        // fecha a tela de especialidades
                                        getActivity().finish();
                                    }
                                });
                                ft.add(fragment, "AlertDialogFragment").commitAllowingStateLoss();
                            }
                        }
                    }
                }
            }
        }
    }
}
