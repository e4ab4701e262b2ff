/*
 * Gets the Firebase instance ID token when the service handles an intent and stores it in the
 * default shared preferences under pref_reg_id. When the token differs from the stored one and a
 * configuration version has been saved, it also registers the token with the messaging server and
 * reports the change from old to new token. The token request is asynchronous: onHandleIntent only
 * attaches a success listener, and that listener does the comparison, the saving and the dispatch.
 * Registration runs in the inner AsyncTask. When it finishes, that task starts ValidaLoginService
 * if the server accepted the device and a user is stored locally.
 */
package br.com.lannevio.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import br.com.lannevio.Application;
import br.com.lannevio.androidlib.gcm.GCMUtilities;
import br.com.lannevio.gcm.invalidartokens.to.InvalidarTokenTO;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.login.service.ValidaLoginService;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Map;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    public static final String REGISTRATION_ID = "RegistrationId";

    public RegistrationIntentService() 
    {
        // TAG also becomes the name of the IntentService worker thread.
        super(TAG);
    }
    
    @Override
    public void onCreate() 
    {
    	super.onCreate();
		// Cria os canais de notificacao
		NotificationChannelBuilder ncb = new NotificationChannelBuilder(this);
		// Notification channels exist only from Android 8.0 (API 26) on; on older versions the
		// builder is created but not used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			ncb.createNotificationChannel();
    }
    
    @Override
    public void onHandleIntent(Intent intent) 
    {
		if (intent!=null && intent.getAction()!=null)
		{
			LogHelper.log(TAG, "Action: " + intent.getAction());
		}
		
    	try 
    	{
			// The call returns a pending task, and onHandleIntent returns without waiting for it,
			// so all token handling happens in the success listener. Failures of the task itself
			// are not observed, since only a success listener is attached.
			Task<InstanceIdResult> registroToken = FirebaseInstanceId.getInstance().getInstanceId();
			final Context context = this;
			registroToken.addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
				@Override
				public void onSuccess(InstanceIdResult instanceIdResult) {
					String regId = instanceIdResult.getToken();
					LogHelper.log(TAG, "Device registered: regId = " + regId);
					
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

					// equalsIgnoreCase returns false for a null argument, so on first run, when
					// nothing is stored yet, the token is treated as new.
					if (!regId.equalsIgnoreCase(prefs.getString("pref_reg_id", null)))
					{
						// Read before the editor overwrites the key, so it still holds the
						// previous token, or null on first run.
						String oldRegId = prefs.getString("pref_reg_id", null);

						// Persist the regID - no need to register again.
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("pref_reg_id", regId);
						// apply updates the in-memory preferences at once and writes to disk in
						// the background.
						editor.apply();

						FirebaseCrashlytics.getInstance().setCustomKey("pref_reg_id", regId);

						// Versao da configuracao salva no android
						int versao = prefs.getInt("pref_versao_configuracao", 0);

						// Somente enviar o regId se ja houver versao de configuracao
						if (versao>0)
						{
							// Processo de registro
							try
							{
								// executeOnExecutor with the thread pool lets this registration
								// run alongside other AsyncTasks instead of queuing on the default
								// serial executor.
								ProcessoRegistro processoRegistro = new ProcessoRegistro(regId);
								processoRegistro.executeOnExecutor(ProcessoRegistro.THREAD_POOL_EXECUTOR);
							}
							catch (Exception e)
							{
								LogHelper.log(e);
							}

							// Quando o token for modificado deve ser avisado para o api
							if (oldRegId!=null)
							{
								// Example: with stored token A, new token B and configuration
								// version 3, B is saved, B is registered and a change from A to B
								// is sent. With version 0, B is only saved.
								InvalidarTokenTO invalidarTokenTO = new InvalidarTokenTO();
								invalidarTokenTO.tokenAntigo = oldRegId;
								invalidarTokenTO.tokenNovo = regId;
								invalidarTokenTO.send(context);
							}
						}
					}
					else
					{
						LogHelper.log(TAG, "Token igual, ignorando inscri\u00e7\u00e3o");
					}

				}
			});
    	}
    	catch (Exception e)
    	{
			// Exceptions whose message mentions SERVICE_NOT_AVAILABLE are dropped without logging,
			// and every other one is logged. This catch covers only the synchronous calls, so
			// exceptions thrown later inside the listener do not reach it.
			if (e.getMessage()!=null && e.getMessage().contains("SERVICE_NOT_AVAILABLE"))
			{

			}
    		else
			{
				LogHelper.log(e);
			}
    	}
    }

    /**
     * Classe para registrar o aparelho em background.
     */
	class ProcessoRegistro extends AsyncTask<Void,String,Boolean>
	{
		private String registrationId;

		public ProcessoRegistro(String registrationId)
		{
			this.registrationId = registrationId;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) 
		{
			CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(Application.getAppContext());
			Map<String,String> loginParams = ProcessoLogin.getLoginParams(Application.getAppContext(), null, true);
			// Posts the token and the login parameters to the messaging base URL with the
			// inscricao suffix; the boolean result becomes the argument of onPostExecute.
			boolean cadastroAparelho = GCMUtilities.register(Application.getAppContext(), registrationId, customizacaoCliente.getUrlBaseMensageria() + "inscricao", loginParams);

			return cadastroAparelho;
		}
		
		@Override
		protected void onPostExecute(Boolean cadastroAparelho) 
		{
			super.onPostExecute(cadastroAparelho);
			
			UsuarioDAO usuarioDAO = new UsuarioDAO(Application.getAppContext());
			// onPostExecute runs on the main thread. A null result from findUsuario means no user
			// is stored, which skips the login validation.
			UsuarioTO usuarioTO = usuarioDAO.findUsuario();
			
			// Verifica se o aparelho esta cadastrado e o usuario esta logado para efetivar a inscricao
			if (cadastroAparelho && usuarioTO!=null)
			{
				// Apos registrar o aparelho entao gerar o token
		        Intent it = new Intent(Application.getAppContext(), ValidaLoginService.class);
		    	Application.getAppContext().startService(it);
			}
			this.cancel(true);			
		}
	}

}
