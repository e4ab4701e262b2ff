/*
 * Cancels a booked appointment on the booking web service in the background, shows a loading
 * dialog while it runs, then reports the outcome on the UI thread. onPreExecute shows the dialog
 * tagged "DialogCarregando". doInBackground posts the cancellation form and keeps the parsed reply
 * in retornoWS and the booking id in idAgendamento. onPostExecute reads both fields and shows an
 * error alert, the server's critique list, or a success dialog; on success it first deletes the
 * matching device calendar event. At the end, onPostExecute removes the loading dialog by looking
 * it up through the same tag.
 */
package br.com.lannevio.consulta.marcadas;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.ConsultaAgendaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.ConsultaAgendaPO;
import br.com.lannevio.to.ConsultaAgendaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.RecomendacaoConsultaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaWS;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Only the first ConsultaMarcadaTO passed to execute() is read. An empty call, when online, throws
 * inside the outer try and ends in the generic error alert.
 */
public class ProcessoCancelamento extends AsyncTask<ConsultaMarcadaTO, String, Boolean> {

    private final Context context;
    private final FragmentManager fragmentManager;
    /**
     * Stays null unless both the post and the JSON parsing succeed; onPostExecute treats null as a
     * failure.
     */
    private RetornoListaWS<RecomendacaoConsultaTO> retornoWS;
    private final CustomizacaoCliente customizacaoCliente;
    private GrupoFamiliaTO grupoFamiliaTO;
    /**
     * Set in doInBackground so that onPostExecute, which no longer has the argument, can look up
     * the local calendar record for this booking.
     */
    private String idAgendamento;

