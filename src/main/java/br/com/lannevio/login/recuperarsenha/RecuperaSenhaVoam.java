/*
 * Builds a password-recovery form with a masked document field and a birth-date picker, and sends
 * both to a web service. The submit button is enabled only while the document field is non-blank
 * and a date has been picked. A valid click, when online, cancels any running task and starts a
 * Processo, which shows a loading dialog, posts the form data with id_operadora and matricula, and
 * parses the JSON reply. On completion it removes the dialog and shows an error alert, a fragment
 * listing the service's critiques, or a success alert whose button finishes the activity.
 * updateButton and the task rely on the views that onCreate assigns, so onCreate must run first.
 */
package br.com.lannevio.login.recuperarsenha;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.zalvelio.common.date.DataHelper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the form state shared by onCreate, the listeners and the background task; activity
 * supplies the fragment manager, resources and finish().
 */
public class RecuperaSenhaVoam implements RecuperaSenhaOperadora {
	private final ActivityExtended activity;
	private final CustomizacaoCliente customizacaoCliente;
	/**
	 * Latest task started from the button; replaced on each valid click and cancelled in
	 * onDestroy.
	 */
	private Processo processo;
	private final String idOperadora;	
	private final String matricula;

	
	private EditText primeiroCampo;
	/**
	 * Stays null until a date is picked; while null the button is disabled and a click only shows
	 * the fill-all-fields prompt.
	 */
	private Calendar calNascimento;
	private TextView textviewNascimento;
	private Button button;
	private View viewPrincipal;
	private View layoutNascimento;
	private DatePickerDialog.OnDateSetListener onDateSetlistener;
	
	
	public RecuperaSenhaVoam(ActivityExtended activity, String idOperadora, CustomizacaoCliente customizacaoCliente, String matricula) {
		this.activity = activity;
		this.idOperadora = idOperadora;
		this.customizacaoCliente = customizacaoCliente;
		this.matricula = matricula;
	}

	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the caller receives and attaches the returned view.
		View view = inflater.inflate( R.layout.ly_recuperar_senha_fiat, null);
		
		layoutNascimento = view.findViewById(R.id.layout_data);
		textviewNascimento = (TextView) view.findViewById(R.id.textview_data_nascimento);
		button =  (Button) view.findViewById(com.facebook.R.id.button);
		
		primeiroCampo = (EditText) view.findViewById(R.id.edittext_cpf);
		
