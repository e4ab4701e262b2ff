/*
 * Lists stored contracts below a warning header and records the user's choice. refresh fills the
 * list once contracts exist. A tap maps the list position back past the header to the adapter item
 * and stores the contract and its cached family group in ContratoPrefs. It then notifies the host
 * activity if that activity implements ContratoListener, and starts a plan lookup for the
 * logged-in member. That lookup runs on refresh and on every tap. It saves a search criterion
 * holding the member's plan when the plan is among the loaded plans, or a blank criterion when it
 * is not.
 */
package br.com.lannevio.contrato.selecionado;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.lannevio.guia.plano.ProcessoPlano;
import br.com.lannevio.persistencia.dao.ContratoDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.PesquisaDAO;
import br.com.lannevio.persistencia.po.ContratoPO;
import br.com.lannevio.persistencia.po.CriterioPesquisaPO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.PlanoTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.widget.ListFragmentBase;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class ListContratoFragment extends ListFragmentBase {
	private ContratoListener contratoListener;
	CustomizacaoCliente customizacaoCliente;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		customizacaoCliente = new CustomizacaoCliente(getContext());
		init(inflater);

		listView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));
		new AnalyticsHelper(getActivity()).trackScreen("List Contrato");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) parent.getAdapter();
				ListContratoAdapter adapter = (ListContratoAdapter) headerViewListAdapter.getWrappedAdapter();
				// Header rows count in the list position but not in the adapter; for example, with
				// one header, a tap at position 1 reads adapter item 0.
				ContratoTO contratoTO = adapter.getItem(position - headerViewListAdapter.getHeadersCount());
				GrupoFamiliaTO familia = adapter.getFamilia(position - headerViewListAdapter.getHeadersCount());
				// Saving happens before the callback so that the activity reads the new code from
				// preferences.
				ContratoPrefs.setContrato(getActivity(), contratoTO, familia);
				if(contratoListener != null){
					contratoListener.onContratoSelected(contratoTO);
				}
				GrupoFamiliaTO logado = new GrupoFamiliaDAO(getContext()).findLogado();
				// The lookup runs only for a logged-in member whose plan id is not blank.
				if(logado != null){
					if(StringHelper.isNotBlank(logado.getIdPlano())){
						ProcessoPlanoSelecaoContrato processo = new ProcessoPlanoSelecaoContrato(getContext(), customizacaoCliente, logado);
						processo.execute();
					}
				}
			}
		});

		refresh();
		setHasOptionsMenu(true);

		return mainView;
	}

	@Override
	public void onAttach(Context context){
		super.onAttach(context);

		// The listener stays null when the host does not implement ContratoListener, and taps then
		// only save the selection.
		if(context instanceof ContratoListener){
			contratoListener = (ContratoListener) context;
		}
	}

	@Override
	protected void refresh() {
		//cria lista
		List<ContratoPO> contratos = new ContratoDAO(getActivity()).findAll();
		// With no contracts, nothing is added and showListview is not called.
		if(contratos.isEmpty()){
			return;
		}

		View header = View.inflate(getActivity(), R.layout.ly_item_header_warning_via, null);
		TextView textView = (TextView) header.findViewById(R.id.textview);
		textView.setText(R.string.contrato_warning);

		List<ContratoTO> contratoTOs = new ArrayList<>(contratos.size());
		for (ContratoPO contratoPO : contratos) {
			contratoTOs.add(contratoPO.getContratoTO());
		}

		// The header is added as non-selectable and with no data object.
		listView.addHeaderView(header, null, false);
		listView.setAdapter(new ListContratoAdapter(getActivity(), contratoTOs));

		GrupoFamiliaTO logado = new GrupoFamiliaDAO(getContext()).findLogado();
		if(logado != null){
			if(StringHelper.isNotBlank(logado.getIdPlano())){
				ProcessoPlanoSelecaoContrato processo = new ProcessoPlanoSelecaoContrato(getContext(), customizacaoCliente, logado);
				processo.execute();
			}
		}

		showListview();
	}

	class ProcessoPlanoSelecaoContrato extends ProcessoPlano{

		private GrupoFamiliaTO logado;

		public ProcessoPlanoSelecaoContrato(Context context, CustomizacaoCliente customizacaoCliente, GrupoFamiliaTO logado){
			super(context, customizacaoCliente);
			this.logado = logado;
		}

		@Override
		protected Boolean doInBackground(Void... voids){
			return super.doInBackground(voids);
		}

		@Override
		protected void onPostExecute(Boolean result){
			super.onPostExecute(result);

			// Only when the base lookup reports success are the plans in itens scanned.
			if(result){
				try {
					boolean found = false;
					for (PlanoTO planoTO : itens) {
						// Compares the member's plan id with each plan's codigo_legado
						// case-insensitively; the first match is saved and ends the loop.
						if (!logado.getIdPlano().equalsIgnoreCase(planoTO.getCodigo_legado())){
							continue;
						}
						found = true;

						CriterioPesquisaTO criterio = new CriterioPesquisaTO();
						criterio.setIdPlano(logado.getIdPlano());
						// The stored name is the login's CONV_DESC, not a name taken from the
						// matched plan.
						criterio.setNmPlano(logado.getLoginTO().getCONV_DESC());
						new PesquisaDAO(ListContratoFragment.this.getContext()).createOrUpdate(new CriterioPesquisaPO(criterio));
						break;
					}

					// With no match, a criterion with an empty id and name is saved instead.
					if (!found) {
						CriterioPesquisaTO criterio = new CriterioPesquisaTO();
						criterio.setIdPlano("");
						criterio.setNmPlano("");
						new PesquisaDAO(ListContratoFragment.this.getContext()).createOrUpdate(new CriterioPesquisaPO(criterio));
					}
				} catch (Exception e) {
					// Any failure while scanning or saving is only logged, so the list screen
					// keeps working.
					LogHelper.log(e);
				}
			}
		}
	}

	interface ContratoListener{
		void onContratoSelected(ContratoTO contratoTO);
	}
}
