/*
 * Adapter for a sticky-header list of authorizations. getView looks up each item's status in the
 * list given at construction to pick the icon, text and color. getHeaderId and getHeaderView group
 * consecutive items by beneficiary name. match decides which items pass the base adapter's text
 * filter.
 */
package br.com.lannevio.autorizacao;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Autorizacoes agrupadas por beneficiario (a lista chega ordenada por nome), com icone, texto e cor
 * da situacao tirados da lista de status do servico.
 */
public class ListAutorizacaoAdapter extends ListBaseAdapter<Autorizacao> implements StickyListHeadersAdapter {

	private final List<AutorizacaoStatus> autorizacaoStatus;

	public ListAutorizacaoAdapter(Context context, List<Autorizacao> lista, List<AutorizacaoStatus> autorizacaoStatus) {
		super(context, lista);
		this.autorizacaoStatus = autorizacaoStatus;
	}

	public List<Autorizacao> getLista() {
		return lista;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.ly_item_autorizacao, null);
		}

		Autorizacao autorizacao = getItem(position);
		// The lookup runs on every bind. A status code absent from the list gives null here, which
		// means no description, AutorizacaoST.getDrawable(null) for the icon, and the default
		// secondary text color.
		AutorizacaoStatus status = getStatus(autorizacao);
		// A descricao fica no objeto para o detalhe, que nao recebe a lista de status.
		autorizacao.setDsSituacao(status != null ? status.getDescricao() : null);

		AQuery aq = new AQuery(view);
		aq.id(R.id.textview_guia).text(StringHelper.mergeSeparator(" - ", autorizacao.getDsTipoGuia(), autorizacao.getNrGuia()));
		// Uses a two-digit-year pattern; a null request date shows "-".
		aq.id(R.id.textview_data).text(autorizacao.getDtSolicitacao() != null ? DataHelper.format(autorizacao.getDtSolicitacao(), "dd/MM/yy") : "-");
		aq.id(R.id.imageview).image(AutorizacaoST.getDrawable(status));
		aq.id(R.id.textview_status).text(autorizacao.getDsSituacao());
		int cor = context.getResources().getColor(R.color.secundary_text);
		// status.getCor() must be a string Color.parseColor accepts, such as "#RRGGBB". A blank or
		// absent color keeps the default.
		if (status != null && StringHelper.isNotBlank(status.getCor())) {
			cor = Color.parseColor(status.getCor());
		}
		aq.id(R.id.textview_status).textColor(cor);

		return view;
	}

	/**
	 * Builds a probe AutorizacaoStatus from the item's status code and finds it with indexOf, so
	 * the match relies on AutorizacaoStatus.equals. It is a linear search for every row bound.
	 */
	private AutorizacaoStatus getStatus(Autorizacao autorizacao) {
		int position = autorizacaoStatus.indexOf(new AutorizacaoStatus(autorizacao.getStatus()));
		return position >= 0 ? autorizacaoStatus.get(position) : null;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.ly_item_listagem_1_linha_section_header, null);
		}
		new AQuery(view).id(R.id.textView1).text(getItem(position).getNomeBeneficiario());
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// Equal names give equal ids, so items share a header only while same-named items are
		// adjacent: names A, A, B give two headers, while A, B, A give three. A null name maps to
		// 0, so all unnamed items share one header id.
		String nome = getItem(position).getNomeBeneficiario();
		return nome != null ? nome.hashCode() : 0;
	}

	@Override
	public boolean match(Autorizacao autorizacao, String filtro) {
		// An item matches if any of the four normalized fields contains filtro. filtro itself is
		// used as passed in and is not normalized here.
		return normalize(autorizacao.getNrGuia()).contains(filtro)
				|| normalize(autorizacao.getDsTipoGuia()).contains(filtro)
				|| normalize(autorizacao.getNomeBeneficiario()).contains(filtro)
				|| normalize(autorizacao.getDsSituacao()).contains(filtro);
	}
}