    /**
     * Use this constructor when the appointment belongs to a family group: its login supplies
     * ID_SISTEMA_INTERNO, and its old registration number is sent when not blank.
     */
    public ProcessoCancelamento(Context context, FragmentManager fragmentManager, GrupoFamiliaTO grupoFamiliaTO) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        customizacaoCliente = new CustomizacaoCliente(context);
        this.grupoFamiliaTO = grupoFamiliaTO;
    }

    public ProcessoCancelamento(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        customizacaoCliente = new CustomizacaoCliente(context);
        this.grupoFamiliaTO = null;
    }

    @Override
    protected void onPreExecute() {
        DialogCarregando dialogCarregando = new DialogCarregando();
        dialogCarregando.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the loading dialog cancels the task, and AsyncTask then calls
                // onCancelled instead of onPostExecute, so no result dialog appears.
                ProcessoCancelamento.this.cancel(true);
            }
        });
        dialogCarregando.show(fragmentManager, "DialogCarregando");
    }

    @Override
    protected Boolean doInBackground(ConsultaMarcadaTO... consultaMarcadaTOs) {
        try {
            // When offline the request is skipped and the method still returns true with retornoWS
            // null, which onPostExecute turns into the generic error.
            if (FragmentExtended.isOnline(context)) {
                try {
                    final ConsultaMarcadaTO consultaMarcadaTO = consultaMarcadaTOs[0];
                    idAgendamento = consultaMarcadaTO.getIdAgendamento();
                    String _nrMatricula = consultaMarcadaTO.getNrMatricula();
                    ObjectMapper mapper = ProcessoConfiguracao.mapper;
                    String idOperadora = customizacaoCliente.getIdOperadora();
                    UsuarioDAO usuarioDAO = new UsuarioDAO(context);
                    UsuarioTO usuarioTO = usuarioDAO.findUsuario();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id_operadora", idOperadora);
                    // grupoFamiliaTO is null when the two-argument constructor was used, so the
                    // internal system id is only sent when a family group is present.
                    if (grupoFamiliaTO != null) {
                        params.put("ID_SISTEMA_INTERNO", grupoFamiliaTO.getLoginTO().getID_SISTEMA_INTERNO());
                    }
                    params.put("AGE_MED_ID", consultaMarcadaTOs[0].getIdAgendamento());
                    params.put("MOT_CAN", "");
                    params.put("ORI_CAN", "1");
                    params.put("LG_USR", usuarioTO.getLogin());
                    params.put("USR_NOME", usuarioTO.getNome());
                    if (StringHelper.isNotBlank(_nrMatricula)) {
                        params.put("PAC_MATR", _nrMatricula);
                    }
                    if (grupoFamiliaTO != null && StringHelper.isNotBlank(grupoFamiliaTO.getMatriculaAntiga())) {
                        params.put("PAC_MATR_ANTIGO", grupoFamiliaTO.getMatriculaAntiga());
                    }
                    String parametroConfigurador = customizacaoCliente.getParametroConfigurador("ativa_modulo_telecare");
                    // The null check comes first, so a missing configurator parameter just leaves
                    // telecare_versao out; it is sent only when the flag is exactly "1".
                    if (parametroConfigurador != null && parametroConfigurador.equals("1")) {
                        params.put("telecare_versao", "2");
                    }
                    String urlBaseAgendamento = customizacaoCliente.getUrlBaseAgendamento();
                    String url = urlBaseAgendamento + "?route=webservice/routing/desmarcaHorario";
                    // The log tag is the simple class name, ProcessoCancelamento; the raw response
                    // body returned here is parsed on the next line.
                    String retorno = new RequestHelper(context).post(ProcessoCancelamento.this.getClass().getSimpleName(), url, params);
                    // The anonymous TypeReference subclass keeps the generic argument, so Jackson
                    // knows the list elements are RecomendacaoConsultaTO.
                    RetornoListaWS<RecomendacaoConsultaTO> retornoListaWS =
                            mapper.readValue(retorno, new TypeReference<RetornoListaWS<RecomendacaoConsultaTO>>() {
                            });
                    this.retornoWS = retornoListaWS;
                } catch (UnknownHostException e) {
                    LogHelper.log(e);
                }
            }
        } catch (Exception e) {
            LogHelper.log(e);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!isCancelled()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // sem retorno do servidor (offline ou host desconhecido) tambem e tratado como erro
            if (!result || retornoWS == null) {
                fragmentTransaction.add(AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca), "AlertDialogFragment").commitAllowingStateLoss();
            } else {
                // A true status means the server accepted the cancellation; false leads to the
                // else branch, which shows the server's critique list.
                if (retornoWS.getStatus()) {
                    //remover a consulta do calendario do aparelho
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) ==
                            PackageManager.PERMISSION_GRANTED) {
                        // Calendar cleanup runs before the success dialog. It is skipped silently
                        // when the permission is missing or no local record links this booking to
                        // an event.
                        ConsultaAgendaDAO consultaAgendaDAO = new ConsultaAgendaDAO(context);
                        ConsultaAgendaTO consultaAgendaByIdAgendamento = consultaAgendaDAO.findByIdConsulta(idAgendamento);
                        if (consultaAgendaByIdAgendamento != null) {
                            // Appends the stored event id to the Events content URI. For example,
                            // id 42 gives the events URI ending in /42.
                            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, consultaAgendaByIdAgendamento.getIdEventoAgenda());
                            context.getContentResolver().delete(deleteUri, null, null);
                            // The local link is removed after the event delete, so a later lookup
                            // for this booking finds no record and skips both steps.
                            consultaAgendaDAO.removeByPK(new ConsultaAgendaPO(consultaAgendaByIdAgendamento));
                        }
                    }
                    AlertAndroid.showConfirmDialogPadrao(
                            context,
                            R.string.consulta_concelada_com_sucesso,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The refresh broadcast is sent only from the dialog's click
                                    // listener, so the list reloads after the user acknowledges
                                    // the message, not as soon as the cancellation succeeds.
                                    LocalBroadcastManager.getInstance(context)
                                            .sendBroadcast(new Intent(Actions.getRefreshConsultaMarcada()));
                                }
                            }
                    );
                } else {
                    AlertAndroid.showCriticaDialog(context, retornoWS.getCriticaList());
                }
            }
            // A separate transaction removes the loading dialog in every non-cancelled outcome.
            // commitAllowingStateLoss avoids an exception if the activity has already saved its
            // state.
            FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
            Fragment prev2 = fragmentManager.findFragmentByTag("DialogCarregando");
            if (prev2 != null) {
                fragmentTransaction2.remove(prev2).commitAllowingStateLoss();
            }
        }
    }
}
