/*
 * Collects a CPF and birth date, checks them locally, then posts them to the login service's
 * "lembrarUsuario" endpoint in a background task. The task's outcome is routed one of four ways:
 * an unexpected exception shows a server-access alert, and a response with status false shows its
 * critiques. Returned records open RecuperarMatriculaListActivity, and no parsed response offers a
 * retry. The outer activity builds the fragment and hands it its CustomizacaoCliente, which the
 * view reads labels from. The fragment field processo holds the current task; a new submission, a
 * retry and onDestroy each cancel the previous one.
 */
package br.com.lannevio.login.recuperarmatricula;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.zalvelio.common.cpfcnpj.CPFCNPJHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class RecuperarMatriculaActivity extends ContainerFragActivity {

    /**
     * Built during field initialization, before onCreate; the same instance is passed to the
     * fragment in getFragment.
     */
    private CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());

	public String getActivityTitle() {
        return customizacaoCliente.getTituloRecuperarMatricula();
	}

	@Override
	public FragmentExtended getFragment() {
		// Intent extras become the fragment's arguments, and the customization must be injected
		// before the fragment's view is created, because onCreateView reads labels from it.
		Frag frag = new Frag();
		frag.setArguments(getIntent().getExtras());
		frag.setCustomizacaoCliente(customizacaoCliente);
		return frag;
	}

	public static class Frag extends FragmentExtended {

		/**
		 * Parsed on the UI thread in the click handler and read later by doInBackground, so a
		 * retry reuses the date from the last successful submission.
		 */
		private Date dataNascimento;
		private View viewPrincipal;
		private Button button;
		private EditText campoCPF;
		private EditText campoDataNascimento;
		private Processo processo;
        private CustomizacaoCliente customizacaoCliente;

		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			viewPrincipal = inflater.inflate(R.layout.ly_recuperar_matricula, null);

			campoCPF = (EditText) viewPrincipal.findViewById(R.id.edittext_cpf);
			campoDataNascimento = (EditText) viewPrincipal.findViewById(R.id.edittext_data);

			button = (Button) viewPrincipal.findViewById(R.id.button);

            TextView textView = (TextView) viewPrincipal.findViewById(R.id.textview_subtitulo_recuperarsenha);
            textView.setText(customizacaoCliente.getLabelSubtituloRecuperarMatricula());
			
			// One watcher is shared by both fields, so any edit to either re-evaluates whether the
			// button is enabled.
			TextWatcher textWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					updateButton();
				}
			};
			
			campoCPF.addTextChangedListener(textWatcher);
			// The mask inserts CPF punctuation while typing; the click handler unmasks before
			// validating, and the task strips non-digits before sending.
			FieldHelper.insertMask("###.###.###-##", campoCPF);
			
			campoDataNascimento.addTextChangedListener(textWatcher);
			FieldHelper.insertMask("##/##/####", campoDataNascimento);

			button.setText(customizacaoCliente.getTxtBotoesTelasRecuperarSenhaCadastro());
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Checks run in order: isOnlineWithPopup, CPF check digits, date parsing, then
					// a future-date check; the first failure shows a message and no request
					// starts.
					if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
						if (! CPFCNPJHelper.validaCPF(FieldHelper.unmask(campoCPF.getText().toString()))) {
							toastResource(getActivity(), R.string.cpf_invalido);
						} else {
							try { 
								dataNascimento = DataHelper.parse(campoDataNascimento.getText().toString());
							} catch (Exception e) {
								AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.data_invalida);
								return;
							}
							
							// A date after the current moment, such as tomorrow, is rejected with
							// the same message as an unparseable one.
							if (dataNascimento.after((new Date())))	{
								AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.data_invalida);
								return;
							}
							
							// Cancelling the previous task leaves only the newest request's result
							// to be handled.
							if (processo != null) {
								processo.cancel(true);
							}
							
							processo = new Processo();
							AsynctaskHelper.executeAsyncTask(processo);
						}
					}
				}
			});
			
			// Sets the initial state, since the watcher fires only on later edits.
			updateButton();
			
			return viewPrincipal;
		}
		
		/**
		 * Cancels the running task when the fragment is destroyed.
		 */
		public void onDestroy() {
			super.onDestroy();
			if (processo != null) {
				processo.cancel(true);
			}
		}

		/**
		 * Only checks that both fields are non-blank, not that they are valid; a disabled button
		 * is drawn at 40% opacity.
		 */
		private void updateButton() {
			boolean habilita = ! FieldHelper.isBlank(campoCPF) && ! FieldHelper.isBlank(campoDataNascimento);
			
			button.setEnabled(habilita);
			float alpha = habilita ? 1f : 0.4f;
			button.setAlpha(alpha);
		}

		public void setCustomizacaoCliente(CustomizacaoCliente customizacaoCliente) {
			this.customizacaoCliente = customizacaoCliente;
		}

		/**
		 * parsed is set only in doInBackground and read in onPostExecute; a true result with
		 * parsed still null means the request was skipped while offline or the host could not be
		 * resolved.
		 */
		class Processo extends AsyncTask<Void, String, Boolean> {
			
			private ProgressDialog progressEnvio;
			private RetornoListaComCriticaGenericWS<MatriculaUsuarioTO, AlertaTO> parsed;
			private String cpf;
			
			protected void onPreExecute() {
				super.onPreExecute();

				progressEnvio = new ProgressDialog(getContext());
				progressEnvio.setMessage(getString(R.string.enviando_));
				progressEnvio.setCancelable(false);
				progressEnvio.show();
				
				// The CPF is read here on the UI thread so the background thread never touches the
				// view.
				cpf = campoCPF.getText().toString();
			}
			
			@Override
			protected Boolean doInBackground(Void... params) {
				// Stays false only when an exception other than UnknownHostException escapes;
				// every other path returns true.
				Boolean response = false;
				try {
					// When offline the request is skipped, parsed stays null and true is returned,
					// which leads to the retry dialog.
					if (isOnline(getActivity())) {
						try {
							ObjectMapper mapper = ProcessoConfiguracao.mapper;
                            Map<String, String> keyValueMap = new HashMap<String, String>();
                            keyValueMap.put("id_operadora", customizacaoCliente.getIdOperadora());
                            // For example "123.456.789-09" is sent as "12345678909".
                            keyValueMap.put("documento", StringHelper.removeNaoNumerico(cpf));
							// The birth date is sent twice: in DataHelper's default format and,
							// under a separate key, in year-month-day format.
							keyValueMap.put("nascimento", DataHelper.format(dataNascimento));
							keyValueMap.put("beneficiario_nascimento", DataHelper.format(dataNascimento, DataHelper.FormatoData.YYYYtcMMtcDD));

							SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
							// The stored "pref_reg_id" value is sent as "token" only when it
							// exists.
							String regId = sharedPreferences.getString("pref_reg_id", null);
							if (regId != null) {
							    keyValueMap.put("token", regId);
                            }

                            String urlServicoRecuperarMatricula = customizacaoCliente.getUrlBaseLogin() + "lembrarUsuario";

                            String jsonResponse = new RequestHelper(getActivity()).post("ProcessoRecuperarMatricula", urlServicoRecuperarMatricula, keyValueMap);
							// The TypeReference keeps the generic types, so data elements become
							// MatriculaUsuarioTO and critiques become AlertaTO.
							parsed = mapper.readValue(jsonResponse, new TypeReference<RetornoListaComCriticaGenericWS<MatriculaUsuarioTO, AlertaTO>>() {});
						} catch (UnknownHostException e) {
							LogHelper.log(e);
						}
					}
				} catch (Exception e) {
					LogHelper.log(e);
					return response;
				}
				return true;
			}
			
			@Override
			protected void onPostExecute(Boolean response) {
				super.onPostExecute(response);
				
				// A cancelled task's result is ignored.
				if (!isCancelled()) {
					if (progressEnvio.isShowing()) {
						progressEnvio.dismiss();
					}
					
					if (!response) {
						AlertDialogFragment dialog = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
						getFragmentManager().beginTransaction().add(dialog, "AlertDialogFragment").commitAllowingStateLoss();
					} else if (parsed != null && ! parsed.getStatus()) {
						AlertAndroid.showCriticaDialog(getContext(), parsed.getCriticaList());
					} else if (parsed != null) {
						Intent intent = new Intent(getActivity(), RecuperarMatriculaListActivity.class);
						// The chosen registration is returned by the list straight to this activity's caller
						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						// The data is copied into an ArrayList, which is Serializable, so it can
						// be put in the extras.
						intent.putExtra(MatriculaUsuarioTO.PARAM_LIST, new ArrayList<MatriculaUsuarioTO>(parsed.getData()));
						startActivity(intent);
						// Closing the form means backing out of the list does not return to it.
						getActivity().finish();
					} else {
						// A retry cancels any current task and starts a fresh one; the CPF is
						// re-read from the field, and the birth date is the last parsed value.
						DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (processo != null) {
									processo.cancel(true);
								}

								processo = new Processo();
								AsynctaskHelper.executeAsyncTask(processo);
							}
						};
						
						AlertAndroid.showRetryDialog(getActivity(), onClickListener);
					}
				}
			}
		}
	}
}
