/*
 * Asks the user a question and posts the typed answer to the messaging server. The dialog reads
 * the question, campaign and message id from its arguments. Pressing Send starts
 * ProcessoSendInteracao, which shows a loading dialog and posts the answer on a background thread.
 * Back on the UI thread, it marks the matching inbox entry as answered, shows either a
 * confirmation or the server's critiques, and broadcasts an inbox update. Cancel just finishes the
 * host activity.
 */
package br.com.lannevio.interacao;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.common.InboxST;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.persistencia.dao.InboxDAO;
import br.com.lannevio.persistencia.po.InboxPO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.InboxTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InteracaoDialogFrag extends DialogFragment {
	
	/**
	 * The message id is sent as id_msg_envio and also finds the local inbox entry; the campaign is
	 * sent as id_campanha; the question is the dialog's text.
	 */
	public static final String PARAM_ID_MSG = "paramIdInteracao";
	public static final String PARAM_CAMPANHA = "paramCampanhaInteracao";
	public static final String PARAM_PERGUNTA = "paramPerguntaInteracao";
	
	private EditText editText;

	/**
	 * Only one send is tracked: pressing Send again cancels the previous task before starting
	 * another.
	 */
	private ProcessoSendInteracao processoSendInteracao;
	
	private AnalyticsHelper analyticsHelper;
	
	private View viewPrincipal; 

	private CustomizacaoCliente customizacaoCliente;
	
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		customizacaoCliente = new CustomizacaoCliente(getActivity());
		analyticsHelper = new AnalyticsHelper(getActivity());

		analyticsHelper.trackScreen("Dialog interacao");
		
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        viewPrincipal = LayoutInflater.from(getActivity()).inflate(R.layout.ly_interacao_dialog, null);
        
        editText = (EditText) viewPrincipal.findViewById(R.id.edittext);
        editText.requestFocus();
        
        editText.addTextChangedListener(new TextWatcher() {
			
			// Enables Send only while the text is not blank, so an empty or whitespace-only answer
			// cannot be sent.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				((AlertDialog)getDialog()).getButton( AlertDialog.BUTTON_POSITIVE).setEnabled(StringHelper.isNotBlank(s.toString()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        AQuery aqTexto = new AQuery(viewPrincipal).id(R.id.textview);
        
        Bundle args = getArguments();

        aqTexto.text(args.getString(PARAM_PERGUNTA));
        

        return new AlertDialog.Builder(getActivity())
                .setView(viewPrincipal)
                .setPositiveButton(R.string.enviar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
						analyticsHelper.trackButton("Enviar interacao", AnalyticsHelper.CategoriaTracker.MENSAGERIA);

						if (processoSendInteracao != null) {
							processoSendInteracao.cancel(true);
						}

						// The task gets the activity and the fragment manager that holds this
						// dialog, because the task outlives the dialog and shows its results
						// there.
						processoSendInteracao = new ProcessoSendInteracao(getActivity(), getFragmentManager());
						// The strings are passed in the order doInBackground reads them: answer as
						// params[0], campaign as params[1], message id as params[2]. The dialog
						// closes after this click, but onDismiss does not finish the activity, so
						// the activity stays to host the task's fragments.
						AsynctaskHelper.executeAsyncTask(processoSendInteracao, editText.getText().toString(),getArguments().getString(PARAM_CAMPANHA),getArguments().getString(PARAM_ID_MSG));
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
						analyticsHelper.trackButton("Cancelar interacao", AnalyticsHelper.CategoriaTracker.MENSAGERIA);
                        getActivity().finish();
                    }
                })
                .create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// Asks for the soft keyboard to show with the dialog, so the focused field can be typed in
    	// at once.
    	getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    	
    	return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
	public void onStart() {
		super.onStart();

	    AlertDialog alertDialog = (AlertDialog) getDialog();
	    Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	    Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	    if (customizacaoCliente.getFontColorTheme() != null) {
	    	positiveButton.setTextColor(customizacaoCliente.getFontColorTheme());
	    	negativeButton.setTextColor(customizacaoCliente.getFontColorTheme());
	    }
	    
	    positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
	    
	    // Send starts disabled because the field starts empty; the text watcher enables it once
	    // non-blank text is typed.
	    positiveButton.setEnabled(false);

	    // A touch outside does not close the dialog; only Send, Cancel or back do.
	    getDialog().setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		
		
	}

	/**
	 * Static, so it holds no reference to the dialog fragment, only the context and fragment
	 * manager it was given. retorno and idMsgEnvio are set in doInBackground and read later in
	 * onPostExecute.
	 */
	public static class ProcessoSendInteracao extends AsyncTask<String, String, Boolean> {
		
		private static final String TAG = "ProcessoInteracao";
		
		/**
		 * One mapper is shared by every instance of the task.
		 */
		static ObjectMapper mapper = new ObjectMapper();
		
		private Context context;
		private RetornoMensageriaWS<InboxTO, CriticaMensageriaTO> retorno;
		private FragmentManager fragmentManager;
		private String idMsgEnvio;
		private final CustomizacaoCliente customizacaoCliente;
		
		public ProcessoSendInteracao(Context context, FragmentManager fragmentManager) {
			super();
			this.context = context;
			this.fragmentManager = fragmentManager;
			customizacaoCliente = new CustomizacaoCliente(context);
		}
		
		@Override
		protected void onPreExecute() {
			DialogFragment newFragment = new DialogCarregando();
			// Tagged "DialogCarregando" so onPostExecute can find it and remove it.
			newFragment.show(fragmentManager, "DialogCarregando");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			
			Map<String, String> mapParametros = new HashMap<String, String>();
			
			try {
				// The base URL from CustomizacaoCliente has "resposta/push" appended directly,
				// with no separator added.
				String link = customizacaoCliente.getUrlBaseMensageria() + "resposta/push";
				
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
				// The registration id stored under "pref_reg_id" is sent as token, or null if none
				// is stored.
				String regId = settings.getString("pref_reg_id", null);
				
				String msHash = customizacaoCliente.getMsHash();

				String idOperadora = customizacaoCliente.getIdOperadora();

				mapParametros.put("mshash", msHash);
				mapParametros.put("token", regId);
				mapParametros.put("id_operadora", idOperadora);
				mapParametros.put("resposta", params[0]);
				mapParametros.put("id_campanha", params[1]);
				
				idMsgEnvio = params[2];
				mapParametros.put("id_msg_envio", idMsgEnvio);
				
				RequestHelper requestHelper = new RequestHelper(context);

				String retornoJson = requestHelper.post(TAG, link, mapParametros);
				
				TypeFactory tf = mapper.getTypeFactory(); 
				JavaType type = tf.constructParametricType(RetornoMensageriaWS.class, 
						InboxTO.class, //parametrized type Spec so we need JavaType here rather than Class: 
						CriticaMensageriaTO.class);
				
				retorno = mapper.readValue(retornoJson, type);
				
			} catch (Exception e) {
				// Any failure in building the request, posting or parsing returns false and leaves
				// retorno unset. onPostExecute reads retorno only when the result is true.
				LogHelper.log(e);
				return false;
			}
			
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// The loading dialog is removed first, before the cancellation check.
			Fragment prev = fragmentManager.findFragmentByTag("DialogCarregando");
			
			if (prev != null) {
				// commitAllowingStateLoss lets the commit proceed even if the activity's state was
				// saved while the request ran.
				fragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();
			}
			
			if (!isCancelled()) {
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                
                if (!result) {                	
                	// A false result means the request itself failed, so only a generic server
                	// access failure alert is shown.
                	fragmentTransaction.add(AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor), "AlertDialogFragment").commitAllowingStateLoss();
                }
                else{
                    if (!retorno.getStatus()) {
                    	// Only the first critique with code "2" is acted on: the local inbox entry
                    	// for this message is marked RESPONDIDO, as on success. The critiques are
                    	// still shown below.
                    	for(CriticaMensageriaTO critica : retorno.getCriticaList()){
                    		if("2".equals(critica.getCod())){
                    			
                    			InboxDAO inboxDAO = new InboxDAO(context);
                    			
                    			InboxPO inboxPO = inboxDAO.findByChaveExterna(idMsgEnvio);
                    			
                    			if (inboxPO != null) {
                    				InboxTO inboxTO = inboxPO.getInboxTO();
                    				inboxTO.setInboxST(InboxST.RESPONDIDO);
                    				
                    				inboxDAO.update(new InboxPO(inboxTO));
                    			}
                    			
                    			break;
                    		}
                    	}
                    	
                    	
					
						Fragment criticaFrag = new CriticaFrag();
						Bundle args = new Bundle();
						// The list is copied into an ArrayList so it can go into the Bundle as
						// Serializable, along with criticaCloseActivityParam set to true.
						args.putSerializable("criticaTOList", new ArrayList<CriticaMensageriaTO>(retorno.getCriticaList()));
						args.putBoolean("criticaCloseActivityParam", true);
						criticaFrag.setArguments(args);

						fragmentManager.beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
                    }
                	else{
                		// On success, the entry found by the message id is marked RESPONDIDO. If
                		// no local entry exists, nothing is updated, but the confirmation is still
                		// shown.
                		InboxDAO inboxDAO = new InboxDAO(context);
            			
            			InboxPO inboxPO = inboxDAO.findByChaveExterna(idMsgEnvio);
            			
            			if (inboxPO != null) {
            				InboxTO inboxTO = inboxPO.getInboxTO();
            				inboxTO.setInboxST(InboxST.RESPONDIDO);
            				
            				inboxDAO.update(new InboxPO(inboxTO));
            			}
            			
                		DialogFragment confirmacaoInteracaoDialogFrag = new ConfirmacaoInteracaoDialogFrag();
                		fragmentManager.beginTransaction().add(confirmacaoInteracaoDialogFrag, null).commitAllowingStateLoss();
                	}      
                    
                    // Sent after either server status, but not when the request failed.
                    LocalBroadcastManager.getInstance(context).sendBroadcast( new Intent( Actions.getUpdateInbox()));
                }
			}
		}
	}
}
