/*
 * Lets a user request a password reset by entering a CPF and a birth date. A button click checks
 * both fields, parses the date into dtNascimento and starts a Processo task, cancelling any
 * earlier one so that only the latest task reaches onPostExecute. The task shows a loading dialog,
 * then posts the unmasked CPF, the formatted date and a stored token, if there is one, to the
 * login server's recuperarSenha endpoint and parses the JSON reply. Back on the UI thread it
 * removes the loading dialog and shows a failure alert, the server's criticism list, or a
 * confirmation whose OK button finishes the activity.
 */
package br.com.lannevio.login.recuperarsenha;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.Mask;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.zalvelio.common.date.DataHelper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RecuperaSenhaCPFNascimento extends FragmentExtended {

	private static final String TAG = "RecuperarSenha";

    protected Button button;
    protected EditText campoCpf;
    protected EditText campoNascimento;
	/**
	 * Set in onClick just before a task is started, and read by that task's doInBackground on its
	 * worker thread.
	 */
	private Date dtNascimento;
	/**
	 * The most recent task, or null before the first valid click; it is kept so that a new click
	 * or onDestroy can cancel it.
	 */
	private RecuperaSenhaCPFNascimento.Processo processo;
	protected CustomizacaoCliente customizacaoCliente;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt each time the view is created, because onViewCreated and the task both read it.
        customizacaoCliente = new CustomizacaoCliente(getActivity());
        View view = inflater.inflate(R.layout.ly_recuperar_senha_cpf_nascimento, null);
        campoCpf = (EditText) view.findViewById(R.id.edittext_cpf);
        campoNascimento = (EditText) view.findViewById(R.id.edittext_data);
        button = (Button) view.findViewById(R.id.button);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Masks are attached here, after onCreateView has looked up the fields.
        FieldHelper.insertMask("##/##/####", campoNascimento);
        FieldHelper.insertMask("###.###.###-##", campoCpf);

        button.setText(customizacaoCliente.getTxtBotoesTelasRecuperarSenhaCadastro());
        button.setOnClickListener(v -> onClick());
    }

    /**
     * Both fields must be non-blank and the date must parse, or an alert is shown and no request
     * starts. A date that fails to parse reaches the catch before any earlier task is cancelled,
     * so that task keeps running.
     */
    public void onClick() {
    	if (!(FieldHelper.isBlank(campoCpf) || FieldHelper.isBlank(campoNascimento))) {

			try {
				dtNascimento = DataHelper.parse(campoNascimento.getText().toString());

				if (processo != null) {
					processo.cancel(true);
				}

		        processo = new Processo();
		        // executeOnExecutor on the thread pool lets this task run even while other
		        // AsyncTasks occupy the default serial executor.
		        processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (ParseException e) { 
				AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.data_invalida);
			}

    	} else {
    		AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.preencha_todos_os_campos);
    	}
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the task's
		// loading dialog is removed and no alert is added after the fragment is gone.
		if (processo != null) processo.cancel(true);
	}

    /**
     * Runs one reset request. onPreExecute and the result callbacks run on the UI thread and
     * doInBackground runs on a worker thread, so the CPF text is copied in onPreExecute and views
     * are touched only outside doInBackground.
     */
    class Processo extends AsyncTask<Void, String, Boolean> {
		
    	private String documento;
    	protected RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO> parsed;
    	private DialogCarregando dialogCarregando;

		@Override
		protected void onPreExecute() {
			dialogCarregando = new DialogCarregando();
			dialogCarregando.show(getFragmentManager(), "DialogCarregando");
			documento = campoCpf.getText().toString();
		}
		
		@Override
        protected Boolean doInBackground(Void... ps) {
			try {
				// When offline nothing is sent, yet the method still falls through to return true.
				if ( isOnline(getActivity()) ) {

					try {

                        ObjectMapper mapper = ProcessoConfiguracao.mapper;

                        SharedPreferences prefs =
                                PreferenceManager.getDefaultSharedPreferences(getActivity());

                        Map<String, String> map = new HashMap<>();
                        String documentoLimpo = Mask.unmask(documento);
                        // matricula carries the same unmasked CPF value for every operator code
                        // except ATIVIA, which receives only documento.
                        if (OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora()) != OperadoraTP.ATIVIA) {
                            map.put("matricula", documentoLimpo);
                        }
                        map.put("documento", documentoLimpo);
                        map.put("nascimento", DataHelper.format(dtNascimento, DataHelper.FormatoData.YYYYtcMMtcDD));

                        // The token key is added only when a value is stored under pref_reg_id;
                        // with none stored, the request has no token entry.
                        final String regId = prefs.getString("pref_reg_id", null);
                        if (regId != null) {
                            map.put("token", regId);
                        }

                        String server = customizacaoCliente.getUrlBaseLogin();

                        // post runs synchronously on this worker thread. The TypeReference keeps
                        // both generic arguments at runtime, so Jackson can build the typed reply
                        // object.
                        String strJSON = new RequestHelper(getActivity()).post("RecuperarSenha", server + "recuperarSenha", map);
                        parsed = mapper.readValue( strJSON,
                                new TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>>(){} );

					} catch (UnknownHostException e) {
						return false;	
					} 
					
				}

			} catch(Exception e) {
				LogHelper.log(e);
				return false;
			}
			return true;
        }

	    @Override
	    protected void onCancelled(Boolean result) {
	    	// A cancelled task removes its own loading dialog, which no other task removes.
	    	if (dialogCarregando != null && getFragmentManager() != null) {
	    		getFragmentManager().beginTransaction().remove(dialogCarregando).commitAllowingStateLoss();
	    	}
	    }

	    @Override 
	    protected void onPostExecute(Boolean result) {
	    	// A cancelled task must not open alerts, because a newer task may own the screen; its
	    	// own loading dialog is removed in onCancelled.
	    	if ( !isCancelled() ) {
				FragmentManager fm = getFragmentManager();

				// The loading dialog is found by its tag rather than through the dialogCarregando
				// field.
				Fragment fragment = fm.findFragmentByTag("DialogCarregando");
				if (fragment != null) {
				    fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
				}
				
				// parsed stays null when the device was offline
				if (!result || parsed == null) {
						Fragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
						fm.beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();

				} else if (!parsed.getStatus()) {
					Fragment dialog = CriticaFrag.getInstance(parsed.getCriticaList());
					fm.beginTransaction().add(dialog, null).commitAllowingStateLoss();

				} else {
                    // An empty data list puts the word cadastrado into the message; otherwise the
                    // e-mail of the list's first entry is used.
                    String str = parsed.getData().isEmpty() ? "cadastrado" : parsed.getData().get(0).getEmailBeneficiario();
                    FragmentActivity activity = getActivity();
					String msg = activity.getString(R.string.mensagem_enviada_instrucoes, str);
							
					AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
							getActivity().getString(R.string.mensagem_enviada),
							null,
							msg);
					
					alertDialogFragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming the success message closes the whole host activity.
							getActivity().finish();
						}
	
					});						
					
					fm.beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();							
				}
	    	}
	    }

    }

}
