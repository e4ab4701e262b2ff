/*
 * Renders each family-group member as a two-line list row: the name, then the relationship and the
 * active or inactive status joined by " - ". The layout resource id passed to the superclass is
 * not used, because getView inflates its own layout and fills it through AQuery.
 */
package br.com.lannevio.consulta.paciente;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JsonNode;
import com.bradebex.mobile.R;

import java.util.List;

public class PacienteAdapter extends ArrayAdapter<GrupoFamiliaTO> {

	public PacienteAdapter(Context context, List<GrupoFamiliaTO> beneficiarios) {
		super(context, -1, beneficiarios);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its texts are overwritten, so every field must be set
		// on each call.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_item_listagem_2_linhas_invertido, null);
		}

		GrupoFamiliaTO grupoFamiliaTO = getItem(position);

		AQuery aqListItem = new AQuery(convertView);
		aqListItem.id(R.id.textView1).text(grupoFamiliaTO.getNome());

		String parentescoDescricao = null;
		try {
			// The relationship is read from the "TIPO_GRAU_PARENT_DESC" key of the stored login
			// JSON, and a JSON null leaves it null. If the key is missing, get returns null and
			// isNull throws. The catch logs that and the description stays null.
			JsonNode jsonNodeLogin = CustomizacaoCliente.mapper.readTree(grupoFamiliaTO.getJsonRetornoLogin());
			JsonNode parentescoNode = jsonNodeLogin.get("TIPO_GRAU_PARENT_DESC");
			parentescoDescricao = !parentescoNode.isNull() ? parentescoNode.asText() : null;

		} catch (Exception ex) {
			LogHelper.log(ex);
		}

		// getBloqueado picks the status: true gives the inactive string and false the active one.
		String statusPaciente = grupoFamiliaTO.getBloqueado() ? getContext().getString(R.string.inativo) : getContext().getString(R.string.ativo);
		String parentescoStatus = StringHelper.mergeSeparator(" - ", parentescoDescricao, statusPaciente);
		aqListItem.id(R.id.textView2).text(parentescoStatus);

		return convertView;
	}

}
