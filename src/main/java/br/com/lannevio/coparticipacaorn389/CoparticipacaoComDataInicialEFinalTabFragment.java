/*
 * Adds a final month and year to the tab fragment's initial date and replaces the in-place date
 * dialog with a separate period-selection activity. The chosen period comes back through
 * onActivityResult, which stores both dates as yyyy-MM-dd and reloads. Any other outcome finishes
 * the host activity. On the dialog's OK path, both picker pairs are read and the period is
 * validated. A validation error shows a toast and reopens date selection through a background
 * thread that posts back to the UI thread.
 */
package br.com.lannevio.coparticipacaorn389;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import br.com.lannevio.autorizacao.AutorizacaoPeriodoActivity;
import br.com.lannevio.autorizacao.IPeriodo;
import br.com.lannevio.autorizacao.Periodo;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.exception.BusinessException;

import com.bradebex.mobile.R;

import java.text.ParseException;
import java.util.Date;

public class CoparticipacaoComDataInicialEFinalTabFragment extends CoparticipacaoTabFragment {
	private int mesFinal;
	private int anoFinal;
	/**
	 * The request code is matched in onActivityResult to recognise the period activity's reply.
	 */
	private static final int PERIODO_REQUEST = 103;
	private String titleCoparticipacao;
	private NumberPicker numberPickerMesFinal;
	private NumberPicker numberPickerAnoFinal;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is read once here. When it is null, no title extra is sent to the period
		// activity.
		titleCoparticipacao = new CustomizacaoCliente(getActivity()).getTextoCoparticipacaoTituloCompetenciaPure();
	}

	@Override
	protected void abrirDialogDeDatas(boolean isConfigInicial){
		setHasOptionsMenu(true);
		openPeriodSelect();
	}

	private void openPeriodSelect() {
		Intent it = new Intent(getActivity(), AutorizacaoPeriodoActivity.class);
		Bundle b = new Bundle();
        // A new, empty Periodo is sent, so the activity never receives a previous selection.
        Periodo periodo = new Periodo();
		b.putSerializable("periodo", periodo);

		if (titleCoparticipacao != null) {
			b.putString("title", titleCoparticipacao);
		}

		it.putExtras(b);

		this.startActivityForResult(it, PERIODO_REQUEST);
	}

	@Override
	protected void configurarDatePickers(View dialogView) {
		super.configurarDatePickers(dialogView);
		numberPickerMesFinal = (NumberPicker)dialogView.findViewById(R.id.pickerMesFinal);
		configurarPickerDeMes(numberPickerMesFinal);
		numberPickerAnoFinal = (NumberPicker)dialogView.findViewById(R.id.pickerAnoFinal);
		configurarPickerDeAno(numberPickerAnoFinal);
	}
	
	protected void obterDatasDosDatePickers() {
		super.obterDatasDosDatePickers();
		// The month picker is 0-based, so 1 is added. A picker value of 11 gives month 12, and
		// dataFinalComoString then yields "yyyy-12-01".
		mesFinal = numberPickerMesFinal.getValue()+1;
		anoFinal = numberPickerAnoFinal.getValue();
		stringDataInicial = dataInicialComoString();
		stringDataFinal = dataFinalComoString();
	}

	@Override
	protected String dataFinalComoString() {
		// The final date is always the first day of the chosen month, with the year padded to four
		// digits.
		return String.format("%04d-%02d-01", anoFinal, mesFinal);
	}
	
	@Override
	protected void acaoBotaoOKDialogDeDatas() {
		obterDatasDosDatePickers();

		Periodo periodo = new Periodo();
		try {
			Date dtInicio = DataHelper.parse(stringDataInicial, "yyyy-MM-dd");
			Date dtFim    = DataHelper.parse(stringDataFinal, "yyyy-MM-dd");
			periodo.setDataInicio(dtInicio);
			periodo.setDataFinal(dtFim);
			periodo.validate(getActivity());
			refresh();
		} catch (ParseException e) {
			e.printStackTrace(); 
		} catch (BusinessException e) {
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			new ThreadReabrirDialogDeDatas().start();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_calendar){
			openPeriodSelect();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The result code is checked before data is used, so a cancel with null data
    	// short-circuits. Any other request code, result or a missing extra finishes the host
    	// activity.
    	if ((resultCode == Activity.RESULT_OK) && (requestCode == PERIODO_REQUEST) && (data.hasExtra("periodo"))) {
    		IPeriodo periodo = (IPeriodo) data.getSerializableExtra("periodo");
            stringDataInicial = DataHelper.format(periodo.getDtInicial(), "yyyy-MM-dd");
            stringDataFinal = DataHelper.format(periodo.getDtFinal(), "yyyy-MM-dd");

			Log.e("periodo", "dtInicial = " + stringDataInicial + " dtFinal = " + stringDataFinal);
    		refresh(false);
    	} else {
    		getActivity().finish();
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
	
	private class ThreadReabrirDialogDeDatas extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(0);
				// Reopening the dialog touches views, so the call is posted back to the UI thread.
				CoparticipacaoComDataInicialEFinalTabFragment.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						abrirDialogDeDatas(true);						
					}
				});
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
}
