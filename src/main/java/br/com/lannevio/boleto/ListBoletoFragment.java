/*
 * Lists the bills of the logged-in family group and opens a bill's detail screen. onCreateView
 * prepares the list, the empty view and the footer, reads an optional bill id to open, then calls
 * refresh. refresh cancels any running Processo and starts a new one. That task builds the request
 * parameters from the customization and the stored login, fetches the list endpoint, and parses
 * the reply into RetornoMensageriaWS. Its onPostExecute fills the adapter, the footer message and
 * the warning banner, and may open one bill automatically through abrirDetalheBoleto, which asks
 * for a payment form when there are several.
 */
package br.com.lannevio.boleto;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.contato.ContatoActivity;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListFragmentBase;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListBoletoFragment extends ListFragmentBase {

	protected static final String TAG = "listBoleto";

	/**
	 * Id of a bill to open as soon as the list loads; it is cleared after use so later refreshes
	 * do not reopen it.
	 */
	private String idRegistro = null;
	private View viewFooter;
	/**
	 * The running task is kept so that refresh and onDestroy can cancel it.
	 */
	private Processo processo;

	protected CustomizacaoCliente customizacaoCliente;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		init(inflater);

		new AnalyticsHelper(getActivity()).trackScreen("List boleto");
		customizacaoCliente = new CustomizacaoCliente(getActivity());

		// A tapped row opens its detail only when isOnlineWithPopup returns true.
		listView.setOnItemClickListener((parent, view, position, id) -> {
			if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
				BoletoTO boleto = (BoletoTO) parent.getAdapter().getItem(position);
				abrirDetalheBoleto(boleto);
			}
		});

		AQuery aquery = new AQuery(emptyView);
		aquery.id(R.id.image).image(R.drawable.help_bill_empty);
		aquery.id(R.id.textview_titulo).text(R.string.boleto_empty_title);
		aquery.id(R.id.textview_subtitulo).text(R.string.boleto_empty_subtitle);

		// getArguments() must not be null here; a missing key leaves idRegistro null, so no bill
		// is opened automatically.
		this.idRegistro = getArguments().getString("idRegistroParam");

		this.refresh();

		viewFooter = inflater.inflate(R.layout.ly_footer_listagem_boleto, null);
		// The footer is added as not selectable, so taps on it do not reach the item click
		// listener.
		listView.addFooterView(viewFooter, null, false);

		listView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.bg_dark));

		return mainView;
	}

	@Override
	protected void refresh() {
		// The earlier task is cancelled so that its onPostExecute, which checks isCancelled, does
		// not overwrite the newer result.
		if (processo != null) {
			processo.cancel(true);
		}
		processo = new Processo();
		AsynctaskHelper.executeAsyncTask(processo);
	}

	class Processo extends AsyncTask<Void, String, Boolean> {

		/**
		 * Set only when the reply parses; onPostExecute reads it only when doInBackground returned
		 * true.
		 */
		private RetornoMensageriaWS<BoletoTO, CriticaMensageriaTO> retornoWS;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected Boolean doInBackground(Void... nothing) {
			// Any failure, including being offline, ends in false, which makes onPostExecute show
			// the retry dialog.
			try {
				if (FragmentExtended.isOnline(getActivity())) {
					try {

						ObjectMapper mapper = ProcessoConfiguracao.mapper;
						// The full generic type is built explicitly because Java erases the type
						// arguments of RetornoMensageriaWS<BoletoTO, CriticaMensageriaTO>.
						JavaType type = mapper.getTypeFactory()
								.constructParametricType(RetornoMensageriaWS.class, BoletoTO.class, CriticaMensageriaTO.class);

						String idOperadora = customizacaoCliente.getIdOperadora();
						GrupoFamiliaTO grupoFamiliaTO = new GrupoFamiliaDAO(getContext()).findLogado();

						Map<String, String> parameters = new HashMap<>();
						parameters.put("id_operadora", idOperadora);

						OperadoraTP operadoraCliente = OperadoraTP.parseByCodigo(idOperadora);
						// By default matricula is the login, and id_sistema_interno is read from
						// the login JSON stored for the group.
						parameters.put("matricula", grupoFamiliaTO.getLoginTO().getLOGIN());
						parameters.put("id_sistema_interno", mapper.readValue(grupoFamiliaTO.getJsonRetornoLogin(), LoginTO.class).getID_SISTEMA_INTERNO());

						// For an operator code that maps to no OperadoraTP, the login-based
						// matricula stays.
						if (operadoraCliente != null) {
							switch (operadoraCliente) {
								case SANTACASAMARINGA:
								case SAO_BERNARDO:
								case UNIMED_VS:
									// These three operators get the group's own matricula in place
									// of the login.
									parameters.put("matricula", grupoFamiliaTO.getMatricula());
									break;
								default:
									break;
							}
						}

						// No separator is added, so the base URL is expected to end with one.
						String urlBoleto = customizacaoCliente.getUrlBaseBoleto() + "listar";

						RequestHelper request = new RequestHelper(getContext());
						String json = request.get(TAG, urlBoleto, parameters);
						retornoWS = mapper.readValue(json, type);

						return true;
					} catch (UnknownHostException e) {
						LogHelper.log(e);
					}
				}
			} catch (Exception e) {
				LogHelper.log(e);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!isCancelled()) {
				if (result) {
					// A false status shows the returned critiques, but the list below is still
					// rendered.
					if (!retornoWS.getStatus()) {
						AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
					}

					showListview();

					// Null or empty data becomes an empty list, so the adapter never gets null.
					List<BoletoTO> listaBoleto = Collections.emptyList();
					if (retornoWS.getData() != null && !retornoWS.getData().isEmpty()) {
						listaBoleto = retornoWS.getData();
					}

					ListBoletoAdapter adapter = new ListBoletoAdapter(getActivity(), listaBoleto);
					listView.setAdapter(adapter);

					// The footer appears only when the message is not blank and the customization
					// enables it; otherwise it is hidden.
					if (StringHelper.isNotBlank(retornoWS.getMensagem()) && customizacaoCliente.getUtilizaRodapeListagemBoleto()) {
						viewFooter.setVisibility(View.VISIBLE);
						((TextView) viewFooter.findViewById(R.id.textview_rodape)).setText(retornoWS.getMensagem());
					} else {
						viewFooter.setVisibility(View.GONE);
					}

					// For example, with idRegistro "42", the first bill whose id equals "42" is
					// opened and the id is cleared.
					for (BoletoTO to : listaBoleto) {
						if (to.getIdBoleto().equals(idRegistro)) {
							idRegistro = null;
							abrirDetalheBoleto(to);
							break;
						}
					}

					View view = mainView.findViewById(R.id.layout_header);
					view.setVisibility(View.VISIBLE);

					View viewDivisor = mainView.findViewById(R.id.view_dividir_20);
					viewDivisor.setBackgroundColor(customizacaoCliente.getFontColorTheme(.7f));
					viewDivisor.setVisibility(View.VISIBLE);

					View viewWarning = mainView.findViewById(R.id.layout_warning);

					// The banner is shown only for a non-blank alert, rendered as HTML. Cancel
					// hides both the banner and the divider.
					if (StringHelper.isNotBlank(retornoWS.getDataAlerta())) {
						viewWarning.setVisibility(View.VISIBLE);

						viewWarning.setBackgroundColor(customizacaoCliente.getFontColorTheme(.8f));
						viewWarning.findViewById(R.id.button_abrir).setOnClickListener(view1 -> {
							Intent intent = new Intent(getActivity(), ContatoActivity.class);
							startActivity(intent);
						});

						viewWarning.findViewById(R.id.button_cancelar).setOnClickListener(view12 -> {
							viewWarning.setVisibility(View.GONE);
							viewDivisor.setVisibility(View.GONE);
						});

						((TextView) viewWarning.findViewById(br.com.lannevio.mutua.R.id.textview_warning)).setText(Html.fromHtml(retornoWS.getDataAlerta()));
					}

				} else {
					// Retrying calls refresh, which starts a fresh task.
					AlertAndroid.showRetryDialog(getActivity(), (dialog, which) -> refresh());
				}
			}
		}
	}

	/**
	 * Starts DetalheBoletoActivity for the bill. With two or more payment forms, a chooser sets
	 * the form from the tapped index. With exactly one, that form is attached directly. With none
	 * or null, the activity starts without a form.
	 */
	protected void abrirDetalheBoleto(BoletoTO boletoTO) {
		int position = 0;
		List<FormaPagamentoTO> listaFormaPagamento = boletoTO.getFormaPagamentoList();

		Intent intent = new Intent(getActivity(), DetalheBoletoActivity.class);
		intent.putExtra("boletoTOParam", boletoTO);

		if (listaFormaPagamento != null && listaFormaPagamento.size() > 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(new StringBuilder().append("Selecione o emissor do boleto").toString());

			String[] array = new String[listaFormaPagamento.size()];
			while (position < listaFormaPagamento.size()) {
				array[position] = listaFormaPagamento.get(position).getDescricao();
				position++;
			}

			builder.setItems(array, (dialog, which) -> {
				intent.putExtra("tipoFormaPagamento", listaFormaPagamento.get(which));
				startActivity(intent);
			});
			builder.create().show();
		} else {
			if (listaFormaPagamento != null && listaFormaPagamento.size() == 1) {
				intent.putExtra("tipoFormaPagamento", listaFormaPagamento.get(0));
			}
			startActivity(intent);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.ly_listagem_boleto;
	}

	@Override
	public void onDestroy() {
		// Cancelling makes a pending onPostExecute skip its view updates after the fragment is
		// destroyed.
		super.onDestroy();

		if (processo != null) {
			processo.cancel(true);
		}
	}
}
