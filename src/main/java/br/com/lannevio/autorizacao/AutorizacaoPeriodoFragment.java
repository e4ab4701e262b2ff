/*
 * Lets the user pick a start date and an end date for an IPeriodo received in the "periodo"
 * argument, then returns it to the caller. Each date row opens a DatePickerDialog whose
 * MyDataPicker listener writes the chosen day into the shared IPeriodo and shows it formatted. The
 * confirm button validates that same object and sends it back with RESULT_OK. If validation fails,
 * it shows the message and the screen stays open.
 */
package br.com.lannevio.autorizacao;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.exception.BusinessException;

import com.bradebex.mobile.R;

import java.util.Calendar;

public class AutorizacaoPeriodoFragment extends Fragment {

    private String title = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // An absent "title" argument gives null, which leaves the description text from the layout
        // unchanged.
        title = getArguments().getString("title", null);
        IPeriodo periodo = (IPeriodo) getArguments().get("periodo");

        View view = inflater.inflate(R.layout.ly_filtro_periodo, null);

        // Both dialogs open on today unless the period already holds a date.
        Calendar calendar = Calendar.getInstance();
        int initalDay = calendar.get(Calendar.DAY_OF_MONTH);
        int initialMonth = calendar.get(Calendar.MONTH);
        int initialYear = calendar.get(Calendar.YEAR);

        final TextView textViewDataInicial = view.findViewById(R.id.textview_datainicial);
        // This listener and the confirm button below use the same IPeriodo reference, so the dates
        // set in the dialogs are what the button validates and returns.
        MyDataPicker myDatePickerDataInicial = new MyDataPicker(textViewDataInicial, DATA.INICIAL, periodo);
        MyDatePickerDialog datePickerDataInicial =
                new MyDatePickerDialog(
                        getContext(),
                        myDatePickerDataInicial,
                        initialYear,
                        initialMonth,
                        initalDay
                );
        // An existing start date replaces the dialog with one opened on that date and shows that
        // date in the row. This must happen before configLayout, because configLayout keeps the
        // dialog instance it is given.
        if(periodo != null && periodo.getDtInicial() != null){
            Calendar c = Calendar.getInstance();
            c.setTime(periodo.getDtInicial());
            datePickerDataInicial = new MyDatePickerDialog(getContext(),myDatePickerDataInicial,c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
            textViewDataInicial.setText(DataHelper.format(c.getTime()));
        }
        configLayout((LinearLayout) view.findViewById(R.id.ll_data_inicio), datePickerDataInicial);

        final TextView textViewDataFinal = view.findViewById(R.id.textview_datafinal);
        MyDataPicker myDatePickerDataFinal = new MyDataPicker(textViewDataFinal, DATA.FINAL, periodo);
        MyDatePickerDialog datePickerDataFinal =
                new MyDatePickerDialog(
                        getContext(),
                        myDatePickerDataFinal,
                        initialYear,
                        initialMonth,
                        initalDay
                );
        // Does the same as the start-date block, for the end-date row.
        if(periodo != null && periodo.getDtFinal() != null){
            Calendar c = Calendar.getInstance();
            c.setTime(periodo.getDtFinal());
            datePickerDataFinal = new MyDatePickerDialog(getContext(),myDatePickerDataFinal,c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
            textViewDataFinal.setText(DataHelper.format(c.getTime()));
        }
        configLayout((LinearLayout) view.findViewById(R.id.ll_data_final), datePickerDataFinal);


        if(title != null) {
            ((TextView)view.findViewById(R.id.txtDescription)).setText(title);
        }

        Button button = view.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A BusinessException from validate keeps the screen open and shows its
                    // message; only a valid period reaches setResult and finish.
                    periodo.validate(getContext());
                    Intent intent = new Intent();
                    intent.putExtra("periodo", periodo);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                catch (BusinessException e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    /**
     * The row click shows the dialog instance captured here, so reassigning the caller's dialog
     * variable afterwards has no effect on this row.
     */
    public void configLayout(LinearLayout linearLayout, final MyDatePickerDialog datePicker) {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.show();
            }
        });
    }

    /**
     * Tells a MyDataPicker which end of the period it updates.
     */
    private enum DATA {
        INICIAL,
        FINAL;
    }

    class MyDataPicker implements DatePickerDialog.OnDateSetListener {

        private final TextView textView;
        private final DATA data;
        private IPeriodo periodo;

        public MyDataPicker(TextView textView, DATA data, IPeriodo periodo) {
            this.textView = textView;
            this.data = data;
            this.periodo = periodo;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The month arrives zero-based, the same convention Calendar.set uses, so it is passed
            // unchanged. Hour, minute and second stay at the current time of day because only the
            // date fields are set.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            textView.setText(DataHelper.format(calendar.getTime()));
            // INICIAL writes the start date; the other value writes the end date.
            if(data == DATA.INICIAL) {
                periodo.setDataInicio(calendar.getTime());
            }
            else {
                periodo.setDataFinal(calendar.getTime());
            }
        }
    }

    /**
     * The constructor only forwards its arguments to DatePickerDialog unchanged.
     */
    class MyDatePickerDialog extends DatePickerDialog{

            private final Calendar hoje = Calendar.getInstance();
            private final int minDate = hoje.get(Calendar.DAY_OF_MONTH);
            private final int minMonth = hoje.get(Calendar.MONTH);
            private final int minYear = hoje.get(Calendar.YEAR);

            public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
                super(context, listener, year, monthOfYear, dayOfMonth);
            }
        }
}
