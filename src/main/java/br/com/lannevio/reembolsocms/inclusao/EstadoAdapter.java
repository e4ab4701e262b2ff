/*
 * Supplies a fixed list of the 27 Brazilian federative units, the 26 states plus the Federal
 * District. Each unit is an EstadoTO built from a name and a two-letter code. Nothing is loaded at
 * runtime: the constructor builds the list, and getView shows one line per entry with the item's
 * description.
 */
package br.com.lannevio.reembolsocms.inclusao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.atualizacaocadastral.inclusao.BeneficiarioSelectListener;
import br.com.lannevio.reembolsocms.to.EstadoTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EstadoAdapter extends ListBaseAdapter<EstadoTO> {
	private BeneficiarioSelectListener beneficiarioSelectListener;
	
	public EstadoAdapter(Context context) {
		// The base class is first given an empty list, because the real list can only be built
		// after super() returns. setLista then replaces it.
		super(context, Collections.<EstadoTO>emptyList());

		List<EstadoTO> estados = new ArrayList<EstadoTO>();

		// Entries are in alphabetical order of name. This is also the on-screen order, so a row
		// position passed to an item click maps straight to an index here.
		estados.add(new EstadoTO("Acre", "AC"));
		estados.add(new EstadoTO("Alagoas", "AL"));
		estados.add(new EstadoTO("Amapá", "AP"));
		estados.add(new EstadoTO("Amazonas", "AM"));
		estados.add(new EstadoTO("Bahia", "BA"));
		estados.add(new EstadoTO("Ceará", "CE"));
		estados.add(new EstadoTO("Distrito Federal", "DF"));
		estados.add(new EstadoTO("Espírito Santo", "ES"));
		estados.add(new EstadoTO("Goiás", "GO"));
		estados.add(new EstadoTO("Maranhão", "MA"));
		estados.add(new EstadoTO("Mato Grosso", "MT"));
		estados.add(new EstadoTO("Mato Grosso do Sul", "MS"));
		estados.add(new EstadoTO("Minas Gerais", "MG"));
		estados.add(new EstadoTO("Pará", "PA"));
		estados.add(new EstadoTO("Paraíba", "PB"));
		estados.add(new EstadoTO("Paraná", "PR"));
		estados.add(new EstadoTO("Pernambuco", "PE"));
		estados.add(new EstadoTO("Piauí", "PI"));
		estados.add(new EstadoTO("Rio de Janeiro", "RJ"));
		estados.add(new EstadoTO("Rio Grande do Norte", "RN"));
		estados.add(new EstadoTO("Rio Grande do Sul", "RS"));
		estados.add(new EstadoTO("Rondônia", "RO"));
		estados.add(new EstadoTO("Roraima", "RR"));
		estados.add(new EstadoTO("Santa Catarina", "SC"));
		estados.add(new EstadoTO("São Paulo", "SP"));
		estados.add(new EstadoTO("Sergipe", "SE"));
		estados.add(new EstadoTO("Tocantins", "TO"));


		setLista(estados);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Same recycling rule as the other adapters: inflate only when no view is offered for
		// reuse.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_item_listagem_1_linha, null);
		}
		EstadoTO item = getItem(position);
		AQuery aq = new AQuery(convertView);
		// Only getDescricao() is shown; EstadoTO decides which constructor argument it returns.
		aq.id(R.id.textView1).text(item.getDescricao());
		return convertView;
	}

}
