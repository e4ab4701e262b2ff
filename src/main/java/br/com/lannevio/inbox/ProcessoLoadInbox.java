/*
 * Downloads inbox messages from the messaging service in the background, stores those not already
 * saved, and advances the stored sync date that is sent with the next request. On every path a
 * local update-inbox broadcast goes out, so screens can reload. On any failure, including being
 * offline, onPostExecute adds an information dialog through the given FragmentManager.
 */
package br.com.lannevio.inbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.persistencia.dao.InboxDAO;
import br.com.lannevio.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.InboxPO;
import br.com.lannevio.persistencia.po.SincronizacaoPO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.InboxTO;
import br.com.lannevio.to.SincronizacaoTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.zalvelio.common.date.DataHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ProcessoLoadInbox extends AsyncTask<Void, String, Boolean> {
    
    private final FragmentManager fragmentManager;
    protected Context context;
    /**
     * Holds the messages from the last response; the field is protected, so subclasses can read
     * it.
     */
    protected List<InboxTO> lista;
    private final CustomizacaoCliente customizacaoCliente;
    static boolean fists = true;
    private final String TAG = ProcessoLoadInbox.class.getSimpleName();
    /**
     * The FragmentManager is used only in onPostExecute, to show the failure dialog.
     */
    public ProcessoLoadInbox(Context context,  final FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        
        InboxDAO dao = new InboxDAO(context);
       
        try {
            // When offline, the task returns false right away, and the finally block still sends
            // the broadcast.
            if (FragmentExtended.isOnline(context)) {
                try {

                    ObjectMapper om = new ObjectMapper();
                    // The full generic type is built because generics are erased at runtime, and
                    // readValue must know that the response holds InboxTO data and
                    // CriticaMensageriaTO items.
                    JavaType javaType = om.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, InboxTO.class, CriticaMensageriaTO.class);
                    
                    SincronizacaoDAO sincronizacaoDao = new SincronizacaoDAO(context);
                    SincronizacaoTO sincronizacao = sincronizacaoDao.get();
                    Date dtMensagem = sincronizacao.getInbox();
                    
                    UsuarioDAO daoU = new UsuarioDAO(context);
                    daoU.findUsuario();
                    Map<String, String> hash = new HashMap<String, String>();
                    // The date is sent only when it is later than the epoch; a zero date leaves
                    // out the data_hora_enviada parameter.
                    if (dtMensagem.getTime() > 0) {
                        hash.put("data_hora_enviada", DataHelper.format(dtMensagem, "yyyy-MM-dd'T'HH:mm:ss"));
                    }

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    // The push registration token, when one is stored, is sent as "token".
                    String regId = prefs.getString("pref_reg_id", null);
                    if (regId != null) {
                        hash.put("token", regId);
                    }
                    
                    String url = customizacaoCliente.getUrlBaseMensageria() + "inbox";
                    RequestHelper requestHelper = new RequestHelper(context);
                    String result = requestHelper.get("ProcessoLoadInbox", url, hash);
                    
                    RetornoMensageriaWS<InboxTO, CriticaMensageriaTO> json = om.readValue(result, javaType);
                    lista = json.getData();

                    if (lista != null && !lista.isEmpty()) {
                        for (InboxTO inboxTO : lista) {
                            InboxPO po = new InboxPO(inboxTO);
                            // Messages whose codigo already exists as an external key are skipped,
                            // so a repeated response adds no duplicates.
                            if (dao.findByChaveExterna(inboxTO.getCodigo()) != null) {
                                continue;
                            }

                            dao.create(po);
                        }
                    }
                    
                    // The server's return date, not the device clock, becomes the next sync date.
                    sincronizacao.setInbox(json.getDtRetorno());
                    sincronizacaoDao.update(new SincronizacaoPO(sincronizacao));
                    
                    return true;
                } catch (UnknownHostException e) {
                    LogHelper.log(e);
                }
            } else {
                return false;
            }            
        } catch (Exception e) {
            LogHelper.log(e);
            return false;
        } finally {
            // Runs on every path, success or failure, so listeners always receive
            // Actions.getUpdateInbox().
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent(Actions.getUpdateInbox()));
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (isCancelled()) {
            return;
        }
        
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Only failures show a dialog. commitAllowingStateLoss lets it be added even after the
        // host has saved its state.
        if (!result) {
            ft.add(AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor), "AlertDialogFragment").commitAllowingStateLoss();
        }

    }

}
