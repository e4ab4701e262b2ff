/*
 * Confirms attendance for a booked appointment through the booking web service, using the same
 * AsyncTask flow as the cancellation task. That flow is a cancellable loading dialog, then a
 * background form post whose parsed reply is stored in retornoWS, then a UI-thread result. The
 * result is an error alert, the server's critique list, or a success dialog that broadcasts a list
 * refresh. Unlike cancellation, this task touches no device calendar and treats being offline as a
 * failure right away.
 */
package br.com.lannevio.consulta.marcadas;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Only the first ConsultaMarcadaTO passed to execute() is read. An empty call throws inside the
 * try and ends in the error alert.
 */
public class ProcessoConfirmarPresenca extends AsyncTask<ConsultaMarcadaTO, String, Boolean> {

    private final Context context;
    private final FragmentManager fragmentManager;
    private RetornoListaWS<RecomendacaoConsultaTO> retornoWS;
    private final CustomizacaoCliente customizacaoCliente;
    /**
     * Can be null, since callers may pass null; each use below checks it first.
     */
    private final GrupoFamiliaTO grupoFamiliaTO;

    public ProcessoConfirmarPresenca(Context context, FragmentManager fragmentManager, GrupoFamiliaTO grupoFamiliaTO) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        customizacaoCliente = new CustomizacaoCliente(context);
        this.grupoFamiliaTO = grupoFamiliaTO;
    }

    @Override
    protected void onPreExecute() {
        DialogCarregando dialogCarregando = new DialogCarregando();
        dialogCarregando.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ProcessoConfirmarPresenca.this.cancel(true);
            }
        });
        dialogCarregando.show(fragmentManager, "DialogCarregando");
    }

    @Override
    protected Boolean doInBackground(ConsultaMarcadaTO... consultaMarcadaTOs) {
        try {
            // Returning false here means result false covers both no network and any exception.
            // Result true means readValue has returned and its value was stored in retornoWS.
            if (!FragmentExtended.isOnline(context)) {
                return false;
            }
            String _nrMatricula = consultaMarcadaTOs[0].getNrMatricula();
            ObjectMapper mapper = ProcessoConfiguracao.mapper;
            UsuarioDAO usuarioDAO = new UsuarioDAO(context);
            UsuarioTO usuarioTO = usuarioDAO.findUsuario();
            Map<String, String> params = new HashMap<String, String>();
            params.put("id_operadora", customizacaoCliente.getIdOperadora());
            // ID_SISTEMA_INTERNO is sent only when a family group is present.
            if (grupoFamiliaTO != null) {
                params.put("ID_SISTEMA_INTERNO", grupoFamiliaTO.getLoginTO().getID_SISTEMA_INTERNO());
            }
            // The booking id goes under AGE_ID here, while the cancellation request sends it as
            // AGE_MED_ID.
            params.put("AGE_ID", consultaMarcadaTOs[0].getIdAgendamento());
            params.put("ORI_CAN", "1");
            params.put("LG_USR", usuarioTO.getLogin());
            params.put("USR_NOME", usuarioTO.getNome());
            if (StringHelper.isNotBlank(_nrMatricula)) {
                params.put("PAC_MATR", _nrMatricula);
            }
            if (grupoFamiliaTO != null) {
                if (StringHelper.isNotBlank(grupoFamiliaTO.getMatriculaAntiga())) {
                    params.put("PAC_MATR_ANTIGO", grupoFamiliaTO.getMatriculaAntiga());
                }
                // integracao is sent only for a family group, after the old registration number,
                // which is added only when it is not blank.
                params.put("integracao", grupoFamiliaTO.getObjetoIntegracao());
            }
            String urlBaseAgendamento = customizacaoCliente.getUrlBaseAgendamento();
            String url = urlBaseAgendamento + "?route=webservice/routing/confirmarPresencaAgendamento";
            // The log tag is the fixed string ProcessoConfirmarPres rather than the class name.
            String retorno = new RequestHelper(context).post("ProcessoConfirmarPres", url, params);
            // Network and parsing errors both reach the single catch below and make the result
            // false.
            retornoWS = mapper.readValue(retorno, new TypeReference<RetornoListaWS<RecomendacaoConsultaTO>>() {
            });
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
            if (!result) {
                fragmentTransaction.add(AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca), "AlertDialogFragment").commitAllowingStateLoss();
            } else {
                // A true status shows the confirmation message; false shows the critique list
                // returned by the server.
                if (retornoWS.getStatus()) {
                    AlertAndroid.showConfirmDialogPadrao(
                            context,
                            R.string.presenca_confirmada_com_sucesso,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Sends the same refresh action as the cancellation task, and
                                    // only after the user clicks the dialog.
                                    LocalBroadcastManager.getInstance(context)
                                            .sendBroadcast(new Intent(Actions.getRefreshConsultaMarcada()));
                                }
                            }
                    );
                } else {
                    AlertAndroid.showCriticaDialog(context, retornoWS.getCriticaList());
                }
            }
            // Removes the loading dialog by its tag in its own transaction, after the result
            // dialog has been queued.
            FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
            Fragment prev2 = fragmentManager.findFragmentByTag("DialogCarregando");
            if (prev2 != null) {
                fragmentTransaction2.remove(prev2).commitAllowingStateLoss();
            }
        }
    }
}
