/*
 * Hosts a list screen that fetches the locations available for a booking filter and returns the
 * one chosen. The activity passes its Intent extras, which carry the PesquisaConsultaFiltroTO, to
 * the fragment as arguments. When the device is online, the fragment starts a background Processo
 * on creation. That task posts the filter's patient, date, specialty and service data to the
 * scheduling web service and parses the JSON into a RetornoListaWS of LocalConsultaTO.
 * onPostExecute then shows an error, the service's critique, the list (plus a dialog when it is
 * empty and toasts for alerts) or a retry prompt, and picking a location with no alert returns it
 * as the RESULT_OK extra.
 */
package br.com.lannevio.consulta.local;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.consulta.PesquisaConsultaFiltroTO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.LocalConsultaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaWS;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.bradebex.mobile.R;

import java.util.HashMap;
import java.util.Map;

public class LocalConsultaActivity extends ContainerFragActivity {
    @Override
    public String getActivityTitle() {
        return getString(R.string.local);
    }

    @Override
    public Fragment getFragment() {
        // The fragment reads the filter from these arguments under the key the caller used.
        Frag f = new Frag();
        f.setArguments(getIntent().getExtras());
        return f;
    }

    public static class Frag extends ListFragment {
        /**
         * The latest request task, kept so onDestroy can cancel it; a retry replaces it.
         */
        private Processo processo;
        private PesquisaConsultaFiltroTO filtroTO;
        private View viewPrincipal;
        private CustomizacaoCliente customizacaoCliente;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            AnalyticsHelper analyticsHelper = new AnalyticsHelper(getActivity());
            analyticsHelper.trackScreen("Local (Consulta)");
            customizacaoCliente = new CustomizacaoCliente(getActivity());

