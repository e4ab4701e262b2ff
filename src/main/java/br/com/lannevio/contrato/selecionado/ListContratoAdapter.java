/*
 * Renders one row per contract with the logged-in family member's name, the description and the
 * contract code. When the client enables contract selection, it also shows a check mark on the
 * contract currently stored in ContratoPrefs. Each bind looks up the logged-in family group for
 * that contract and caches it by contract code, which is how getFamilia later answers for a tapped
 * row.
 */
package br.com.lannevio.contrato.selecionado;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.CustomizacaoCliente;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListContratoAdapter extends ListBaseAdapter<ContratoTO>{

	private final CustomizacaoCliente customizacaoCliente;
	/**
	 * Filled only by getView and keyed by contract code; a later bind of the same code overwrites
	 * the entry.
	 */
	private Map<String, GrupoFamiliaTO> mapFamilia;
	private final GrupoFamiliaDAO grupoFamiliaDAO;

	public ListContratoAdapter(Context context, List<ContratoTO> list){
		super(context, list);
		customizacaoCliente = new CustomizacaoCliente(context);
		grupoFamiliaDAO = new GrupoFamiliaDAO(context);
		mapFamilia = new HashMap<>();
	}

	/**
	 * Returns null when the row at that position has not been bound yet, or when no group was
	 * found for its contract.
	 */
	public GrupoFamiliaTO getFamilia(int position){
		ContratoTO item = getItem(position);
		return mapFamilia.get(item.getCdContrato());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_item_contrato, null);
		}

		ContratoTO item = getItem(position);

		GrupoFamiliaTO grupoFamiliaTO = grupoFamiliaDAO.findLogadoByContrato(item.getCdContrato());
		mapFamilia.put(item.getCdContrato(), grupoFamiliaTO);

		AQuery aq = new AQuery(convertView);
		String nome = (grupoFamiliaTO != null) ? grupoFamiliaTO.getNome() : "";
		aq.id(R.id.textview_nome).text(nome);
		aq.id(R.id.textview_descricao).text(item.getDescricao());
		aq.id(R.id.textview_contrato).text(R.string.contrato_, item.getCdContrato());

		if(customizacaoCliente.getUtilizacaSelecaoContratos()){
			aq.id(R.id.imageview).visible();
			String codigoContrato = ContratoPrefs.getCdContratoSelecionado(context);
			// Codes are compared case-insensitively; with no stored selection, every row's image
			// is made invisible but still keeps its space.
			if(item.getCdContrato() != null && codigoContrato != null && codigoContrato.equalsIgnoreCase(item.getCdContrato())) {
				aq.id(R.id.imageview).visible().image(R.drawable.ic_check_24dp_vector);
			}else {
				aq.id(R.id.imageview).invisible();
			}
		}

		if(customizacaoCliente.isOcultarNumeroContratoBenef()){
			aq.id(R.id.textview_contrato).gone();
		}

		return convertView;
	}
}
