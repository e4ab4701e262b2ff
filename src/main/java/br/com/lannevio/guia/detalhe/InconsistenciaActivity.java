/*
 * Lets the user report wrong data about a network provider. The fragment shows the provider name
 * and a description field. When the client configuration enables the general terms of use, it also
 * shows a checkbox and a link to the terms page. Sending checks the description, then the checkbox
 * if it is visible, then connectivity. Only after all three pass does it start a background POST
 * to inconsistencia.php. The button and progress indicator are toggled around the request, and the
 * result is shown as either a success dialog that finishes the activity or a failure dialog.
 */
package br.com.lannevio.guia.detalhe;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.PrestadorTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;

import com.bradebex.mobile.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Informar erro nos dados de um prestador da rede (extras "prestadorTO" e
 * "OperadoraGuiaTO.PARAM"): o usuario descreve o erro e, quando o cliente tem termos de uso
 * gerais, precisa aceita-los antes de enviar.
 */
public class InconsistenciaActivity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		return getString(R.string.informar_erro);
	}

	@Override
	public Fragment getFragment() {
		Fragment fragment = new InconsistenciaFragment();
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

	public static class InconsistenciaFragment extends FragmentExtended {

		private static final String TAG = "Inconsistencia";

		private CustomizacaoCliente customizacaoCliente;
		private PrestadorTO prestadorTO;
		private EditText campoDescricao;
		private CheckBox checkTermos;
		private View botaoEnviar;
		private View progress;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			customizacaoCliente = new CustomizacaoCliente(getActivity());
			new AnalyticsHelper(getActivity()).trackScreen(R.string.informar_erro);
			// Read once here and reused by the background task, so the "prestadorTO" extra is
			// required before the view is built.
			prestadorTO = (PrestadorTO) getArguments().getSerializable("prestadorTO");

			View view = inflater.inflate(R.layout.ly_inconsistencia, container, false);
			((TextView) view.findViewById(R.id.textview_prestador)).setText(prestadorTO.getNome_prestador());
			campoDescricao = (EditText) view.findViewById(R.id.edittext_descricao);
			progress = view.findViewById(R.id.progress);

			checkTermos = (CheckBox) view.findViewById(R.id.checkbox_termos);
			TextView linkTermos = (TextView) view.findViewById(R.id.textview_termos);
			// When the terms are off, the checkbox is set to GONE, and enviar treats that
			// visibility as the signal to skip the acceptance check.
			if (customizacaoCliente.isMostrarCheckboxTermosUsoGeral()) {
				checkTermos.setText(customizacaoCliente.getLabelCheckboxTermosUsoGeral());
				linkTermos.setText(customizacaoCliente.getTxtBotaoTermoUsoInconsistencia());
				linkTermos.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InconsistenciaWebViewActivity.open(getActivity());
					}
				});
			} else {
				checkTermos.setVisibility(View.GONE);
				linkTermos.setVisibility(View.GONE);
			}

			botaoEnviar = view.findViewById(R.id.button_enviar);
			botaoEnviar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					enviar();
				}
			});
			return view;
		}

		private void enviar() {
			// The checks run in this order: description (error shown on the field), terms,
			// connection. Each failing step returns without sending.
			if (FieldHelper.isBlank(campoDescricao)) {
				campoDescricao.setError(getString(R.string.inconsistencia_descricao_obrigatoria));
				return;
			}
			if (checkTermos.getVisibility() == View.VISIBLE && !checkTermos.isChecked()) {
				AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.termo_obrigatorio);
				return;
			}
			// A request starts only when isOnlineWithPopup returns true; otherwise this tap does
			// nothing more here.
			if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
				// The description is trimmed before sending, so "  erro  " goes out as "erro";
				// each accepted tap creates a new task.
				new Processo(campoDescricao.getText().toString().trim()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}

		class Processo extends AsyncTask<Void, String, Boolean> {
			private final String descricao;

			Processo(String descricao) {
				this.descricao = descricao;
			}

			@Override
			protected void onPreExecute() {
				// Runs on the main thread before the background work, so the button is already
				// disabled and a second tap cannot start another send while one is in flight.
				botaoEnviar.setEnabled(false);
				progress.setVisibility(View.VISIBLE);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					Map<String, String> parametros = new HashMap<String, String>();
					String idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");
					// Falls back to the client's own operator id when the extra is absent.
					parametros.put("ope", idOperadora != null ? idOperadora : customizacaoCliente.getIdOperadora());
					parametros.put("id_prest", prestadorTO.getId_prestador());
					// Only null is tested here, unlike the blank check in the list fragment, so an
					// empty sequence is still sent as seq.
					if (prestadorTO.getSequencial_endereco() != null) {
						parametros.put("seq", prestadorTO.getSequencial_endereco());
					}
					parametros.put("descricao", descricao);
					// The logged user is looked up on the background thread; with no logged user
					// the report goes without matricula and nome.
					GrupoFamiliaTO logado = new GrupoFamiliaDAO(getActivity()).findLogado();
					if (logado != null) {
						parametros.put("matricula", logado.getMatricula());
						parametros.put("nome", logado.getNome());
					}
					// The value returned by post is not used; only an exception makes the send
					// count as failed.
					new RequestHelper(getActivity()).post(TAG, customizacaoCliente.getUrlBaseServicos() + "inconsistencia.php", parametros);
					return true;
				} catch (Exception e) {
					LogHelper.log(e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean enviado) {
				// The task is not stored, so nothing cancels it; the isAdded check is what stops
				// UI updates after the fragment leaves.
				if (!isAdded())
					return;
				progress.setVisibility(View.GONE);
				// The button is re-enabled in both outcomes, so a failed send can be retried.
				botaoEnviar.setEnabled(true);
				if (enviado) {
					AlertAndroid.showConfirmDialogAndFinish(getActivity(), getString(R.string.inconsistencia_enviada));
				} else {
					AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.falha_envio_dados_servidor);
				}
			}
		}
	}
}