		TextWatcher textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Re-evaluates the button after every edit, so clearing the field disables it
				// again.
				updateButton();
				
			}
		};
		
		primeiroCampo.addTextChangedListener(textWatcher);
		
		String mask = "###.###.###-##";
		FieldHelper.insertMask(mask, primeiroCampo);

		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Repeats the updateButton condition, so a click with an empty field or no date
				// shows a prompt instead of starting a task.
				if (FieldHelper.isBlank(primeiroCampo) || calNascimento == null ) {
					AlertAndroid.showConfirmDialogPadrao(activity, R.string.preencha_todos_os_campos);
				} else {
					// When this returns false, no task is started.
					if (FragmentExtended.isOnlineWithPopup(activity, activity.getSupportFragmentManager())) {
						// Only one task should act on its result; the cancelled one skips
						// onPostExecute's UI work.
						if (processo != null) {
							processo.cancel(true);
						}
						processo = new Processo();
						AsynctaskHelper.executeAsyncTask(processo);
					}
				}
			}

			
		});
		
		onDateSetlistener = new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Created on the first pick only; later picks overwrite the same instance, so the
				// picker reopens on the last chosen date.
				if (calNascimento == null) {
					calNascimento = Calendar.getInstance();
				}
				// monthOfYear is zero-based like Calendar.MONTH, so picking 5 March stores month 2
				// unchanged.
				calNascimento.set(year, monthOfYear, dayOfMonth);
				textviewNascimento.setText(DataHelper.format(calNascimento.getTime()));
				textviewNascimento.setTextColor(activity.getResources().getColor(android.R.color.black));
				updateButton();
			}
		};
		
		layoutNascimento.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance(Locale.getDefault());
				if (calNascimento != null) {
					// The existing date is only read here to seed the picker, so sharing the
					// instance does not change it.
					c = calNascimento;
				}
				DatePickerDialog dialog = new DatePickerDialog(activity, onDateSetlistener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});

		updateButton();
		
		return view;
	}
	
	private void updateButton() {
		boolean enabled = true;
		// Example: digits typed but no date picked gives enabled false, and the button is drawn at
		// alpha 0.4.
		if (FieldHelper.isBlank(primeiroCampo) || calNascimento == null) {
			enabled = false;
		}
		button.setEnabled(enabled);
		
		float alpha = 1;
		
		if (!enabled) {
			alpha = 0.4f;
		}
		
		FieldHelper.setAlpha(button, alpha);
	}

	



	@Override
	public void onDestroy() {
		// The cancelled task then runs onCancelled instead of onPostExecute, which removes its
		// loading dialog.
		if (processo != null) {
			processo.cancel(true);
		}
	}

	/**
	 * Runs onPreExecute on the UI thread, the request in doInBackground on a worker thread, then
	 * one of onPostExecute or onCancelled; the Boolean tells whether the request and parsing
	 * finished without an exception.
	 */
	class Processo extends AsyncTask<Void, String, Boolean> {

		private String documento;
		protected RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO> parsed;
		private DialogCarregando dialogCarregando;
	
		
		@Override
		protected void onPreExecute() {
			dialogCarregando = new DialogCarregando();
			dialogCarregando.show(activity.getSupportFragmentManager(), "DialogCarregando");
			// The field text is captured here on the UI thread, before doInBackground uses it.
			documento = primeiroCampo.getText().toString();
			
		}
	
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// When offline at this point the request is skipped and true is still returned,
				// leaving parsed null.
				if (FragmentExtended.isOnline(activity)) {
				
					try {
						ObjectMapper mapper = ProcessoConfiguracao.mapper;
						Map<String, String> request = new HashMap<String, String>();
						request.put("id_operadora", idOperadora);
						request.put("matricula", matricula);
						request.put("documento", documento);
						// The request uses DataHelper's YYYYtcMMtcDD pattern, while the on-screen
						// text uses DataHelper's default format.
						String nascimento = DataHelper.format(calNascimento.getTime(), DataHelper.FormatoData.YYYYtcMMtcDD);
						request.put("nascimento", nascimento);
						
						String urlBase = customizacaoCliente.getUrlBaseLogin();
						String urlABuscar =  urlBase + "recuperarSenha";
						
						
						RequestHelper requestHelper = new RequestHelper(activity);
						// Blocking POST of the four values to the base URL plus "recuperarSenha";
						// safe only because it runs off the UI thread.
						String respostaWS = requestHelper.post("ProcessoRecuperarSenha", urlABuscar, request);
	
						// The anonymous TypeReference keeps the generic arguments, so the data and
						// critique lists hold RecuperarSenhaUsuarioTO and AlertaTO objects.
						parsed = mapper.readValue(respostaWS, new TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>>() {
						});
					} catch (UnknownHostException e) {
						// Both this and the outer catch log and return false, so any failure in
						// request or parsing ends in the error alert.
						LogHelper.log(e);
						
						return false;
					}
				}
			} catch (Exception e) {
				LogHelper.log(e);
				
				return false;
			}
			
			return true;
		}
	
		
		@Override
		protected void onCancelled(Boolean result) {
			// A cancelled task removes its own loading dialog, which no other task removes.
			if (dialogCarregando != null) {
				activity.getSupportFragmentManager().beginTransaction().remove(dialogCarregando).commitAllowingStateLoss();
			}
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			// A cancelled task skips all UI work here; onCancelled removes its loading dialog.
			// Cancellation happens on a repeated click, where the new task shows its own dialog,
			// and in onDestroy.
			if (!isCancelled()) {
				FragmentManager fm = activity.getSupportFragmentManager();
				// Found by the tag given in onPreExecute rather than through the dialogCarregando
				// field.
				Fragment dialog = fm.findFragmentByTag("DialogCarregando");
				if (dialog != null) {
					fm.beginTransaction().remove(dialog).commitAllowingStateLoss();
				}
				// parsed stays null when the device went offline before the request
				if (!isSuccess || parsed == null) {
					AlertDialogFragment alert = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
					fm.beginTransaction().add(alert, "AlertDialogFragment").commitAllowingStateLoss();
				} else {
					// A false status means the service rejected the request; its critiques go to
					// CriticaFrag.
					if (!parsed.getStatus()) {
						CriticaFrag criticaFrag = new CriticaFrag();
						Bundle bundle = new Bundle();
						// Copied into an ArrayList because putSerializable needs a Serializable
						// list.
						ArrayList<AlertaTO> criticas = new ArrayList<AlertaTO>(parsed.getCriticaList());
						bundle.putSerializable("criticaTOList", criticas );
						criticaFrag.setArguments(bundle);
						fm.beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
					} else {
						// Shows the first data entry's e-mail, or "cadastrado" when the data list
						// is empty.
						String msg = activity.getString(R.string.mensagem_enviada_instrucoes, (parsed.getData().isEmpty() ? "cadastrado" : parsed.getData().get(0).getEmailBeneficiario()));
						AlertDialogFragment alert = AlertDialogFragment.newInstance(activity.getString(R.string.mensagem_enviada), null, msg);
						alert.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Closing the success alert ends the recovery screen.
								activity.finish();
							}
						});
						fm.beginTransaction().add(alert, "AlertDialogFragment").commitAllowingStateLoss();
					}
				}
			}
		}
	}
}
