/*
 * Form for adding one expense to a reimbursement request. The fragment collects a beneficiary, a
 * state, receipt files, a CPF or CNPJ, a city, a date and an amount. The beneficiary, state and
 * receipts come back from other screens through startActivityForResult, and onActivityResult keeps
 * them in fields. The add menu item runs incluirDespesa, which checks required fields, amount,
 * document and date in that order and stops at the first failure with a dialog or a field error.
 * When every check passes, it returns a filled DespesaTO under DespesaTO.PARAM with RESULT_OK and
 * finishes.
 */
package br.com.lannevio.reembolsocms.inclusao;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.reembolsocms.ConfiguracaoReembolsoPrefs;
import br.com.lannevio.reembolsocms.to.DespesaTO;
import br.com.lannevio.reembolsocms.to.EstadoTO;
import br.com.lannevio.selecionaarquivo.ArquivoTO;
import br.com.lannevio.selecionaarquivo.SendActivity;
import br.com.lannevio.selecionaarquivo.SendArquivoConfig;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.cpfcnpj.CPFCNPJHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.bradebex.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IncluirDespesaActivity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		return getString(R.string.despesas);
	}

	@Override
	public Fragment getFragment() {
		Fragment fragDespesasFragment = new IncluirDespesasFragment();
		fragDespesasFragment.setArguments(getIntent().getExtras()); //Repassa Extras para o Fragment.
		return fragDespesasFragment;
	}

	public static class IncluirDespesasFragment extends FragmentExtended {
		static final String TAG = "DespesasReembolso";
		CustomizacaoCliente customizacaoCliente;
		GrupoFamiliaTO beneficiario;
		EstadoTO estadoTO;

		/**
		 * Request codes that onActivityResult uses to tell which picker screen answered; each one
		 * must stay distinct.
		 */
		private static int RESULT_BENEFICIARIO = 1;
		private static int RESULT_ARQUIVO = 2;
		private static int RESULT_ESTADO = 3;
		private TextView textViewBeneficiario;
		private TextView textViewComprovantes;
		private TextView textViewEstado;

		private TextInputEditText textInputCpf;
		private TextInputEditText textInputCidade;
		private TextView textInputData;
		private TextInputEditText textInputValor;





		private LinearLayout layoutEstado;

		private LinearLayout layoutBeneficiario;
		private LinearLayout layoutDespesa;
		private LinearLayout layoutComprovante;



		/**
		 * Starts empty so the size checks work before any file screen returns. The same list is
		 * handed to the file screen as its initial selection.
		 */
		List<ArquivoTO> comprovantes = new ArrayList<ArquivoTO>();
		private View button;
		private View mainView;

		static TextWatcher watcher;

		/**
		 * Formats a document field as the user types: up to 11 digits use the CPF pattern, more
		 * use the CNPJ pattern. isUpdating marks the setText the watcher makes itself. old keeps
		 * the digits recorded at that call, so the mask is rebuilt only when the digit count grew.
		 */
		public static void insertMask(EditText editText) {


			editText.addTextChangedListener(
					watcher = new TextWatcher() {
						boolean isUpdating;
						String old = "";
						boolean doNothing;

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							System.out.println("START: "+start+" BEFORE: "+before+" COUNT: "+count);
							// A single change that inserts exactly 4, 8, 12 or 16 characters sets
							// doNothing. afterTextChanged then leaves that text unformatted and
							// only clears the flag.
							if(count == 4 || count == 8 || count == 12 || count == 16){
								doNothing = true;
							}
						}
						@Override
						public void afterTextChanged(Editable s) {

							if(!doNothing){
								// Digits are taken with the mask removed, so length checks and
								// comparisons ignore the dots, slashes and dashes already in the
								// field.
								String str = FieldHelper.unmask(s.toString());
								int tamanhoCPF = str.toString().length();
								String mask;
								// Example: 11 digits keep the CPF pattern, and a twelfth digit
								// switches to the CNPJ pattern.
								if(tamanhoCPF <= 11){
									mask = "###.###.###-##";
								}
								else{
									mask = "##.###.###/####-##";
								}

								String original = str;
								String maskAtual = "";
								// This branch is reached by the re-entrant call that
								// editText.setText below triggers. It records the current digits
								// and returns without setting the text again, which ends the
								// cycle.
								if (isUpdating) {
									old = str;
									isUpdating = false;
									return;
								}
								int i = 0;
								// Walks the mask, copying literal characters and filling each '#'
								// with the next digit; when the digits run out, charAt throws and
								// the loop stops. Example: digits "1234" give "123.4". Digits
								// "123" give "123." because the dot is copied before the missing
								// fourth digit is noticed.
								if (original.length() > old.length()) {
									for (char m : mask.toCharArray()) {
										if (m != '#') {
											maskAtual += m;
											continue;
										}
										try {
											maskAtual += original.charAt(i);
										} catch (Exception e) {
											break;
										}
										i++;
									}
								} else {
									// When the digit count did not grow, as on deletion, the text
									// is kept as typed, though it still goes through setText
									// below.
									maskAtual = s.toString();
								}
								isUpdating = true;
								editText.setText(maskAtual);
								// The cursor is placed after the last character of the new text so
								// typing continues at the end.
								editText.setSelection(maskAtual.length());
							}
							doNothing = false;
						}
					}
			);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			// Shared by the date row and the date field. It opens a picker that starts at today
			// and is capped at today, writes the choice as dd/MM/yyyy and moves focus to the
			// amount.
			View.OnClickListener listenerData = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Calendar calendar = Calendar.getInstance();
					DatePickerDialog datePicker = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int month, int day) {
							Calendar cal = Calendar.getInstance();
							// DatePicker months are zero-based like Calendar's, so they pass
							// straight through. The time of day stays at the current time, and the
							// dd/MM/yyyy format drops it.
							cal.set(year, month, day);

							SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
							String stringDate = dt.format(cal.getTime());
							textInputData.setText(stringDate);
							textInputValor.requestFocus();
						}
					}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
					// calendar still holds the current moment, so later days cannot be picked
					// here; incluirDespesa also checks for dates after today.
					datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
					datePicker.show();
				}
			};

			mainView = inflater.inflate(R.layout.ly_reembolsocms_despesas_nova, null);
			customizacaoCliente = new CustomizacaoCliente(getActivity());

			//Google Analytics Tracker
			new AnalyticsHelper(getActivity()).trackScreen("Incluir Despesa Reembolso");

			layoutBeneficiario =  (LinearLayout)mainView.findViewById(R.id.layout_beneficiario);
			layoutBeneficiario.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							BeneficiarioActivity.class);
					// The answer arrives in onActivityResult under RESULT_BENEFICIARIO with the
					// "GrupoFamiliaTOParam" extra.
					startActivityForResult(intent,RESULT_BENEFICIARIO);
				}
			});

			layoutEstado =  (LinearLayout)mainView.findViewById(R.id.layout_estado);
			layoutEstado.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
                            EstadoActivity.class);
					startActivityForResult(intent,RESULT_ESTADO);
				}
			});
			layoutDespesa =  (LinearLayout)mainView.findViewById(R.id.layout_despesa);
			layoutDespesa.setOnClickListener(listenerData);

			layoutComprovante =  (LinearLayout)mainView.findViewById(R.id.layout_comprovante);
			layoutComprovante.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SendArquivoConfig sendArquivoConfig = new SendArquivoConfig("br.com.lannevio.mutua");
					sendArquivoConfig
							.setIdentityPoolId("us-east-1:00000000-0000-0000-0000-000000000000");
					sendArquivoConfig
							.setBucketName(customizacaoCliente.getAmazonBucket());
					sendArquivoConfig.setWarningText(getString(R.string.selecionar_imagem_documento));
					sendArquivoConfig.setEmptyText(getString(R.string.nenhum_arquivo_enviado));
					// Passing the current list means reopening the file screen shows what was
					// already chosen; the returned list then replaces it.
					sendArquivoConfig.setArquivosIniciais((ArrayList) comprovantes);

					Intent intent = new Intent(getActivity(), SendActivity.class);
					intent.putExtra("br.com.lannevio.sendarquivo.param", sendArquivoConfig);
					startActivityForResult(intent, RESULT_ARQUIVO);

				}
			});

			textViewBeneficiario = (TextView)  mainView.findViewById(R.id.textview_beneficiario);
			textViewEstado = (TextView)  mainView.findViewById(R.id.textview_estado);
			textViewComprovantes = (TextView)  mainView.findViewById(R.id.textview_comprovante);

			textInputCpf = (TextInputEditText)  mainView.findViewById(R.id.textinput_cpf);
			textInputData = (TextView)  mainView.findViewById(R.id.textinput_data);
			textInputValor = (TextInputEditText)  mainView.findViewById(R.id.textinput_valor);
			textInputCidade = (TextInputEditText)  mainView.findViewById(R.id.textinput_cidade);



			textInputData.setOnClickListener(listenerData);
			// Numeric keyboard for the document field; insertMask below adds the punctuation.
			textInputCpf.setInputType(InputType.TYPE_CLASS_NUMBER);

			textInputValor.setInputType(InputType.TYPE_CLASS_NUMBER);
			// MoneyTextWatcher shapes the amount text. incluirDespesa parses it by removing dots
			// and turning the comma into a decimal point.
			textInputValor.addTextChangedListener(new MoneyTextWatcher(textInputValor));
			insertMask(textInputCpf);

			// Needed so onCreateOptionsMenu is called and the add item appears.
			setHasOptionsMenu(true);
			return mainView;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Each branch handles one request code, and only with RESULT_OK; a cancel or any other
			// code falls to super. A null extra leaves the label as it was.
			if (resultCode == Activity.RESULT_OK && requestCode == RESULT_BENEFICIARIO) {
				beneficiario = (GrupoFamiliaTO) data
						.getSerializableExtra("GrupoFamiliaTOParam");
				if (beneficiario != null)
					textViewBeneficiario.setText(beneficiario.getMatricula() + " - " +  beneficiario.getNome());
			} else if (resultCode == Activity.RESULT_OK
					&& requestCode == RESULT_ARQUIVO) {
				// The returned list replaces the previous selection completely; the label changes
				// only when the list has at least one file.
				comprovantes = (List<ArquivoTO>) data
						.getSerializableExtra("br.com.lannevio.sendarquivo.retornoparam");
				if (comprovantes != null && comprovantes.size() > 0) {
					// The count is passed twice: once to choose the plural form and once as the
					// format argument.
					String quantidadeArquivos = getActivity().getResources().getQuantityString(R.plurals.arquivo_selecionado, comprovantes.size(), comprovantes.size());
					textViewComprovantes.setText(quantidadeArquivos);
				}
			} else if (resultCode == Activity.RESULT_OK
					&& requestCode == RESULT_ESTADO) {
				estadoTO = (EstadoTO) data
						.getSerializableExtra("estadoTOPara");
				if (estadoTO != null) {
					textViewEstado.setText(estadoTO.getDescricao());
					// Focus moves to the city field, which goes with the state.
					textInputCidade.requestFocus();
				}
			}
			else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.menu_adicionar, menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int itemId = item.getItemId();
			// Only the add item is handled here; other items go to super.
			if (itemId == R.id.menu_adicionar) {
				incluirDespesa();
				return true;
			} else {
				return super.onOptionsItemSelected(item);
			}
		}

		/**
		 * Any failed check shows a message and returns without finishing, so the user's input
		 * stays on screen for correction.
		 */
		public void incluirDespesa() {

			boolean existeEstado = true;
			br.com.lannevio.reembolsocms.to.ConfiguracaoTO configuracaoReembolsoPrefs = ConfiguracaoReembolsoPrefs.get(getActivity());
			// State and city are required only when the stored reimbursement settings mark the
			// provider location as mandatory; otherwise both may be empty.
			if (configuracaoReembolsoPrefs.isLocalPrestadorObrigatorio()) {
				if (estadoTO == null || FieldHelper.isBlank(textInputCidade)){
					existeEstado = false;
				}
			}
			// The form needs a beneficiary and at least one receipt, plus a non-empty document,
			// amount and date.
			boolean existeComprovantes = (beneficiario != null && comprovantes.size() > 0 );
			boolean existeValor = (!FieldHelper.isBlank(textInputCpf) && !FieldHelper.isBlank(textInputValor)) && !textInputData.getText().toString().isEmpty() && existeEstado ;

			if (existeComprovantes && existeValor) {
				// Converts the amount text: "1.234,56" loses its dots and becomes "1234,56", then
				// the comma becomes a point, giving 1234.56.
				Double valorDigitado = Double.valueOf(textInputValor.getText().toString().replace(".","").replace(",","."));
				// Values below one cent, including zero, set an error on the amount field instead.
				if(valorDigitado >= 0.01){
					DespesaTO despesaTO = new DespesaTO();
					despesaTO.setMatriculaUtilizador(beneficiario.getMatricula());
					despesaTO.setEstadoTO(estadoTO);
					// The length of the unmasked digits chooses the check: 11 means CPF, 14 means
					// CNPJ, and anything else asks for a correct document. The stored value is the
					// masked text, not the bare digits.
					String cpfDigitado = FieldHelper.unmask(textInputCpf.getText().toString());

					despesaTO.setCidade(textInputCidade.getText().toString());
					despesaTO.setEstado(estadoTO != null ? estadoTO.getDescricao() : null);

					if (cpfDigitado.length() == 11) {
						if (CPFCNPJHelper.validaCPF(cpfDigitado)) {
							despesaTO.setDocumento(textInputCpf.getText().toString());
						} else {
							AlertAndroid.showConfirmDialogPadrao(getContext(), getString(R.string.cpf_invalido));
							return;
						}
					} else if (cpfDigitado.length() == 14){
						if (CPFCNPJHelper.validaCNPJ(cpfDigitado)) {
							despesaTO.setDocumento(textInputCpf.getText().toString());
						}
						else{
							AlertAndroid.showConfirmDialogPadrao(getContext(), getString(R.string.cnpj_invalido));
							return;
						}
					}else{
						AlertAndroid.showConfirmDialogPadrao(getContext(), getString(R.string.preencha_corretamente_cpf_cnpj));
						return;
					}
					try {
						String dataDespesa = textInputData.getText().toString();

						// Formato: DD/MM/YYYY ou DD/MM/YY
						if (dataDespesa.length() == 8) {
							// A two-digit year gets "20" inserted: "05/03/24" has length 8 and
							// becomes "05/03/2024".
							dataDespesa = dataDespesa.substring(0, 6) + "20" + dataDespesa.substring(6);
						}
						SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
						dateFormat.setLenient(false); //Não aceita datas como 99/99/9999
						Calendar cal = Calendar.getInstance();
						// Strict parsing rejects impossible dates. Any parse failure goes to the
						// catch below and shows the invalid-date message.
						cal.setTime(dateFormat.parse(dataDespesa));
						cal.set(Calendar.HOUR, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						Calendar currentTime = Calendar.getInstance();
						currentTime.setTime(new Date());
						currentTime.set(Calendar.HOUR, 0);
						currentTime.set(Calendar.MINUTE, 0);
						currentTime.set(Calendar.SECOND, 0);
						// The parsed date is compared with the current time, both with hour,
						// minute and second set to 0. A later date shows the later-date message
						// and stops.
						if (cal.after(currentTime)) {
							AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.data_da_despesa_posterior);
							return;
						}
						// The date is parsed again for storage, so the stored value is the
						// parser's own result rather than the adjusted calendar.
						despesaTO.setData(dateFormat.parse(dataDespesa));
					} catch (Exception e) {
						Log.e(TAG, e.toString());
						AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.data_invalida);
						return;
					}


					try {
						despesaTO.setValorDespesa(valorDigitado);
					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}
					despesaTO.setBeneficiario(beneficiario);
					despesaTO.setComprovantes(comprovantes);

					Intent intentRetorno = new Intent();
					// DespesaTO.PARAM is the key the caller reads, and RESULT_OK is set before
					// finish() so that the caller receives it.
					intentRetorno.putExtra(DespesaTO.PARAM, despesaTO);
					getActivity().setResult(Activity.RESULT_OK, intentRetorno);
					getActivity().finish();
				} else {
					textInputValor.setError("Por favor, digite um valor válido.");
				}
			} else {
				AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.preencha_todos_os_campos);
			}
		}

	}
}
