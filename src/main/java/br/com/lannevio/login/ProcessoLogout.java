/*
 * Logs the user out: a loading dialog is shown first, then a background pass deletes the stored
 * user, family, contract, inbox, search, alarm, contact, log and prescription data and clears the
 * login, contract and LGPD preferences. The same pass re-registers the push token and, when chat
 * session data exists, posts a logout to the login service. The boolean result then drives the UI:
 * an error alert on failure, otherwise a toast and, if the client requires mandatory login, a
 * restart at the mandatory login screen. fm and context must belong to a live screen, since both
 * the dialog and the redirect use them.
 */
package br.com.lannevio.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.androidlib.gcm.GCMUtilities;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.guia.CriterioPesquisaAdapter;
import br.com.lannevio.login.loginobrigatorio.LoginObrigatorioActivity;
import br.com.lannevio.persistencia.dao.AlarmeDAO;
import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.dao.ContatosItensDAO;
import br.com.lannevio.persistencia.dao.ContratoDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.InboxDAO;
import br.com.lannevio.persistencia.dao.LogConsultaDAO;
import br.com.lannevio.persistencia.dao.PesquisaDAO;
import br.com.lannevio.persistencia.dao.PrescricaoDAO;
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LgpdPrefs;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.LoginPrefs;
import br.com.lannevio.util.RequestHelper;

import com.bradebex.mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProcessoLogout extends AsyncTask<UsuarioTO, String, Boolean>{

	/**
	 * Used on the UI thread to add and later remove the loading dialog under the tag
	 * DialogCarregando, and to show the error alert.
	 */
	protected FragmentManager fm;
	private final Context context;
	/**
	 * Supplies the service base URLs, the chat token and the mandatory-login flag, built once from
	 * context in the constructor.
	 */
	protected CustomizacaoCliente customizacaoCliente;


	public ProcessoLogout(FragmentManager fm, Context context) {
		this.fm = fm;
		this.context = context;
		customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	protected void onPreExecute() {
		DialogCarregando dialogCarregando = new DialogCarregando();
		fm.beginTransaction().add(dialogCarregando,
				"DialogCarregando").commitAllowingStateLoss();
	}
	
	@Override
	protected Boolean doInBackground(UsuarioTO... usuarioTOs) {
		try{
			UsuarioDAO usuarioDAO = new UsuarioDAO(context);
			// Read before removeAll so its login is still available for the push re-registration
			// further down; null when nobody is stored.
			UsuarioTO usuarioTO = usuarioDAO.findUsuario();
			usuarioDAO.removeAll();
			UsuarioAcessoDAO usuarioAcessoDAO = new UsuarioAcessoDAO(context);
			usuarioAcessoDAO.removeAll();
			new GrupoFamiliaDAO(context).removeAll();
			// Unlike the other tables, the inbox is cleared through removeDM rather than
			// removeAll.
			new InboxDAO(context).removeDM();
			new CarteirinhaLayoutDAO(context).removeAll();
			new ContratoDAO(context).removeAll();
			new PesquisaDAO(context).removeAll();
			new AlarmeDAO(context).removeAll();
			new ContatosItensDAO(context).removeAll();
			new LogConsultaDAO(context).removeAll();
			new PrescricaoDAO(context).removeAll();

			ContratoPrefs.clear(context);
			LoginPrefs.clear(context);
			LgpdPrefs.clear(context);
		    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			sharedPreferences.edit().remove("Agente").apply();
			sharedPreferences.edit().remove("agendamentoOnlinePacienteDefault").apply();

			// Replaces the search criteria held by CriterioPesquisaAdapter with an empty object so
			// no search state carries over after logout.
			CriterioPesquisaAdapter.setCriterioPesquisaTO(new CriterioPesquisaTO());
			// Both broadcasts go out after the local data is deleted, so receivers that reload see
			// the logged-out state.
			LocalBroadcastManager.getInstance(context)
					.sendBroadcast(new Intent(Actions.getLoginAction()));
			LocalBroadcastManager.getInstance(context)
					.sendBroadcast(new Intent(Actions.getContratoSelecionado()));
			
			if (usuarioTO != null){
				
				String regid = sharedPreferences
				.getString("pref_reg_id", null);
				// Registration parameters are built from the stored login; the token read from
				// pref_reg_id may be null if none was saved.
				Map<String, String> params = ProcessoLogin.getLoginParams(context, usuarioTO.getLogin(), false);
				
				GCMUtilities.register(context, regid, customizacaoCliente.getUrlBaseMensageria() + "inscricao", params);
			}
			
			// InfoMosia is parsed as JSON and must contain a caller object with caller_key; a
			// malformed value throws and turns the whole result into false.
			String infoMosia = sharedPreferences.getString("InfoMosia", null);
			String urlLogout = customizacaoCliente.getUrlBaseLogin() + "logout";
			if (infoMosia != null && !infoMosia.trim().isEmpty() && !urlLogout.isEmpty()){

				JSONObject jsonObject = new JSONObject(infoMosia);
				JSONObject caller = (JSONObject) jsonObject.get("caller");
				String login = caller.getString("caller_key");
				Map<String, String> params = new HashMap<>();
				params.put("token_chat", customizacaoCliente.getMosiaToken());
				params.put("usuario", login);

				new RequestHelper(context).post("Logout_Mosia", urlLogout, params);
			}


			return true;
		} catch (Exception e){
			LogHelper.log(e);
		}
		
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean ret) {
		// A cancelled task leaves the loading dialog in place and shows nothing.
		if (isCancelled())
			return;
		Fragment prev = fm.findFragmentByTag("DialogCarregando");
		if (prev != null) {
			fm.beginTransaction().remove(prev).commitAllowingStateLoss();
		}
		if (!ret) {
			AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
			fm.beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
		} else {
			Toast.makeText(context, R.string.logoff_realizado_com_sucesso,
					Toast.LENGTH_SHORT).show();
			if (customizacaoCliente.getUtilizaLoginObrigatorioAsBoolean()){
				// The cast requires context to be an Activity whenever mandatory login is enabled;
				// CLEAR_TOP drops activities above an existing instance of that screen, and finish
				// closes the current one.
				Activity activity = (Activity)context;
				Intent intent = new Intent(activity, LoginObrigatorioActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}

}
