/*
 * Renders each scheduled appointment as one list row, recycling rows: patient, provider, location,
 * the time with an h suffix, the date as day and abbreviated month in upper case, and a
 * cancel-button label from the client customization.
 */
package br.com.lannevio.consulta.marcadas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

@Deprecated
public class MarcadasAdapter extends ArrayAdapter<ConsultaMarcadaTO> {
	/**
	 * Built once per adapter from the constructor context and reused for every row's colour and
	 * button label.
	 */
	private final CustomizacaoCliente customizacaoCliente;

	public MarcadasAdapter(Context context, List<ConsultaMarcadaTO> objects) {
		super(context, 0, objects);
		customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		ConsultaMarcadaTO consultaMarcadaTO = getItem(position);    
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A row is inflated only when no recycled view is offered; every text below is set on
			// each call, so a reused row shows no stale values.
			convertView = inflater.inflate(R.layout.ly_item_consulta_marcada, null);
		}
		// Lookup view for data population
		AQuery aq = new AQuery(convertView);
		aq.id(R.id.textview_paciente).text(consultaMarcadaTO.getNmPaciente());
		aq.id(br.com.lannevio.mutua.R.id.textview_nome).text(consultaMarcadaTO.getNmPrestador());
		aq.id(R.id.textview_local).text(consultaMarcadaTO.getNmLocal());
		// The h suffix is appended to whatever getHrConsulta returns; the theme colour is applied
		// only when the customization defines one.
		aq.id(R.id.textview_hora).text(consultaMarcadaTO.getHrConsulta() + "h");
		if (customizacaoCliente.getFontColorTheme() != null) aq.id(R.id.textview_hora).textColor(customizacaoCliente.getFontColorTheme());

		aq.id(R.id.button_cancelar).text(customizacaoCliente.getCancelaAgendamentoBtn());

		// The dd MMM pattern gives the day and abbreviated month, upper-cased so an abbreviation
		// such as mar shows as MAR.
		aq.id(R.id.textview_data).text(DataHelper.format(consultaMarcadaTO.getDtConsulta(), "dd MMM").toUpperCase());
		// Return the completed view to render on screen
		return convertView;
	}}
