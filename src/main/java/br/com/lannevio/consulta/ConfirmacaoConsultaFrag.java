/*
 * Shows a confirmation dialog for a chosen appointment slot and sends the booking to a web service
 * when the user confirms. The dialog is filled from four parcelable arguments: search filter,
 * provider, day and time. A Handler-posted AcaoFechar closes the dialog after the timeout unless a
 * button removes it first. Closing by timeout, Cancel or back press broadcasts a local
 * refresh-time-slots action. Confirm runs Processo: onPreExecute shows a loading dialog,
 * doInBackground builds a form map, posts it and parses the reply, and onPostExecute shows an
 * error alert, shows the service's critique list, or opens RecomendacaoFrag with the returned
 * records and dismisses this dialog.
 */
package br.com.lannevio.consulta;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.GrupoFamiliaPO;
import br.com.lannevio.to.DiaAgendaTO;
import br.com.lannevio.to.HorarioAgendaTO;
import br.com.lannevio.to.PrestadorConsultaTO;
import br.com.lannevio.to.RecomendacaoConsultaTO;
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
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfirmacaoConsultaFrag extends DialogFragment {

    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructs it. It
     * only schedules AcaoFechar, whose pending callback is removed by both buttons and by
     * onCancel.
     */
    private final Handler handler = new Handler();
    /**
     * Tempo para fechar automaticamente o dialog quando nao ha acao do usuario
     */
    public static final int TIME_AUTOCANCEL_MILI = 60 * 1000;
    public static final String TAG_FRAG = "fragmentConfirmacaoConsultaFrag";
    /**
     * These four fields are set from the arguments in onCreateView and read again by Processo on
     * its background thread and in onPostExecute.
     */
    private PesquisaConsultaFiltroTO filtroTO;
    private HorarioAgendaTO horarioAgendaTO;
    private DiaAgendaTO diaAgendaTO;
    private PrestadorConsultaTO prestadorConsultaTO;
    private View viewPrincipal;
    /**
     * Created only at the end of onCreateView, before the view is returned, so it already exists
     * when either button can be clicked.
     */
    private AcaoFechar acaoFechar;
    private AnalyticsHelper analyticsHelper;
    private CustomizacaoCliente customizacaoCliente;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.trackScreen(R.string.confirmacao_de_consulta);
        customizacaoCliente = new CustomizacaoCliente(getActivity());
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside the dialog does not cancel it. Back still cancels, which reaches
        // onCancel below.
        getDialog().setCanceledOnTouchOutside(false);
        viewPrincipal = inflater.inflate(R.layout.ly_confirmacao_consulta_dialog, null);
        // All four keys must be present: a missing key yields null, and the getters on the
        // following lines would then throw.
        filtroTO = getArguments().getParcelable("filtroPesquisaConsultaTO");
        prestadorConsultaTO = getArguments().getParcelable("PrestadorConsultaTO");
        horarioAgendaTO = getArguments().getParcelable("horarioAgendaTOParam");
        diaAgendaTO = getArguments().getParcelable("diaAgendaTOParam");

        AQuery aquery = new AQuery(viewPrincipal);
        aquery.id(R.id.textview_paciente).text(filtroTO.getPacienteTO().getNome());
        aquery.id(R.id.textview_data).text(DataHelper.format(diaAgendaTO.getDtAgendaAsDate(), "dd/MM/yyyy"));
        aquery.id(R.id.textview_hora).text(horarioAgendaTO.getHora());
        aquery.id(R.id.textview_local).text(prestadorConsultaTO.getDsLocal());
        aquery.id(R.id.textview_medico).text(prestadorConsultaTO.getNmPrestador());
        aquery.id(R.id.textview_header).text(customizacaoCliente.getConfirmacaoAgendamento());
        aquery.id(R.id.button_cancelar).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending timeout is removed before AcaoFechar runs now. The dismiss and
                // refresh broadcast therefore happen once, not again when the timer fires.
                analyticsHelper.trackButton("Cancelar (Confirmacao consulta)", AnalyticsHelper.CategoriaTracker.CONSULTAS);
                handler.removeCallbacks(acaoFechar);
                acaoFechar.run();

            }
        });

        aquery.id(R.id.button).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsHelper.trackButton("Confirmar (Confirmacao consulta)", AnalyticsHelper.CategoriaTracker.CONSULTAS);
                // When this returns false, nothing else happens and the auto-close timer keeps
                // running.
                if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                    // Stops the timer before the request starts, so the dialog cannot close itself
                    // while the booking is in flight.
                    handler.removeCallbacks(acaoFechar);
                    Processo processo = new Processo();
                    AsynctaskHelper.executeAsyncTask(processo, new Void[]{});
                }
            }
        });

        if(customizacaoCliente.getFontColorTheme() != null) {
            // The header's background in the layout must be a GradientDrawable, or this cast
            // throws ClassCastException. Only its fill colour is replaced.
            GradientDrawable gd = (GradientDrawable) ((TextView) viewPrincipal.findViewById(R.id.textview_header)).getBackground();
            gd.setColor(customizacaoCliente.getFontColorTheme());
        }

        acaoFechar = new AcaoFechar();
        // Started last, after all listeners are in place.
        handler.postDelayed(acaoFechar, TIME_AUTOCANCEL_MILI);
        return viewPrincipal;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back press cancels here, and cancel does not run AcaoFechar. So this path sends the
        // refresh broadcast itself and clears the timer.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getRefreshHorario()));
        handler.removeCallbacks(acaoFechar);
    }

    /**
     * An inner class, not a static one, because it reads the outer fragment's fields and fragment
     * manager at every step.
     */
    class Processo extends AsyncTask<Void, String, Boolean> {

        /**
         * Assigned only when the post and the JSON parse both succeed. onPostExecute reads it only
         * when the result is true.
         */
        private RetornoListaWS<RecomendacaoConsultaTO> retornoWS;

        @Override
        protected void onPreExecute() {
            DialogCarregando dialog = new DialogCarregando();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the loading dialog cancels the task with interrupt. AsyncTask
                    // then skips onPostExecute, so no alert or next screen appears.
                    Processo.this.cancel(true);
                }
            });
            dialog.show(getFragmentManager(), "DialogCarregando");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Connectivity is checked again on the worker thread. Going offline between the
                // click and now produces the generic error alert.
                if (!FragmentExtended.isOnline(ConfirmacaoConsultaFrag.this.getActivity())) {
                    return false;
                }
                ObjectMapper mapper = ProcessoConfiguracao.mapper;

                Map<String, Object> form = new HashMap<String, Object>();

                form.put("id_operadora", customizacaoCliente.getIdOperadora());
                form.put("ID_SISTEMA_INTERNO", filtroTO.getPacienteTO().getLoginTO().getID_SISTEMA_INTERNO());
                form.put("AGE_MED_ID", horarioAgendaTO.getId());
                form.put("PAC_MATR", filtroTO.getPacienteTO().getMatricula());
                if (StringHelper.isNotBlank(filtroTO.getPacienteTO().getMatriculaAntiga())) {
                    form.put("PAC_MATR_ANTIGO", filtroTO.getPacienteTO().getMatriculaAntiga());
                }

                // A fixed value sent on every confirmation.
                form.put("AGE_ORI", "3");
                // The program flag picks where the procedure comes from. When it is true, PROC_ID
                // and the two ids below come from the selected health-promotion item. When it is
                // false, PROC_ID comes from the specialty, PROMO is "N", and PDS_ID and ELEG_ID
                // are sent as empty strings.
                form.put("PROC_ID", filtroTO.getUsaPrograma() ? filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getIdProcedimentoPromocao() : filtroTO.getEspecialidadeConsultaTO().getIdProcedimento());
                form.put("PROMO", filtroTO.getUsaPrograma() ? "S" : "N");
                form.put("PDS_ID", filtroTO.getUsaPrograma() ? filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getIdPlanejamento() : "");
                form.put("ELEG_ID", filtroTO.getUsaPrograma() ? filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getIdElegibilidade() : "");

                if (filtroTO.getPacienteTO() != null) {
                    String idPlano = filtroTO.getPacienteTO().getIdPlano();
                    // Falls back to the JSON-side plan id when the plain one is null; CONV_ID can
                    // still be null if both are.
                    if (idPlano == null) {
                        idPlano = filtroTO.getPacienteTO().getIdPlanoJson();
                    }
                    form.put("CONV_ID", idPlano);
                }

                if (filtroTO.getEspecialidadeConsultaTO() != null) {
                    form.put("ESPECIALIDADE_ID", filtroTO.getEspecialidadeConsultaTO().getId());
                    if (filtroTO.getEspecialidadeServicoTO() != null) {
                        form.put("SERVICO_ID", filtroTO.getEspecialidadeServicoTO().getId());
                    }
                }

                if (prestadorConsultaTO != null) {
                    form.put("PRESTADOR_ID", prestadorConsultaTO.getIdPrestador());
                    form.put("UNI_ATE_ID", prestadorConsultaTO.getIdLocal());
                }

                // CONS_DATETIME is the day formatted with the library's year-month-day pattern, a
                // space, and the hour text exactly as held in horarioAgendaTO.
                if (diaAgendaTO != null && horarioAgendaTO != null) {
                    // Monta data e hora da consulta
                    String consDatetime = DataHelper.format(diaAgendaTO.getDtAgendaAsDate(), DataHelper.FormatoData.YYYYtcMMtcDD) + " "
                            + horarioAgendaTO.getHora();
                    form.put("CONS_DATETIME", consDatetime);
                }

                UsuarioDAO daoUsuario = new UsuarioDAO(getActivity());
                // findUsuario must return a stored user. A null user throws inside the try and
                // becomes a false result.
                form.put("LG_USR", daoUsuario.findUsuario().getLogin());

                if (filtroTO.getEspecialidadeProgramaTO() != null
                        && filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado() != null
                        && filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getEventoId() != null) {
                    form.put("EVENTO_ID", filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getEventoId());
                }

                // Adiciona campos extras de Paciente
                if (filtroTO.getPacienteTO() != null) {
                    form.put("PAC_EMAIL", filtroTO.getPacienteTO().getEmail());
                    form.put("PAC_TEL", filtroTO.getPacienteTO().getTelefone());
                }

                // Adiciona campos extras de Integracao
                if (filtroTO.getPacienteTO() != null) {
                    form.put("integracao", filtroTO.getPacienteTO().getObjetoIntegracao());
                }

                // Adiciona versionamento de Telecare
                String ativaModuloTelecare = customizacaoCliente.getParametroConfigurador("ativa_modulo_telecare");
                // Only the exact string "1" adds telecare_versao; null or any other value leaves
                // it out.
                if (ativaModuloTelecare != null && ativaModuloTelecare.equals("1")) {
                    form.put("telecare_versao", "2");
                }

                StringBuilder urlConfirmacao = new StringBuilder();
                urlConfirmacao.append(customizacaoCliente.getUrlBaseAgendamento());
                // The endpoint is the configured scheduling base URL with the routing query
                // appended directly, so the base must not already carry a query string.
                urlConfirmacao.append("?route=webservice/routing/confirmarHorario");

                RequestHelper requestHelper = new RequestHelper(getActivity());
                String resultadoJson = requestHelper.post("ProcessoConfirmaConsulta", urlConfirmacao.toString(), form);

                // The anonymous TypeReference keeps the generic type, so the records are
                // deserialised as RecomendacaoConsultaTO rather than maps.
                retornoWS = mapper.readValue(resultadoJson, new TypeReference<RetornoListaWS<RecomendacaoConsultaTO>>() {
                });

                GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getActivity());
                // Runs after any successful parse, whether the service accepted the booking or
                // not, and writes the patient back to the family-group table.
                grupoFamiliaDAO.update(new GrupoFamiliaPO(filtroTO.getPacienteTO()));
            } catch (Exception e) {
                // Any failure in building, posting, parsing or the DAO update is logged and
                // reported as false, which shows the generic error alert.
                LogHelper.log(e);
                return false;
            }

            // true only means the request and parse completed. Whether the booking was accepted is
            // read from retornoWS.getStatus() in onPostExecute.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A fragment detached meanwhile (the screen recreated) has no activity to show it in.
            if (!isCancelled() && isAdded()) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                if (!result) {
                    // false covers offline, exceptions and parse errors alike, and all of them get
                    // the same generic message.
                    DialogFragment dialogFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
                    ft.add(dialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                } else if (!retornoWS.getStatus()) {
                    // The service answered but refused. Its critique list is shown, and this
                    // dialog stays open with its timer already stopped.
                    AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                } else {
                    // Sem id no horario, usa o id do horario agendado retornado pelo servico
                    if (StringHelper.isBlank(horarioAgendaTO.getId()) && retornoWS != null && retornoWS.getRegistros() != null
                            && !retornoWS.getRegistros().isEmpty()
                            && StringHelper.isNotBlank(retornoWS.getRegistros().get(0).getIdHorarioAgendamento())) {
                        //setando id do horario agendado aqui
                        horarioAgendaTO.setId(retornoWS.getRegistros().get(0).getIdHorarioAgendamento());
                    }


                    RecomendacaoFrag frag = new RecomendacaoFrag();
                    Bundle bundle = new Bundle();
                    // The records are copied into an ArrayList because putSerializable needs a
                    // concrete Serializable list. The next screen reads them with the same keys
                    // used by this fragment's own arguments.
                    bundle.putSerializable("recomendacaoTOList", new ArrayList<>(retornoWS.getRegistros()));
                    bundle.putParcelable("horarioAgendaTOParam", horarioAgendaTO);
                    bundle.putParcelable("diaAgendaTOParam", diaAgendaTO);
                    bundle.putParcelable("PrestadorConsultaTO", prestadorConsultaTO);
                    frag.setArguments(bundle);
                    getFragmentManager().beginTransaction().add(frag, null).commitAllowingStateLoss();
                    // Dismiss does not trigger onCancel. On success, therefore, no refresh
                    // broadcast is sent.
                    dismissAllowingStateLoss();
                }

                // Fecha dialogo de carregando
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // The loading dialog is found by the tag used in onPreExecute and removed on every
                // branch of an attached, non-cancelled run.
                Fragment prev = getFragmentManager().findFragmentByTag("DialogCarregando");
                if (prev != null) {
                    fragmentTransaction.remove(prev).commitAllowingStateLoss();
                }
            }
        }
    }

    class AcaoFechar implements Runnable {

        @Override
        public void run() {
            // The isShowing check makes a second run harmless, and the broadcast is sent only when
            // this call actually dismisses the dialog.
            if (ConfirmacaoConsultaFrag.this.getDialog() != null && ConfirmacaoConsultaFrag.this.getDialog().isShowing()) {
                ConfirmacaoConsultaFrag.this.getDialog().dismiss();
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getRefreshHorario()));
            }
        }

    }
}
