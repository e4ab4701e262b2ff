/*
 * Downloads a coparticipation or utilization statement as a PDF and opens it. A background task
 * builds request parameters from the stored user, the logged-in family group and the period in the
 * CoparticipacaoTO. It asks the coparticipation service for a download URL, then downloads the
 * file into the app's external files directory. A progress dialog is shown first and dismissed
 * either by the download callback or by the post-execute step on failure. The helper keeps the
 * running task so onDestroy can cancel it.
 */
package br.com.lannevio.coparticipacao;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.UrlWrapper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class ShareCoparticipacaoHelper {
	
	private static final String TAG = "ShareCoparticipacao";
	
	/**
	 * COPARTICIPACAO and UTILIZACAO are the accepted values for tipoRelatorio.
	 */
	public static final int COPARTICIPACAO = 1;
	
	public static final int UTILIZACAO = 2;
	
	/**
	 * Marks int parameters that should carry one of the constants above; SOURCE retention keeps it
	 * out of the compiled class.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface RelatorioCoparticipacaoTP {}
	
	private FragmentActivity context;
	
	private CoparticipacaoTO coparticipacaoTO;
	
	private CustomizacaoCliente customizacaoCliente;
	
	private int tipoRelatorio;
	
	/**
	 * Set by share; each call replaces it, so onDestroy cancels only the latest task.
	 */
	private ShareCoparticipacaoHelper.Processo processo;	
	
	public ShareCoparticipacaoHelper(FragmentActivity context, CoparticipacaoTO coparticipacaoTO, @RelatorioCoparticipacaoTP int tipoRelatorio) {
		super();
		this.context = context;
		this.coparticipacaoTO = coparticipacaoTO;
		this.tipoRelatorio = tipoRelatorio;
		customizacaoCliente = new CustomizacaoCliente( this.context );
	}
	
	/**
	 * cancel(true) also leads to onCancelled, which aborts a download that has already started.
	 */
	public void onDestroy(){
		if( processo != null )
			processo.cancel(true);
	}
	
	/**
	 * Expects a stored user. Session fields are added only when the saved login JSON parses; on an
	 * IOException the map is returned without them.
	 */
	public Map<String,String> geraParametrosExtratoCoparticipacao() {
		
		UsuarioDAO usuarioDao = new UsuarioDAO(context);
		
		UsuarioTO user = usuarioDao.findUsuario();
		
		String idOperadora = customizacaoCliente.getIdOperadora();
		
		Map<String,String> params = new HashMap<>();
		
		params.put("id_operadora", idOperadora);
		params.put("matricula", user.getMatricula());
		params.put("dt_inicial", coparticipacaoTO.getDataInicial());
		params.put("dt_final", coparticipacaoTO.getDataFinal());
		// The password is sent Base64-encoded, using bytes in the platform default charset.
		params.put("senha", new String( Base64.encodeBase64(user.getSenha().getBytes()) ) );
		// Any value other than UTILIZACAO, including COPARTICIPACAO, is sent as "c".
		params.put("tipo", tipoRelatorio == ShareCoparticipacaoHelper.UTILIZACAO ? "u" : "c" );
		
		try {
			
			GrupoFamiliaDAO dao = new GrupoFamiliaDAO(context);
			GrupoFamiliaTO grupoFamilia = dao.findLogado();
			
			// The login reply stored as JSON with the family group is parsed again to read the
			// internal system id.
			LoginTO loginTO = ProcessoConfiguracao.mapper.readValue( grupoFamilia.getJsonRetornoLogin(), LoginTO.class );
			
			params.put("id_sistema_interno", loginTO.getID_SISTEMA_INTERNO());
			params.put("chave_beneficiario", loginTO.getID_SISTEMA_INTERNO());
			
			// Blank sessions are left out of the request.
			if(StringHelper.isNotBlank( grupoFamilia.getLoginTO().getSESSAO_DE_ACESSO() ) )
				params.put("sessao_de_acesso",  grupoFamilia.getLoginTO().getSESSAO_DE_ACESSO());
			
		} catch (IOException e) {
			LogHelper.log(e);
		}
		
		return params;
	}
	
	public void share(){
		processo = new Processo();
		// The thread pool executor lets this task run alongside other AsyncTasks instead of
		// queuing on the serial default.
		processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}
	
	/**
	 * A true result means the device was online and no exception occurred; false triggers the
	 * server-failure alert.
	 */
	class Processo extends AsyncTask<String, String, Boolean> {
		
		private ProgressDialog progressDialog;
		
		private AjaxCallback<File> callback;
		
		/**
		 * Filled in the background and read by onPostExecute to show the service's critique
		 * messages.
		 */
		private RetornoMensageriaWS<UrlWrapper, CriticaMensageriaTO> retornoWS;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog( context );
			progressDialog.setMessage( context.getString(R.string.baixando_) );
			progressDialog.setCancelable( true );
			progressDialog.show();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// The callback is still null if cancellation happens before the download starts.
			if(callback != null )
				callback.abort();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean online = false;
			try{
				if( FragmentExtended.isOnline( context ) )
				{
					ObjectMapper mapper = ProcessoConfiguracao.mapper;
					// A parametric JavaType is needed because the generic arguments of
					// RetornoMensageriaWS are erased at runtime.
					JavaType javaType = mapper.getTypeFactory().constructParametricType( RetornoMensageriaWS.class, UrlWrapper.class, CriticaMensageriaTO.class);

					Map<String,String> parametros = geraParametrosExtratoCoparticipacao(); 
					
					String url = customizacaoCliente.getUrlBaseCoparticipacao() + "pdf";
						
					RequestHelper request = new RequestHelper( context );
					String responseBody = request.get(TAG, url, parametros);
						
					final AQuery aq = new AQuery( context );
					
					// The timestamp gives each download its own file name.
					final File arquivo = new File( context.getExternalFilesDir(null), "Extrato_utilizacao_"+System.currentTimeMillis() + ".pdf" );
					
					// This re-check after the blocking request skips parsing and downloading once
					// the task is cancelled.
					if(!isCancelled())
					{
						retornoWS = mapper.readValue( responseBody, javaType );
						List<UrlWrapper> list = retornoWS.getData();
						
						// Only the first returned URL is downloaded.
						if( retornoWS.getStatus() && list != null && !list.isEmpty() )
						{
							callback = new AjaxCallback<File>() {
								
								@Override
								public void callback(String url, File file, AjaxStatus status) {
									
									// The callback can run after the task has finished, so it
									// checks cancellation before touching the dialog or the
									// activity.
									if( !Processo.this.isCancelled() ){
										if( progressDialog.isShowing() )
											progressDialog.dismiss();
									
										// A null file means the download failed.
										if( file != null ){
											
											FragmentExtended.abrirPdf( context, arquivo );
										
										}else{
											
											FragmentExtended.toastResource(context, R.string.na_foi_possivel_buscar_dados_pela_internet );
										}
									}
								}
								
							};
							
							aq.download(list.get(0).getUrl(), arquivo, callback);
						}
					}
					// This is true even when the service status is false; onPostExecute tells the
					// two cases apart through retornoWS.
					online = true;
				}
			}catch(Exception e)	{
				LogHelper.log(e);
			}
			
			return online;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (isCancelled() ) return;
			
			if( !result ){
				
				if( progressDialog.isShowing() )
					progressDialog.dismiss();
				
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
				alertBuilder
				.setMessage(R.string.falha_acesso_servidor )
				.setPositiveButton(R.string.ok, null)
				.create()
				.show();
			}else{
				
				// If the status is true, the dialog is left for the download callback to dismiss.
				if( retornoWS != null && !retornoWS.getStatus() )
				{
					if( progressDialog.isShowing() )
						progressDialog.dismiss();
					
					AlertAndroid.showCriticaDialog(context, retornoWS.getCriticaList());				
				}
				
			}
		}
		
	}
	
	
}
