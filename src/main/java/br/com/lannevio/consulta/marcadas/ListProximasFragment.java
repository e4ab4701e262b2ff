/*
 * Shows a three-choice menu for a tapped appointment in the inherited list and runs the chosen
 * action as a background task: loading recommendations, opening the appointment's location on a
 * map, or handing it to ProcessoCancelamento after a yes/no confirmation. Each kind of action
 * keeps at most one task in its own field; starting a new one cancels the previous one, and
 * onDestroy cancels all three. The details task posts the appointment id to the scheduling web
 * service, parses a list of recommendations and opens RecomendacaoFrag with them and the
 * appointment, then removes the loading dialog it showed.
 */
package br.com.lannevio.consulta.marcadas;

import static br.com.lannevio.FragmentExtended.isOnline;
import static br.com.lannevio.FragmentExtended.isOnlineWithPopup;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.consulta.RecomendacaoFrag;
import br.com.lannevio.to.EnderecoTO;
import br.com.lannevio.to.RecomendacaoConsultaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaWS;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class ListProximasFragment extends ListMarcadasFragment {

	/**
	 * Each field holds the latest task of its kind, so a repeated choice can cancel the older run
	 * and onDestroy can stop whatever is still pending.
	 */
	private ProcessoDetalhes processoDetalhes;
	private ProcessoCancelamento processoCancelamento;
	private ProcessoMapa processoMapa;

	@Override
	public void onListItemClick(final ListView listView, View view, final int position, long id) {
		// The inherited tracker may still be null here, so it is created on first use; the dialog
		// callbacks below reuse the same instance.
		if (analyticsHelper == null) analyticsHelper = new AnalyticsHelper(getActivity());
		analyticsHelper.trackButton("Item consulta marcada", AnalyticsHelper.CategoriaTracker.CONSULTAS);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The order of this array defines the which index switched on below: 0 is details, 1 is
		// map, 2 is cancel, so reordering the strings means renumbering the cases.
		builder.setTitle(R.string.o_que_deseja_realizar_).setItems(new String[] {
				getActivity().getString(R.string.visualizar_os_detalhes),
				getActivity().getString(R.string.ver_no_mapa),
				getActivity().getString(R.string.cancelar_a_consulta)}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The item is read when the choice is made, using the position captured when the
				// row was tapped.
				final ConsultaMarcadaTO consultaMarcadaTO = (ConsultaMarcadaTO) listView.getItemAtPosition(position);
				switch (which) {
				case 2: { // CancelarConsulta
					analyticsHelper.trackButton(R.string.cancelar_a_consulta, AnalyticsHelper.CategoriaTracker.CONSULTAS);
					AlertAndroid.showYesNoDialog(getActivity(), R.string.confirmacao, R.string.confirm_desmarcar, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Connectivity is checked only after the user confirms; when offline
							// nothing is started and the previous task, if any, is left alone.
							if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
								// Cancelling before replacing keeps a single cancellation run
								// referenced by the field.
								if (processoCancelamento != null) processoCancelamento.cancel(true);
								processoCancelamento = new ProcessoCancelamento(getActivity(), getFragmentManager());
								AsynctaskHelper.executeAsyncTask(processoCancelamento, consultaMarcadaTO);
							}
						}
					}, null);
					break;
				} case 1: { // VerNoMapa
					analyticsHelper.trackButton(R.string.ver_no_mapa, AnalyticsHelper.CategoriaTracker.CONSULTAS);
					// The map task takes an EnderecoTO, so the appointment's location fields are
					// copied one by one into a new address object.
					EnderecoTO enderecoTO = new EnderecoTO();
					enderecoTO.setCep(consultaMarcadaTO.getCepLocal());
					enderecoTO.setComplemento(consultaMarcadaTO.getComplementoLocal());
					enderecoTO.setDsEndereco(consultaMarcadaTO.getDsEnderecoLocal());
					enderecoTO.setDsEspecialidade(consultaMarcadaTO.getDsEspecialidade());
					enderecoTO.setNmBairro(consultaMarcadaTO.getNmBairroLocal());
					enderecoTO.setNmCidade(consultaMarcadaTO.getNmCidadeLocal());
					enderecoTO.setNmEstado(consultaMarcadaTO.getNmEstadoLocal());
					enderecoTO.setNmLocal(consultaMarcadaTO.getNmLocal());
					enderecoTO.setNumero(consultaMarcadaTO.getNumeroLocal());
					enderecoTO.setTelefone(consultaMarcadaTO.getTelefoneLocal());

					if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
						if (processoMapa != null) processoMapa.cancel(true);
						processoMapa = new ProcessoMapa(getActivity(), getFragmentManager());
						AsynctaskHelper.executeAsyncTask(processoMapa, enderecoTO);
					}
					break;
				} case 0: { // VisualizarDetalhes
					analyticsHelper.trackButton(R.string.visualizar_os_detalhes, AnalyticsHelper.CategoriaTracker.CONSULTAS);
					if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
						if (processoDetalhes != null) processoDetalhes.cancel(true);
						processoDetalhes = new ProcessoDetalhes();
						AsynctaskHelper.executeAsyncTask(processoDetalhes, consultaMarcadaTO);
					}
				}}
			}});
		builder.create().show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (processoDetalhes != null) processoDetalhes.cancel(true);
		if (processoCancelamento != null) processoCancelamento.cancel(true);
		if (processoMapa != null) processoMapa.cancel(true);
	}

	/**
	 * Loads the recommendations for one appointment, showing a cancellable loading dialog while
	 * the request runs.
	 */
	class ProcessoDetalhes extends AsyncTask<ConsultaMarcadaTO, String, Boolean> {
		private RetornoListaWS<RecomendacaoConsultaTO> retornoWS;
		private ConsultaMarcadaTO consultaMarcadaTO;

		@Override
		protected void onPreExecute() {
			DialogCarregando dialogCarregando = new DialogCarregando();
			// Cancelling the loading dialog cancels this task with interruption, so its result is
			// never shown.
			dialogCarregando.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}});
			// The tag is how onPostExecute later finds this dialog to remove it.
			dialogCarregando.show(getFragmentManager(), "DialogCarregando");
		}

		@Override
		protected Boolean doInBackground(ConsultaMarcadaTO... params) {
			// Returns false only when an exception other than UnknownHostException escapes;
			// offline or an unknown host still return true with retornoWS left null, which
			// onPostExecute also treats as an error.
			try {
				if (isOnline(getActivity())) {
					try {
						RequestHelper requestHelper = new RequestHelper(getContext());
						// ACCEPT_SINGLE_VALUE_AS_ARRAY lets a single object arriving where a list
						// is expected be read as a one-element list.
						ObjectMapper mapper = new ObjectMapper().enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);

						// Carregando dados para envio
						consultaMarcadaTO = params[0];
						Map<String, String> parameters  = new HashMap<String, String>();
						// The service receives only the appointment id, under the key AGE_MED_ID.
						parameters.put("AGE_MED_ID", consultaMarcadaTO.getIdAgendamento());

						String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/recomendacoes";
						String response = requestHelper.post("ProcessoProximasConsultas", url, parameters);

						// The anonymous TypeReference keeps the generic argument, so the records
						// deserialize as RecomendacaoConsultaTO rather than as plain maps.
						retornoWS = mapper.readValue(response, new TypeReference<RetornoListaWS<RecomendacaoConsultaTO>>() {});
					} catch (UnknownHostException e) {
						LogHelper.log(e);
					}
				}
				return true;
			} catch (Exception e) {
				LogHelper.log(e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!isCancelled()) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				// Three outcomes: failure or no response gives a generic search-error alert;
				// status false shows the server's critique messages; otherwise the recommendations
				// screen opens. commitAllowingStateLoss lets this run even if the activity saved
				// its state while the request was in flight.
				if (!result || retornoWS == null) {
					ft.add(AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca), "AlertDialogFragment").commitAllowingStateLoss();
				} else if (!retornoWS.getStatus()) {
					AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
				} else {
					RecomendacaoFrag recomendacaoFrag = new RecomendacaoFrag();
					Bundle bundle = new Bundle();
					// The records are copied into an ArrayList because putSerializable needs a
					// Serializable list; showItensConfirmacaoParam false is passed alongside the
					// appointment itself.
					bundle.putSerializable("recomendacaoTOList", new ArrayList<>(retornoWS.getRegistros()));
					bundle.putBoolean("showItensConfirmacaoParam", false);
					bundle.putParcelable("consultaMarcadaTOParam", consultaMarcadaTO);
					recomendacaoFrag.setArguments(bundle);
					getFragmentManager().beginTransaction().add(recomendacaoFrag, null).commitAllowingStateLoss();
				}

				// The loading dialog is removed after every non-cancelled outcome; looking it up
				// by tag means nothing is removed if it is already gone.
				FragmentTransaction ft2 = getFragmentManager().beginTransaction();
				Fragment frag = getFragmentManager().findFragmentByTag("DialogCarregando");
				if (frag != null) ft2.remove(frag).commitAllowingStateLoss();
			}
		}

	}
}
