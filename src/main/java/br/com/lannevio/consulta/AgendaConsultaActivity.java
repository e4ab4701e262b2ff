/*
 * Shows a care provider's appointment calendar and lets the user pick a free time slot. The host
 * activity passes its intent extras to the fragment, which reads the provider and search filter
 * from them, fills the header text and asks the scheduling web service for the available days.
 * Three AsyncTask subclasses share the fragment's diaAgendaList, indiceDiaAtual and list views:
 * the first load fetches the days and the selected day's slots, a tap on a day re-queries that
 * day's slots, and a local refresh broadcast starts a reload that refetches the days, restores the
 * day selection and then re-queries the slots. Tapping a slot with no patient opens a confirmation
 * dialog carrying the slot, day, provider and filter, and destroying the fragment unregisters the
 * receiver and cancels every task.
 */
package br.com.lannevio.consulta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.DiaAgendaTO;
import br.com.lannevio.to.HorarioAgendaTO;
import br.com.lannevio.to.PrestadorConsultaTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaWS;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgendaConsultaActivity extends ContainerFragActivity {


    /**
     * Relative route appended to the customer's scheduling base URL. Only ProcessoDatasDisponiveis
     * reads this field; the other two tasks write the same route as a literal, so reassigning this
     * non-final static changes the route only for the first load.
     */
    public static String urlAgenda = "?route=webservice/routing/agendaPrestadorSelecionado";

    @Override
    public String getActivityTitle() {
        return getString(R.string.agenda);
    }

    @Override
    public FragmentExtended getFragment() {
        // All of the intent's extras become the fragment arguments, so the caller must put the
        // "filtroPesquisaConsultaTO" and "PrestadorConsultaTO" parcelables in the intent;
        // onCreateView reads both and the header and every request dereference them.
        Frag frag = new Frag();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    /**
     * Fragment that owns the views and the three tasks; the tasks are inner classes so they read
     * and write its fields directly on the main thread in their pre and post callbacks.
     */
    public static class Frag extends FragmentExtended {
        private View viewPrincipal;
        private PrestadorConsultaTO prestadorConsultaTO;
        private PesquisaConsultaFiltroTO filtroTO;
        private LayoutDatasAgenda listviewDia;
        private ListView listviewHorario;
        private ProcessoDatasDisponiveis processoDatasDisponiveis;
        private ProcessoHorarioDiaAtual processoHorarioDiaAtual;
        /**
         * Package-private, unlike the other task fields; it is kept so a later refresh or
         * onDestroy can cancel a reload still running.
         */
        ProcessoDatasDisponiveisReload processoDatasDisponiveisReload;
        private CustomizacaoCliente customizacaoCliente;
        private BroadcastReceiver receiver;
        /**
         * Null until a days request succeeds; the slot click handler and ProcessoHorarioDiaAtual
         * both index it with indiceDiaAtual.
         */
        private List<DiaAgendaTO> diaAgendaList;
        private View progressHorario;
        /**
         * Position of the selected day in diaAgendaList. It starts at 0 so the first load shows
         * the first day, a day tap changes it, and a reload resets it to 0 when the refreshed list
         * is shorter.
         */
        private int indiceDiaAtual = 0;
        private AnalyticsHelper analyticsHelper;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            analyticsHelper = new AnalyticsHelper(getContext());
            analyticsHelper.trackScreen(R.string.agenda_disponivel);
            // Inflated without a parent, so the returned root carries no layout params from the
            // container.
            viewPrincipal = inflater.inflate(R.layout.ly_agenda, null);

            customizacaoCliente = new CustomizacaoCliente(getActivity());

            filtroTO = getArguments().getParcelable("filtroPesquisaConsultaTO");
            prestadorConsultaTO = getArguments().getParcelable("PrestadorConsultaTO");

            listviewDia = (LayoutDatasAgenda) viewPrincipal.findViewById(R.id.layout_data);
            // The day strip is handed the scroll view and month header it controls;
            // setOnDataClickListener is attached before any data arrives, so taps only matter
            // after fill().
            listviewDia.setHorizontalScrollView((ObservableScrollView) viewPrincipal.findViewById(R.id.observablescrollview));
            listviewDia.setLayoutMes((RelativeLayout) viewPrincipal.findViewById(R.id.layout_mes));

            progressHorario = viewPrincipal.findViewById(R.id.progress);
            listviewHorario = (ListView) viewPrincipal.findViewById(R.id.listview_horario);
            // An empty adapter is set up front so the click listener and setSelection work before
            // the first response replaces it.
            listviewHorario.setAdapter(new HorarioAgendaAdapter(getContext(), new ArrayList<HorarioAgendaTO>()));
            listviewHorario.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HorarioAgendaTO horario = ((HorarioAgendaAdapter) parent.getAdapter()).getItem(position);
                    // A slot whose patient registration is filled is treated as taken, and the tap
                    // is ignored without any message.
                    if (StringHelper.isNotBlank(horario.getMatriculaPaciente()))
                        return;

                    if (!isOnlineWithPopup(getActivity(), getFragmentManager()))
                        return;

                    ConfirmacaoConsultaFrag frag = new ConfirmacaoConsultaFrag();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("horarioAgendaTOParam", horario);
                    bundle.putParcelable("PrestadorConsultaTO", prestadorConsultaTO);
                    bundle.putParcelable("filtroPesquisaConsultaTO", filtroTO);
                    // The day sent is the one at indiceDiaAtual, which is the day whose slots are
                    // shown, because a day tap updates the index before its slot query replaces
                    // the list.
                    bundle.putParcelable("diaAgendaTOParam", diaAgendaList.get(indiceDiaAtual));
                    frag.setArguments(bundle);
                    if (getFragmentManager() != null) {
                        frag.show(getFragmentManager(), "fragmentConfirmacaoConsultaFrag");
                    }
                }
            });

            listviewDia.setOnDataClickListener(new LayoutDatasAgenda.OnDataClickListener() {
                @Override
                public void onDataClick(int indice) {

                    analyticsHelper.trackButton("Data disponivel", AnalyticsHelper.CategoriaTracker.CONSULTAS);
                    // The index is stored before the online check, so when offline the selection
                    // index moves while the previous day's slots stay on screen.
                    indiceDiaAtual = indice;
                    if (!isOnlineWithPopup(getActivity(), getFragmentManager()))
                        return;

                    if (processoHorarioDiaAtual != null) {
                        // Only the newest tap's query may update the list; the cancelled task
                        // skips its onPostExecute work because it checks isCancelled().
                        processoHorarioDiaAtual.cancel(true);
                    }
                    processoHorarioDiaAtual = new ProcessoHorarioDiaAtual();
                    AsynctaskHelper.executeAsyncTask(processoHorarioDiaAtual);

                }

                @Override
                public boolean canSelectDate() {
                    // The strip asks this before selecting a date, so an offline device keeps the
                    // old selection and sees the offline popup.
                    return FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager());
                }
            });

            // When offline nothing is requested and only a toast is shown; the lists stay empty
            // until a refresh broadcast starts a reload.
            if (isOnline()) {
                processoDatasDisponiveis = new ProcessoDatasDisponiveis();
                AsynctaskHelper.executeAsyncTask(processoDatasDisponiveis);
            } else {
                toastResource(R.string.offline);
            }
            // The header depends only on the arguments, so it is filled even when no request is
            // made.
            fillFields();

            // Any local broadcast with the action from Actions.getRefreshHorario() starts a full
            // reload through setHorarioField; it is registered with the activity's
            // LocalBroadcastManager and unregistered in onDestroy.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    setHorarioField();
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(Actions.getRefreshHorario()));
            return viewPrincipal;
        }


        /**
         * Writes provider, location, address, next time and patient name into the header with
         * AQuery, using only the two argument objects.
         */
        private void fillFields() {
            AQuery q = new AQuery(viewPrincipal);
            q.id(R.id.textview_nome).text(prestadorConsultaTO.getNmPrestador());


            // With no specialty only the location is shown; otherwise specialty and location are
            // merged with " - " as the separator.
            if (StringHelper.isBlank(prestadorConsultaTO.getDsEspecialidade())) {
                q.id(R.id.textview_esp).text(prestadorConsultaTO.getDsLocal());
            } else {
                q.id(R.id.textview_esp).text(StringHelper.mergeSeparator(" - ", prestadorConsultaTO.getDsEspecialidade(), prestadorConsultaTO.getDsLocal()));
            }

            String end = prestadorConsultaTO.getEndereco();
            // The street address is the default; when a city is present it is replaced by the
            // neighborhood and a "city, state" pair merged with " - ", so the street itself is no
            // longer shown.
            if (StringHelper.isNotBlank(prestadorConsultaTO.getCidade())) {
                String cidade_uf = StringHelper.mergeSeparator(", ", prestadorConsultaTO.getCidade(), prestadorConsultaTO.getEstado());
                end = StringHelper.mergeSeparator(" - ", prestadorConsultaTO.getBairro(), cidade_uf);
            }
            q.id(R.id.textview_end).text(end);
            q.id(R.id.textview_hora).text(prestadorConsultaTO.getHrProximo());
            // The filter must carry a patient here, since its name is read without a null check.
            q.id(R.id.textview_paciente).text(filtroTO.getPacienteTO().getNome());

        }


        /**
         * Posiciona o cursor do listview de horarios na coluna onde nao ha paciente marcado.
         */
        private void setHorarioPosition(ArrayList<HorarioAgendaTO> horarioAgendaToList) {
            // Counts the leading slots that already have a patient name and stops at the first
            // blank one. For names "Ana", "Bia", "" the loop ends with i = 2 and the third row is
            // selected; if every slot has a name, i equals the list size. This checks the patient
            // name while the click handler checks the patient registration.
            int i = 0;
            for (HorarioAgendaTO horario : horarioAgendaToList) {
                if (StringHelper.isBlank(horario.getNmPaciente())) {
                    break;
                } else {
                    i++;
                }
            }
            listviewHorario.setSelection(i);
        }

        private void setHorarioField() {

            // Each running task is cancelled first so that no older result can overwrite the
            // reloaded data; the slot query cancelled here is restarted by the reload when it
            // finishes.
            if (processoDatasDisponiveis != null && !processoDatasDisponiveis.isCancelled()) {
                processoDatasDisponiveis.cancel(true);
            }
            if (processoHorarioDiaAtual != null && !processoHorarioDiaAtual.isCancelled()) {
                processoHorarioDiaAtual.cancel(true);
            }

            if (processoDatasDisponiveisReload != null && !processoDatasDisponiveisReload.isCancelled()) {
                processoDatasDisponiveisReload.cancel(true);
            }


            processoDatasDisponiveisReload = new ProcessoDatasDisponiveisReload();

            AsynctaskHelper.executeAsyncTask(processoDatasDisponiveisReload);
        }

        @Override
        public void onDestroy() {
            // The receiver is removed and every task is cancelled so that no broadcast or pending
            // onPostExecute touches this fragment's views after destruction.
            super.onDestroy();
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            if (processoDatasDisponiveis != null) {
                processoDatasDisponiveis.cancel(true);
            }
            if (processoHorarioDiaAtual != null) {
                processoHorarioDiaAtual.cancel(true);
            }
            if (processoDatasDisponiveisReload != null) {
                processoDatasDisponiveisReload.cancel(true);
            }

        }


        /**
         * First load: shows a blocking loading dialog, requests the available days from the filter
         * date and, on success, fills the slot list for the day at indiceDiaAtual and then the day
         * strip.
         */
        class ProcessoDatasDisponiveis extends AsyncTask<Void, String, Boolean> {

            private final static String TAG = "ProcessoDatasDisponiveis";
            /**
             * Set in doInBackground and read in onPostExecute only when doInBackground returned
             * true.
             */
            private RetornoListaWS<DiaAgendaTO> retornoWS;

            @Override
            protected void onPreExecute() {
                // The dialog tag "DialogCarregando" is how all three tasks find and remove it
                // later; cancelling the dialog cancels this task.
                DialogCarregando dialog = new DialogCarregando();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                    }
                });
                dialog.show(getFragmentManager(), "DialogCarregando");
            }

            @Override
            protected Boolean doInBackground(Void... arg) {
                try {
                    // Offline at run time, an UnknownHostException or any other exception all end
                    // in false, which onPostExecute reports with the generic search error alert.
                    if (isOnline()) {
                        try {

                            String id_operadora = customizacaoCliente.getIdOperadora();

                            // A fresh mapper that accepts a single JSON object where a list is
                            // expected; ProcessoHorarioDiaAtual uses the shared
                            // ProcessoConfiguracao.mapper instead.
                            ObjectMapper mapper = new ObjectMapper().enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);

                            Map<String, Object> params = new HashMap<>();
                            params.put("id_operadora", id_operadora);
                            params.put("ID_SISTEMA_INTERNO", filtroTO.getPacienteTO().getLoginTO().getID_SISTEMA_INTERNO());
                            // The start date is the filter date in slash-separated year/month/day
                            // form, the same form the reload uses.
                            params.put("DATA_DE", DataHelper.format(filtroTO.getData(), "yyyy/MM/dd"));

                            if (filtroTO.getPacienteTO() != null) {
                                params.put("PAC_MATR", filtroTO.getPacienteTO().getMatricula());
                                if (StringHelper.isNotBlank(filtroTO.getPacienteTO().getMatriculaAntiga())) {
                                    params.put("PAC_MATR_ANTIGO", filtroTO.getPacienteTO().getMatriculaAntiga());
                                }
                                params.put("integracao", filtroTO.getPacienteTO().getObjetoIntegracao());
                            }

                            params.put("UNI_ATE_ID", prestadorConsultaTO.getIdLocal());
                            // With getUsaPrograma() true the program specialty and the procedure
                            // of its selected health promotion are sent; otherwise the
                            // consultation specialty and its procedure. The matching TO must be
                            // non-null in each branch.
                            params.put("ESP_ID", filtroTO.getUsaPrograma() ? filtroTO.getEspecialidadeProgramaTO().getId() : filtroTO.getEspecialidadeConsultaTO().getId());

                            if (filtroTO.getEspecialidadeServicoTO() != null) {
                                params.put("SERVICO_ID", filtroTO.getEspecialidadeServicoTO().getId());
                            }
                            params.put("PROC_ID", filtroTO.getUsaPrograma() ? filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getIdProcedimentoPromocao() : filtroTO.getEspecialidadeConsultaTO().getIdProcedimento());
                            params.put("PRE_ID", prestadorConsultaTO.getIdPrestador());
                            // ANALI_SINT is sent as the constant "A" by all three requests.
                            params.put("ANALI_SINT", "A");
                            // LG_USR is the login of the user stored through UsuarioDAO, read on
                            // the background thread.
                            params.put("LG_USR", new UsuarioDAO(getContext()).findUsuario().getLogin());
                            // EVENTO_ID is added only when the program specialty, its selected
                            // promotion and that promotion's event id are all non-null.
                            if (filtroTO.getEspecialidadeProgramaTO() != null && filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado() != null
                                    && filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getEventoId() != null) {
                                params.put("EVENTO_ID", filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getEventoId());
                            }

                            String url = customizacaoCliente.getUrlBaseAgendamento() + AgendaConsultaActivity.urlAgenda;

                            RequestHelper requestHelper = new RequestHelper(getContext());
                            // The POST response is deserialized into a RetornoListaWS of days; a
                            // parse failure is caught by the outer handler and returns false.
                            retornoWS = mapper.readValue(requestHelper.post("ProcessoDatasDisponiveis", url, params), new TypeReference<RetornoListaWS<DiaAgendaTO>>() {
                            });
                            return true;

                        } catch (UnknownHostException e) {
                            LogHelper.log(e);
                        }

                    }
                } catch (Exception e) {
                    LogHelper.log(e);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean sucesso) {
                // A cancelled task leaves the views alone, including the loading dialog, which the
                // dialog cancel or the replacing task removes.
                if (!isCancelled()) {
                    progressHorario.setVisibility(View.GONE);
                    // There are three outcomes: transport or parse failure shows a generic alert
                    // committed allowing state loss, a false service status shows the service's
                    // critique list, and otherwise the data is shown.
                    if (!sucesso) {
                        AlertDialogFragment alertFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(alertFragment, "AlertDialogFragment")
                                .commitAllowingStateLoss();
                    } else if (!retornoWS.getStatus()) {
                        AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                    } else {
                        diaAgendaList = retornoWS.getRegistros();
                        // If the stored index is past the returned days, the slot list is left
                        // unchanged but the strip is still filled.
                        if (indiceDiaAtual < diaAgendaList.size()) {
                            DiaAgendaTO diaTO = diaAgendaList.get(indiceDiaAtual);
                            listviewHorario.setAdapter(new HorarioAgendaAdapter(getContext(), diaTO.getHorarioList()));
                            listviewHorario.setVisibility(View.VISIBLE);
                            setHorarioPosition(diaTO.getHorarioList());
                        }
                        listviewDia.setDiaAgendaList(diaAgendaList);
                        listviewDia.fill();

                        // Each service alert becomes a card toast with Integer.MAX_VALUE duration,
                        // so it stays until the user touches it.
                        for (AlertaTO alertaTO : retornoWS.getAlertaList()) {
                            SuperCardToast toast = new SuperCardToast(getActivity());
                            toast.setText(alertaTO.getDescricao());
                            toast.setDuration(Integer.MAX_VALUE);
                            toast.setTouchToDismiss(true);
                            toast.setBackground(R.color.alerta_topo_background);
                            toast.setTextColor(getResources().getColor(R.color.primary_text));
                            toast.show();

                        }
                    }
                    // The loading dialog is removed last, after the result or error has been
                    // shown.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    Fragment dialogCarregando = fragmentManager.findFragmentByTag("DialogCarregando");
                    if (dialogCarregando != null) {
                        fragmentManager.beginTransaction().remove(dialogCarregando).commitAllowingStateLoss();
                    }
                }
            }
        }

        /**
         * Fetches the slots of the day at indiceDiaAtual and shows them. It uses the inline
         * progress view instead of a dialog, so the rest of the screen stays usable.
         */
        class ProcessoHorarioDiaAtual extends AsyncTask<Void, String, Boolean> {

            private final static String TAG = "ProcessoHorarioDia";
            private RetornoListaWS<DiaAgendaTO> retornoWS;

            @Override
            protected void onPreExecute() {
                // The slot list is hidden while loading, so no stale slot can be tapped for a day
                // whose slots are still being fetched.
                progressHorario.setVisibility(View.VISIBLE);
                listviewHorario.setVisibility(View.GONE);
            }

            @Override
            protected Boolean doInBackground(Void... arg) {
                try {
                    if (isOnline()) {
                        try {

                            String id_operadora = customizacaoCliente.getIdOperadora();

                            ObjectMapper mapper = ProcessoConfiguracao.mapper;

                            Map<String, Object> params = new HashMap<>();
                            params.put("id_operadora", id_operadora);
                            params.put("ID_SISTEMA_INTERNO", filtroTO.getPacienteTO().getLoginTO().getID_SISTEMA_INTERNO());
                            // This request sends the start date dash-separated (year-month-day),
                            // while the two days requests use slashes.
                            params.put("DATA_DE", DataHelper.format(filtroTO.getData(), "yyyy-MM-dd"));

                            if (filtroTO.getPacienteTO() != null) {
                                params.put("PAC_MATR", filtroTO.getPacienteTO().getMatricula());
                                if (StringHelper.isNotBlank(filtroTO.getPacienteTO().getMatriculaAntiga())) {
                                    params.put("PAC_MATR_ANTIGO", filtroTO.getPacienteTO().getMatriculaAntiga());
                                }
                                params.put("integracao", filtroTO.getPacienteTO().getObjetoIntegracao());
                            }
                            params.put("ESP_ID", filtroTO.getUsaPrograma() ? filtroTO.getEspecialidadeProgramaTO().getId() : filtroTO.getEspecialidadeConsultaTO().getId());

                            if (filtroTO.getEspecialidadeServicoTO() != null) {
                                params.put("SERVICO_ID", filtroTO.getEspecialidadeServicoTO().getId());
                            }
                            params.put("PROC_ID", filtroTO.getUsaPrograma() ? filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getIdProcedimentoPromocao() : filtroTO.getEspecialidadeConsultaTO().getIdProcedimento());

                            params.put("UNI_ATE_ID", prestadorConsultaTO.getIdLocal());
                            params.put("PRE_ID", prestadorConsultaTO.getIdPrestador());
                            params.put("ANALI_SINT", "A");
                            // DATA_ESPEC, the selected day's date, is what narrows this request to
                            // one day; it needs diaAgendaList already loaded.
                            params.put("DATA_ESPEC", DataHelper.format(diaAgendaList.get(indiceDiaAtual).getDtAgendaAsDate(), "yyyy-MM-dd"));

                            params.put("LG_USR", new UsuarioDAO(getContext()).findUsuario().getLogin());
                            if (filtroTO.getEspecialidadeProgramaTO() != null && filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado() != null
                                    && filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getEventoId() != null) {
                                params.put("EVENTO_ID", filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getEventoId());
                            }

                            // The same route as urlAgenda, written as a literal.
                            String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/agendaPrestadorSelecionado";

                            RequestHelper requestHelper = new RequestHelper(getContext());
                            retornoWS = mapper.readValue(requestHelper.post("ProcessoHorarioDia", url, params), new TypeReference<RetornoListaWS<DiaAgendaTO>>() {
                            });
                            return true;

                        } catch (UnknownHostException e) {
                            LogHelper.log(e);
                        }

                    }
                } catch (Exception e) {
                    LogHelper.log(e);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean sucesso) {
                if (!isCancelled()) {
                    // Removes any loading dialog still attached, whichever task showed it.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    Fragment dialogCarregando = fragmentManager.findFragmentByTag("DialogCarregando");
                    if (dialogCarregando != null) {
                        fragmentManager.beginTransaction().remove(dialogCarregando).commitAllowingStateLoss();
                    }
                    progressHorario.setVisibility(View.GONE);
                    if (!sucesso) {
                        AlertDialogFragment alertFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
                        fragmentManager.beginTransaction()
                                .add(alertFragment, "AlertDialogFragment")
                                .commitAllowingStateLoss();
                    } else if (!retornoWS.getStatus()) {
                        AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                    } else {
                        List<DiaAgendaTO> diaAgendaTOlist = retornoWS.getRegistros();
                        // When the service returns exactly one day it is used directly; otherwise
                        // the entry at indiceDiaAtual is taken. For example, one returned day with
                        // indiceDiaAtual 3 uses index 0, and five days with index 3 use the
                        // fourth.
                        DiaAgendaTO diaTO = diaAgendaTOlist.get(diaAgendaTOlist.size() == 1 ? 0 : indiceDiaAtual);
                        listviewHorario.setAdapter(new HorarioAgendaAdapter(getContext(), diaTO.getHorarioList()));
                        listviewHorario.setVisibility(View.VISIBLE);
                        setHorarioPosition(diaTO.getHorarioList());
                    }
                }
            }
        }

        /**
         * Recarrega as datas disponiveis quando os horarios sao atualizados e volta a selecionar o dia atual.
         */
        class ProcessoDatasDisponiveisReload extends AsyncTask<Void, String, Boolean> {

            /**
             * Reload started by the refresh broadcast: it fetches the days again, redraws the
             * strip and slots, restores the selection and then chains a slot query for the
             * selected day.
             */
            private final static String TAG = "ProcessoDatasDisponiveis";
            private RetornoListaWS<DiaAgendaTO> retornoWS;

            @Override
            protected void onPreExecute() {
                // Unlike the first load, the dialog is shown only when a fragment manager is
                // present, and its cancel listener cancels the task only if it is not already
                // cancelled.
                DialogCarregando dialog = new DialogCarregando();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (!isCancelled()) {
                            cancel(true);
                        }
                    }
                });
                if (getFragmentManager() != null) {
                    dialog.show(getFragmentManager(), "DialogCarregando");
                }
            }

            @Override
            protected Boolean doInBackground(Void... arg) {
                try {
                    if (isOnline()) {
                        try {


                            String id_operadora = customizacaoCliente.getIdOperadora();

                            // Same request and parameters as the first load, with its own
                            // single-value-as-array mapper.
                            ObjectMapper mapper = new ObjectMapper().enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);

                            Map<String, Object> params = new HashMap<>();
                            params.put("id_operadora", id_operadora);
                            params.put("ID_SISTEMA_INTERNO", filtroTO.getPacienteTO().getLoginTO().getID_SISTEMA_INTERNO());
                            params.put("DATA_DE", DataHelper.format(filtroTO.getData(), "yyyy/MM/dd"));

                            if (filtroTO.getPacienteTO() != null) {
                                params.put("PAC_MATR", filtroTO.getPacienteTO().getMatricula());
                                if (StringHelper.isNotBlank(filtroTO.getPacienteTO().getMatriculaAntiga())) {
                                    params.put("PAC_MATR_ANTIGO", filtroTO.getPacienteTO().getMatriculaAntiga());
                                }
                                params.put("integracao", filtroTO.getPacienteTO().getObjetoIntegracao());
                            }

                            params.put("UNI_ATE_ID", prestadorConsultaTO.getIdLocal());
                            params.put("ESP_ID", filtroTO.getUsaPrograma() ? filtroTO.getEspecialidadeProgramaTO().getId() : filtroTO.getEspecialidadeConsultaTO().getId());

                            if (filtroTO.getEspecialidadeServicoTO() != null) {
                                params.put("SERVICO_ID", filtroTO.getEspecialidadeServicoTO().getId());
                            }
                            params.put("PROC_ID", filtroTO.getUsaPrograma() ? filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getIdProcedimentoPromocao() : filtroTO.getEspecialidadeConsultaTO().getIdProcedimento());
                            params.put("PRE_ID", prestadorConsultaTO.getIdPrestador());
                            params.put("ANALI_SINT", "A");
                            params.put("LG_USR", new UsuarioDAO(getContext()).findUsuario().getLogin());

                            if (filtroTO.getEspecialidadeProgramaTO() != null && filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado() != null
                                    && filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getEventoId() != null) {
                                params.put("EVENTO_ID", filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getEventoId());
                            }

                            String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/agendaPrestadorSelecionado";

                            RequestHelper requestHelper = new RequestHelper(getContext());
                            retornoWS = mapper.readValue(requestHelper.post("ProcessoDatasDisponiveis", url, params), new TypeReference<RetornoListaWS<DiaAgendaTO>>() {
                            });
                            return true;

                        } catch (UnknownHostException e) {
                            LogHelper.log(e);
                        }

                    }
                } catch (Exception e) {
                    LogHelper.log(e);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean sucesso) {
                if (!isCancelled()) {
                    progressHorario.setVisibility(View.GONE);
                    if (!sucesso) {
                        AlertDialogFragment alertFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(alertFragment, "AlertDialogFragment")
                                .commitAllowingStateLoss();
                    } else if (!retornoWS.getStatus()) {
                        AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                    } else {
                        // diaAgendaList takes the returned value even when it is null or empty; in
                        // that case the slots and strip are left as they were.
                        diaAgendaList = retornoWS.getRegistros();
                        if (diaAgendaList != null && !diaAgendaList.isEmpty()) {
                            // If the refreshed list no longer reaches indiceDiaAtual, the first
                            // day is selected again, as the day strip does when it is refilled.
                            if (indiceDiaAtual >= diaAgendaList.size()) {
                                indiceDiaAtual = 0;
                            }
                            DiaAgendaTO diaTO = diaAgendaList.get(indiceDiaAtual);
                            listviewHorario.setAdapter(new HorarioAgendaAdapter(getContext(), diaTO.getHorarioList()));
                            listviewHorario.setVisibility(View.VISIBLE);
                            setHorarioPosition(diaTO.getHorarioList());
                            listviewDia.setDiaAgendaList(diaAgendaList);
                            listviewDia.fill();
                        }

                        for (AlertaTO alertaTO : retornoWS.getAlertaList()) {
                            SuperCardToast toast = new SuperCardToast(getActivity());
                            toast.setText(alertaTO.getDescricao());
                            // Here alerts close on their own after 4500 ms, unlike the first
                            // load's toasts, which stay until touched.
                            toast.setDuration(4500);
                            toast.setTouchToDismiss(true);
                            toast.setBackground(R.color.alerta_topo_background);
                            toast.setTextColor(getResources().getColor(R.color.primary_text));
                            toast.show();

                        }
                    }
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    Fragment dialogCarregando = fragmentManager.findFragmentByTag("DialogCarregando");
                    if (dialogCarregando != null) {
                        fragmentManager.beginTransaction().remove(dialogCarregando).commitAllowingStateLoss();
                    }
                    // The strip's highlight is moved to indiceDiaAtual, which may have been reset
                    // to 0 above, so it matches the slot list shown.
                    listviewDia.clearSelection();
                    listviewDia.setSelection(indiceDiaAtual);

                    // Runs after every non-cancelled completion, failures included, and is stored
                    // in the field so a later refresh or onDestroy can cancel it.
                    processoHorarioDiaAtual = new ProcessoHorarioDiaAtual();
                    AsynctaskHelper.executeAsyncTask(processoHorarioDiaAtual);
                }
            }
        }


    }

}
