/*
 * Adapts flattened coparticipação rows for a sticky-header list, grouping them by service type.
 * Each time notifyDataSetChanged is called, fillTotais rebuilds per-type totals into two maps that
 * getHeaderView reads, then pushes the overall totals and a footer refresh to the owning fragment.
 * The isAbaCoparticipacao flag switches rows and headers between two modes: one shows the
 * procedure value together with the coparticipação value, the other shows a single value. Client
 * customization flags can hide value sections. Filtering matches the query against name,
 * description, provider and service type.
 */
package br.com.lannevio.coparticipacaorn389;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.coparticipacao.CoparticipacaoListaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LocationHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CoparticipacaoAdapter extends ListBaseAdapter<CoparticipacaoListaTO> implements StickyListHeadersAdapter, Filterable {
	
	private final CustomizacaoCliente customizacaoCliente;
	private final NumberFormat currencyInstance;
	private final NumberFormat numberInstance;
	private Context context;
	/**
	 * These maps are keyed by service type and stay null until fillTotais runs, so
	 * notifyDataSetChanged must be called before headers with values are drawn.
	 */
	private HashMap<String, Double> totaisCoparticipacao;
	private HashMap<String, Double> totaisServico;
	private boolean isAbaCoparticipacao = true;
	private UtilizacaoFragment utilizacaoFragment;
	
	public CoparticipacaoAdapter(UtilizacaoFragment utilizacaoFragment, List<CoparticipacaoListaTO> lista) { 
		super(utilizacaoFragment.getActivity(), lista);
		this.context = utilizacaoFragment.getActivity();
		this.customizacaoCliente = new CustomizacaoCliente(getContext());
		// Currency values are always formatted in the Brazilian locale, while quantities use the
		// device's default locale with at most two decimals.
		this.currencyInstance = DecimalFormat.getCurrencyInstance(LocationHelper.LOCALE_BRASIL);
		this.numberInstance = NumberFormat.getNumberInstance();
		numberInstance.setMaximumFractionDigits(2);
		this.utilizacaoFragment = utilizacaoFragment;
	}
	
	public void fillTotais() {
		Double totalCoparticipacao = 0d;
		Double totalProcedimento = 0d;
		// LinkedHashMap keeps service types in the order they are first seen.
		totaisCoparticipacao = new LinkedHashMap<String, Double>();
		totaisServico = new LinkedHashMap<String, Double>();
		// The fragment's procedure total is reset first, so it ends up at zero even when lista is
		// null.
		this.utilizacaoFragment.setTotalProcedimento(0D);
		boolean abaUtilizacao = utilizacaoFragment.isAbaUtilizacao();
		if (this.lista != null) {
			for (CoparticipacaoListaTO coparticipacaoListaTO : this.lista) {
				// Example: rows (A, procedure 100, value 20), (A, null, 5) and (B, 50, null) give
				// totaisServico A=100, B=50 and totaisCoparticipacao A=25, B=0. On the utilização
				// tab the overall total is 25. Otherwise totalCoparticipacao is 25 and
				// totalProcedimento is 150.
				Double totalServicoAtual = totaisServico.get(coparticipacaoListaTO.getTipoServico());
				Double totalCoparticipacaoAtual = totaisCoparticipacao.get(coparticipacaoListaTO.getTipoServico());
				totalServicoAtual = totalServicoAtual == null ? 0d : totalServicoAtual;
				totalCoparticipacaoAtual = totalCoparticipacaoAtual == null ? 0d : totalCoparticipacaoAtual;
				totalServicoAtual = totalServicoAtual + StringHelper.coalesce(coparticipacaoListaTO.getValorProcedimento(), 0D);
				totaisServico.put(coparticipacaoListaTO.getTipoServico(), totalServicoAtual);
				totalCoparticipacaoAtual = totalCoparticipacaoAtual + StringHelper.coalesce(coparticipacaoListaTO.getValor(), 0D);
				totaisCoparticipacao.put(coparticipacaoListaTO.getTipoServico(), totalCoparticipacaoAtual);
				if (abaUtilizacao) {
					totalProcedimento = totalProcedimento +  StringHelper.coalesce(coparticipacaoListaTO.getValor(), 0D);
				} else {
					totalCoparticipacao = totalCoparticipacao +  StringHelper.coalesce(coparticipacaoListaTO.getValor(), 0D);
					totalProcedimento = totalProcedimento + StringHelper.coalesce(coparticipacaoListaTO.getValorProcedimento(), 0D);
				}
			}
		}
		// On the utilização tab only the procedure total is pushed, and the fragment's
		// coparticipação total is left untouched.
		if (abaUtilizacao) {
			this.utilizacaoFragment.setTotalProcedimento(totalProcedimento);
		} else {  
			this.utilizacaoFragment.setTotalCoparticipacao(totalCoparticipacao);
			this.utilizacaoFragment.setTotalProcedimento(totalProcedimento);
		}
		// The footer is refreshed only after the totals have been set, so it shows the new values.
		this.utilizacaoFragment.fillTotalRodape();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoparticipacaoListaTO itemLista = getItem(position);
		// The coparticipação section is hidden only when a row view is first inflated. Recycled
		// views keep the visibility they got then.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_item_coparticipacao_rn389,	null);
			if (!isAbaCoparticipacao) {
				convertView.findViewById(R.id.layout_coparticipacao).setVisibility(View.GONE);
			}
		}		
		AQuery aq = new AQuery(convertView);		
		aq.id(R.id.textview_label_data).text(customizacaoCliente.getLabelCoparticipacaoDataPagamento());
		
		
		aq.id(R.id.textview_procedimento).text(itemLista.getDescricao());
		String prestador = itemLista.getPrestador();
		if (StringHelper.isNotBlank(itemLista.getCpfCnpjPrestador())){
			prestador += " - " + itemLista.getCpfCnpjPrestador();
		}
		aq.id(R.id.textview_prestador).text(prestador);
		aq.id(R.id.textview_beneficiario).text(itemLista.getNome());
		aq.id(R.id.textview_data).text(itemLista.getDataFormatada());
		aq.id(R.id.textview_nota).text(itemLista.getCodigo());
		// A quantity of 1.5 shows as "1.5 unid." (decimal separator depends on the locale), and a
		// null quantity shows as blank.
		aq.id(R.id.textview_quantidade).text(itemLista.getQtdExecutada() == null ? "" : (numberInstance.format(itemLista.getQtdExecutada()) + " unid."));
		
		// On the coparticipação tab the item slot holds the procedure value and the coparticipação
		// value gets its own field. Otherwise the item slot holds getValor.
		Double valorItem = null;
		if(isAbaCoparticipacao ){
			valorItem = itemLista.getValorProcedimento();
		} else {
			valorItem = itemLista.getValor();
		}
		if (valorItem != null){
			aq.id(R.id.textview_valor_item).text(currencyInstance.format(valorItem));
			aq.id(R.id.layout_valor_item).visible();
		}else {
			// A null value shows "-" while the layout stays visible.
			aq.id(R.id.textview_valor_item).text("-");
			aq.id(R.id.layout_valor_item).visible();
		}
		if (isAbaCoparticipacao ){
			aq.id(R.id.textview_valor_coparticipacao).text(itemLista.getValor() != null ? currencyInstance.format(itemLista.getValor()) : "");
		}
		// This check must come after the visible() calls above, so the customization flag has the
		// last word.
		if (!customizacaoCliente.getUtilizaValorItemCoparticipacao()){
			aq.id(R.id.layout_valor_item).gone();
		}
		return convertView;
	}

	private Context getContext() {
		return context;
	}

	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		CoparticipacaoListaTO listaXML = getItem(position);
		if (convertView == null) {
			LayoutInflater inflater2 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater2.inflate(R.layout.ly_item_header_extrato_coparticipacao_rn389,	null);
		}		
		Double valorCoparticipacaoAtual= 0D;
		Double valorServicoAtual = 0D;
		AQuery aq = new AQuery(convertView);
		// With header values turned off, only textview2 and textview3 are hidden. textview4 and
		// textview5 keep whatever state they had before.
		if (!customizacaoCliente.getUtilizaValorHeaderCoparticipacao()){
			aq.id(R.id.textview2).gone();
			aq.id(R.id.textview3).gone();
		} else {
			if (isAbaCoparticipacao){
				valorServicoAtual = totaisServico.get(listaXML.getTipoServico());
				Integer label = R.string.total_cop_;
				valorCoparticipacaoAtual = totaisCoparticipacao.get(listaXML.getTipoServico());
				aq.id(R.id.textview2).text(R.string.total_servico_);
				aq.id(R.id.textview3).text(currencyInstance.format(valorServicoAtual));
				aq.id(R.id.textview4).visible().text(label);
				aq.id(R.id.textview5).visible().text(currencyInstance.format(valorCoparticipacaoAtual));
				// When the service total is hidden, the coparticipação label and value lose their
				// margins.
				if (!customizacaoCliente.getUtilizaValorServicoHeaderCoparticipacao()){
					aq.id(R.id.textview2).gone();
					aq.id(R.id.textview3).gone();
					aq.id(R.id.textview4).margin(0f, 0f, 0f, 0f);
					aq.id(R.id.textview5).margin(0f, 0f, 0f, 0f);
				}
			} else {
				// On this tab the coparticipação total is shown in the textview2/textview3 slot,
				// under the service-total label.
				valorCoparticipacaoAtual = totaisCoparticipacao.get(listaXML.getTipoServico());
				aq.id(R.id.textview2).text(R.string.total_servico_);
				aq.id(R.id.textview3).text(currencyInstance.format(valorCoparticipacaoAtual));
			}
		}
		aq.id(R.id.textview).text(listaXML.getTipoServico());
		return convertView;
	}

	public long getHeaderId(int position) {
		// A null service type counts as "", so all such rows share one header.
		return StringHelper.coalesce(getItem(position).getTipoServico(), "").hashCode();
	}

	@Override
	public void notifyDataSetChanged() {
		// Totals are rebuilt before super notifies the list, so headers drawn during the redraw
		// read the new maps.
		fillTotais();
		super.notifyDataSetChanged();
	}

	public void setAbaCoparticipacao(boolean isAbaCoparticipacao) {
		this.isAbaCoparticipacao = isAbaCoparticipacao;
	}
	
	@Override
	public boolean match(CoparticipacaoListaTO item, String normalized) {
		// The query is matched as a substring of each normalized field, and any single match is
		// enough.
		return  	normalize(item.getNome()).contains(normalized) 
				||	normalize(item.getDescricao()).contains(normalized) 
				||	normalize(item.getPrestador()).contains(normalized) 
				|| 	normalize(item.getTipoServico()).contains(normalized);
	}
}
