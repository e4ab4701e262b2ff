/*
 * Drives a five-row consultation search form, one row per ITEM_PESQUISA constant in declaration
 * order, each showing a label and the current value from a shared PesquisaConsultaFiltroTO.
 * Tapping a row either opens a date picker that writes straight into the filter or starts a
 * selection activity from the hosting fragment. Activities use the row's ordinal as request code
 * and get the filter where needed. Rows enforce an order: specialty needs a patient, and location
 * needs both a patient and a specialty.
 */
package br.com.lannevio.consulta;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import br.com.lannevio.consulta.especialidade.EspecialidadeConsultaActivity;
import br.com.lannevio.consulta.local.LocalConsultaActivity;
import br.com.lannevio.consulta.paciente.PacienteActivity;
import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.LocalConsultaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.Calendar;

public class PesquisaConsultaAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	
	/**
	 * Declaration order is both the row order and the request code, so DATA is row 0 and LOCAL
	 * uses code 3; reordering constants changes both.
	 */
	enum ITEM_PESQUISA {
		DATA(R.string.a_partir_de),
		PACIENTE(R.string.paciente),
		ESPECIALIDADE(R.string.especialidade),
		LOCAL(R.string.local_opcional),
		NOME(R.string.nome_medico_opcional);
		private int resDesc;
		private ITEM_PESQUISA(int resDesc) {
			this.resDesc = resDesc;
		}
	}
	
	private Fragment context;
	private PesquisaConsultaFiltroTO filtroTO = new PesquisaConsultaFiltroTO();
	/**
	 * Guards onDateSetlistener: onItemClick clears it before showing the picker, and only the
	 * first date-set callback afterwards is applied, later ones being ignored until the next tap.
	 */
	private boolean dateSetted = true;
	private AnalyticsHelper analyticsHelper;
	private CustomizacaoCliente customizacaoCliente;
	
	final DatePickerDialog.OnDateSetListener onDateSetlistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			if (!dateSetted) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(year, monthOfYear, dayOfMonth);
				// Only year, month and day are set, so the stored Date keeps the current time of
				// day.
				filtroTO.setData(calendar.getTime());
				dateSetted = true;
				// Redraws the DATA row with the new value.
				notifyDataSetChanged();
			}
		}
	};
	
	public PesquisaConsultaAdapter(Fragment context) {
		this.context = context;
		analyticsHelper = new AnalyticsHelper(context.getActivity());
		customizacaoCliente = new CustomizacaoCliente(context.getActivity());
	}
	
	@Override
	public int getCount() {
		return ITEM_PESQUISA.values().length; 
	}

	@Override
	public ITEM_PESQUISA getItem(int position) {
		return ITEM_PESQUISA.values()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ITEM_PESQUISA item = getItem(position);
		View view = convertView;
		// Stays null when the filter has no value for the row, leaving the second line empty.
		String textView2 = null;
		
		if (view == null){
			view = ((LayoutInflater)context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.ly_item_input_2_linhas, null);
			
		}
		
		AQuery aQuery = new AQuery(view);
		aQuery.id(R.id.textview1).text(item.resDesc);
		
		switch (item) {
		case DATA:
			textView2 = DataHelper.format(filtroTO.getData());
			break;
		case PACIENTE:
			GrupoFamiliaTO pacienteTO = filtroTO.getPacienteTO();
			if (pacienteTO != null) {
				textView2 = pacienteTO.getNome();
			}
			break;
		case ESPECIALIDADE:
			EspecialidadeConsultaTO especialidadeConsultaTO = filtroTO.getEspecialidadeConsultaTO();
			if (especialidadeConsultaTO != null) {
				textView2 = especialidadeConsultaTO.getDescricao();
			}
			break;
		case LOCAL:
			LocalConsultaTO localConsultaTO = filtroTO.getLocalConsultaTO();
			if (localConsultaTO != null) {
				textView2 = localConsultaTO.getDescricao();
			}
			break;
		case NOME:
			textView2 = filtroTO.getNome();
			break;
		}
		aQuery.id(R.id.textview2).text(textView2);
		
		// AQuery still targets textview2 here, so the client font color applies only to the value
		// line.
		if (customizacaoCliente.getFontColorTheme() != null) {
			aQuery.textColor(customizacaoCliente.getFontColorTheme());
		}
		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		ITEM_PESQUISA item = getItem(position);
		
		switch (item) {
		case DATA:
			analyticsHelper.trackButton("Alterar data disponivel", AnalyticsHelper.CategoriaTracker.CONSULTAS);
			dateSetted = false;
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(filtroTO.getData());
			
			Calendar today = Calendar.getInstance();
			
			DatePickerDialog dialog = new DatePickerDialog(view.getContext(), onDateSetlistener, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			// Days before today cannot be picked; the initial selection comes from the filter's
			// current date.
			dialog.getDatePicker().setMinDate(today.getTimeInMillis());
			dialog.show();
			break;
		case PACIENTE:
			Intent intent = new Intent(context.getActivity(), PacienteActivity.class);
			context.startActivityForResult(intent, item.ordinal());
			break;
		case ESPECIALIDADE:
			GrupoFamiliaTO grupoFamiliaTO = filtroTO.getPacienteTO();
			
			if (grupoFamiliaTO == null){
				AlertAndroid.showConfirmDialogPadrao(context.getActivity(), R.string.informe_paciente);
				return;
			}
			
			intent = new Intent(context.getActivity(), EspecialidadeConsultaActivity.class);
			// The whole filter is passed under PARAM, carrying the patient and any other choices
			// made so far.
			intent.putExtra(PesquisaConsultaFiltroTO.PARAM, filtroTO);
			context.startActivityForResult(intent, item.ordinal());
			break;
		case LOCAL:
			GrupoFamiliaTO grupoFamiliaTO2 = filtroTO.getPacienteTO();
			EspecialidadeConsultaTO especialidadeConsultaTO = filtroTO.getEspecialidadeConsultaTO();
			
			if (grupoFamiliaTO2 == null || especialidadeConsultaTO == null){
				AlertAndroid.showConfirmDialogPadrao(context.getActivity(), R.string.informe_paciente_especialidade);
				return;
			}
			
			intent = new Intent(context.getActivity(), LocalConsultaActivity.class);
			intent.putExtra(PesquisaConsultaFiltroTO.PARAM, filtroTO);
			context.startActivityForResult(intent, item.ordinal());
			break;
		case NOME:
			intent = new Intent(context.getActivity(), NomeMedicoActivity.class);
			// Passes the current name, possibly null, under the "nome" key.
			intent.putExtra("nome", filtroTO.getNome());
			context.startActivityForResult(intent, item.ordinal());
			break;
		}
	}
	
	public PesquisaConsultaFiltroTO getFiltroTO() {
		return filtroTO;
	}

	public void setFiltroTO(PesquisaConsultaFiltroTO filtroTO) {
		this.filtroTO = filtroTO;
	}
}