            // The cast to FrameLayout below relies on this being ListFragment's own root view.
            viewPrincipal = super.onCreateView(inflater, container, savedInstanceState);
            viewPrincipal.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));
            filtroTO = getArguments().getParcelable("filtroPesquisaConsultaTO");

            // SuperCardToast shows its cards inside a view with the card_container id, so this
            // vertical container is added before any alert toast can be shown.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setId(R.id.card_container);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(lp);
            ((FrameLayout) viewPrincipal).addView(linearLayout);

            // When the device is offline no request is made, and the list stays empty apart from a
            // toast.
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
            LocalConsultaAdapter adapter = (LocalConsultaAdapter) l.getAdapter();
            LocalConsultaTO localConsultaTO = adapter.getItem(position);

            // A location that carries alert text cannot be picked; the alert is shown and the
            // screen stays open.
            if (StringHelper.isNotBlank(localConsultaTO.getAlerta())) {
                AlertAndroid.showCriticaDialog(getContext(), localConsultaTO.getAlerta());
            } else {
                Intent intent = new Intent();
                // The extra name matches the one the booking fragment reads in onActivityResult
                // for the location rows.
                intent.putExtra("LocalConsultaTO", (Parcelable) localConsultaTO);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling the running task keeps its result from reaching the views of a destroyed
            // fragment.
            if (processo != null)
                processo.cancel(true);
        }

        /**
         * Runs the fetch off the main thread; doInBackground returns false when offline or on any
         * exception, and sets retornoWS only after a reply is parsed, and onPostExecute branches
         * on both.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {
            /**
             * The parsed reply; it stays null if the request fails before parsing.
             */
            private RetornoListaWS<LocalConsultaTO> retornoWS;

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    if (!FragmentExtended.isOnline(getActivity())) {
                        return false;
                    }

                    // Accepting a single value as an array lets a reply whose list field is one
                    // object, rather than an array, still parse into the list.
                    ObjectMapper mapper = new ObjectMapper().enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
                    // Builds the type RetornoListaWS<LocalConsultaTO>, so the generic records are
                    // deserialized as locations.
                    JavaType type = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, LocalConsultaTO.class);

                    String idOperadora = customizacaoCliente.getIdOperadora();
                    // Form fields posted to the service, taken from the filter as they are.
                    Map params2 = new HashMap<>();
                    params2.put("id_operadora", idOperadora);
                    params2.put("ID_SISTEMA_INTERNO", filtroTO.getPacienteTO().getLoginTO().getID_SISTEMA_INTERNO());
                    // The booking date is sent with the pattern yyyy/MM/dd, slashes included.
                    params2.put("DATA_DE", DataHelper.format(filtroTO.getData(), "yyyy/MM/dd"));

                    if (filtroTO.getPacienteTO() != null) {

                        String idPlano;
                        // CONV_ID prefers the patient's plan id and falls back to the one from
                        // getIdPlanoJson when that is null.
                        if (filtroTO.getPacienteTO().getIdPlano() != null) {
                            idPlano = filtroTO.getPacienteTO().getIdPlano();
                        } else {
                            idPlano = filtroTO.getPacienteTO().getIdPlanoJson();
                        }
                        params2.put("CONV_ID", idPlano);
                        params2.put("PAC_MATR", filtroTO.getPacienteTO().getMatricula());

                        // The old registration is sent only when it holds non-blank text.
                        if (StringHelper.isNotBlank(filtroTO.getPacienteTO().getMatriculaAntiga())) {
                            params2.put("PAC_MATR_ANTIGO", filtroTO.getPacienteTO().getMatriculaAntiga());
                        }
                    }

                    // When a specialty is already chosen, its id and procedure id are added to
                    // narrow the search.
                    if (filtroTO.getEspecialidadeConsultaTO() != null) {
                        params2.put("ESP_ID", filtroTO.getEspecialidadeConsultaTO().getId());
                        params2.put("PROC_ID", filtroTO.getEspecialidadeConsultaTO().getIdProcedimento());
                    }

                    if (filtroTO.getEspecialidadeServicoTO() != null) {
                        params2.put("SERVICO_ID", filtroTO.getEspecialidadeServicoTO().getId());
                    }

                    if (filtroTO.getPacienteTO() != null) {
                        params2.put("integracao", filtroTO.getPacienteTO().getObjetoIntegracao());
                    }

                    // The route is a query parameter added to the customer's scheduling base URL.
                    String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/unidadeAtendimentoDisponivel";

                    RequestHelper mRequest = new RequestHelper(getContext());
                    // A blocking POST on the background thread; its JSON body is parsed straight
                    // after.
                    String json = mRequest.post("ProcessoLocalConsulta", url, params2);

                    retornoWS = mapper.readValue(json, type);

                } catch (Exception e) {
                    // Any failure, whether network or parsing, is logged and reported as false,
                    // which leads to the search-error dialog.
                    LogHelper.log(e);
                    return false;
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // A task cancelled in onDestroy must not touch the fragment's views.
                if (isCancelled())
                    return;

                // One transaction is started here but committed only in the error branch and the
                // empty-list branch.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                if (!result) {
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, though the dialog may then be lost on restore.
                    ft.add(AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca), "AlertDialogFragment").commitAllowingStateLoss();


                } else if (retornoWS != null && !retornoWS.getStatus()) {
                    // A reply with a false status carries the service's critique messages, which
                    // are shown before the screen closes.
                    AlertAndroid.showCriticaDialogAndFinish(getActivity(), retornoWS.getCriticaList());

                } else if (retornoWS != null) {
                    // The records become the rows; onListItemClick casts the list adapter back to
                    // LocalConsultaAdapter to get each item.
                    ListAdapter adapter = new LocalConsultaAdapter(getActivity(), retornoWS.getRegistros(), getFragmentManager());
                    setListAdapter(adapter);

                    // An empty result shows a notice whose button closes the screen without
                    // returning a result.
                    if (adapter.isEmpty()) {
                        AlertDialogFragment newAlertDialogFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.local_nao_encontrado);
                        newAlertDialogFragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        });
                        ft.add(newAlertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                    }

                    // Each alert from the service appears as its own card for 4500 ms and can be
                    // dismissed by touch.
                    if (retornoWS.getAlertaList() != null) {
                        for (AlertaTO alertaTO : retornoWS.getAlertaList()) {
                            SuperCardToast superCardToast = new SuperCardToast(getActivity());
                            superCardToast.setText(alertaTO.getDescricao());
                            superCardToast.setDuration(4500);
                            superCardToast.setTouchToDismiss(true);
                            superCardToast.setBackground(R.color.alerta_topo_background);
                            superCardToast.setTextColor(getResources().getColor(R.color.primary_text));
                            superCardToast.show();
                        }
                    }

                } else {
                    // Reached when parsing gave no reply object; the retry builds a new task
                    // because an AsyncTask can run only once.
                    AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (FragmentExtended.isOnline(getActivity())) {
                                processo = new Processo();
                                AsynctaskHelper.executeAsyncTask(processo);
                            } else {
                                FragmentExtended.toastResource(getActivity(), R.string.offline);
                            }
                        }
                    });
                }
            }
        }
    }

}
