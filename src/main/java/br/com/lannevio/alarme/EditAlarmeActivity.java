/*
 * Holds a form for creating, editing or deleting one alarm: its description, time of day and days
 * of repetition. The activity hands its intent extras to the nested fragment. The fragment reads
 * an existing alarm, a medication or an activity name from them and keeps the working values in
 * dtAlarme (the time) and alarmeTO (everything else). The time picker and the repeat dialog only
 * change those fields. Nothing is written until save() or the delete confirmation runs, and each
 * of these writes through AlarmeDAO and AlarmeHelper, sends the alarm update broadcast and closes
 * the activity.
 */
package br.com.lannevio.alarme;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.AlarmeDAO;
import br.com.lannevio.persistencia.dao.MedicamentoDAO;
import br.com.lannevio.persistencia.po.AlarmePO;
import br.com.lannevio.persistencia.po.MedicamentoPO;
import br.com.lannevio.to.AlarmeTO;
import br.com.lannevio.to.MedicamentoTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bradebex.mobile.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class EditAlarmeActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle(){
        return getResources().getString(R.string.alarme);
    }

    /**
     * The intent extras become the fragment arguments, which is how alarmeTOParam,
     * medicamentoTOParam and ATIVIDADE_PARAM reach onCreateView.
     */
    @Override
    public Fragment getFragment() {
        Fragment frag = new Fragmento();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags crash reports with this screen's name and records a screen view under the same
        // name.
        FirebaseCrashlytics.getInstance().setCustomKey("screen", "detalhe_alarme");
        AnalyticsHelper analyticsHelper = new AnalyticsHelper(getContext());
        analyticsHelper.trackScreen("detalhe_alarme");
    }


    public static class Fragmento extends FragmentExtended {

        /**
         * Argument key whose value becomes the description when no medication is passed.
         */
        public static final String ATIVIDADE_PARAM = "atividade_alarme";

        /**
         * Working copy of the alarm; every edit lands here, and save() or the delete path persists
         * it.
         */
        private AlarmeTO alarmeTO;
        /**
         * True only when no alarm came in the arguments; save() then inserts instead of updating.
         */
        private boolean isNew = false;
        private EditText campoDescricao;
        private TextInputEditText horarioField;
        private TextInputEditText repetirField;
        /**
         * Only the hour and minute of this calendar matter; the date parts are set to zero and
         * never read.
         */
        private Calendar dtAlarme;
        private CustomizacaoCliente customizacaoCliente;
        /**
         * Set only when a medication came in the arguments; save() links the alarm to it.
         */
        private MedicamentoTO medicamentoTO;
        private Button aplicar;
        private Button botaoExcluir;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.ly_detalhe_alarme, null);
            campoDescricao = view.findViewById(R.id.edittext);
            aplicar = view.findViewById(R.id.button);
            botaoExcluir = view.findViewById(R.id.button_excluir);
            horarioField = view.findViewById(R.id.horario);
            repetirField = view.findViewById(R.id.repetir);

            dtAlarme = Calendar.getInstance();

            // An alarm in the arguments means edit mode, and its hora is split into hours and
            // minutes: for example, 27,000,000 is 450 minutes, giving 7 h and 30 min.
            if (getArguments() != null && getArguments().getParcelable("alarmeTOParam") != null) {
                alarmeTO = getArguments().getParcelable("alarmeTOParam");
                // hora is stored in milliseconds since midnight
                long totalMinutos = alarmeTO.getHora() / (60 * 1000);
                long horas = totalMinutos / 60;
                long minutos = totalMinutos % 60;
                dtAlarme.set(0, 0, 0, (int) horas, (int) minutos);
            } else {
                // A new alarm has nothing to delete yet, so the delete button is hidden and the
                // time starts at 08:00.
                alarmeTO = new AlarmeTO();
                isNew = true;
                botaoExcluir.setVisibility(View.GONE);
                dtAlarme.set(0, 0, 0, 8, 0);
            }

            // Not focusable, so tapping never opens the keyboard and the click listener shows a
            // time picker instead; repetirField gets the same treatment for its dialog.
            horarioField.setFocusable(false);
            horarioField.setLongClickable(false);
            horarioField.setClickable(true);

            fillDtAlarme();
            
            horarioField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dtAlarme == null) {
                        dtAlarme = Calendar.getInstance();
                    }

                    // 24-hour picker seeded with the working time; choosing a time only updates
                    // dtAlarme and the field text.
                    TimePickerDialog timePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    dtAlarme.set(0, 0, 0, hourOfDay, minute);
                                    fillDtAlarme();
                                }
                            },
                            dtAlarme.get(Calendar.HOUR_OF_DAY),
                            dtAlarme.get(Calendar.MINUTE),
                            true);

                    timePicker.show();
                }
            });

            repetirField.setFocusable(false);
            repetirField.setLongClickable(false);
            repetirField.setClickable(true);

            customizacaoCliente = new CustomizacaoCliente(getActivity());

            // A medication takes precedence over an activity name, and either one overwrites the
            // description, even that of an existing alarm.
            if (getArguments() != null && getArguments().getSerializable("medicamentoTOParam") != null) {
                medicamentoTO = (MedicamentoTO) getArguments().getSerializable("medicamentoTOParam");
                alarmeTO.setDescricao(medicamentoTO.getMedicamento());
            } else if (getArguments() != null && getArguments().getSerializable(ATIVIDADE_PARAM) != null) {
                alarmeTO.setDescricao((String) getArguments().getSerializable(ATIVIDADE_PARAM));
            }

            // Filled after the arguments were applied, so the field shows the final description.
            campoDescricao.setText(alarmeTO.getDescricao());
            repetirField.setText(alarmeTO.getDaysDesc(getContext()));
            repetirField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // index 0 is "every day", 1..7 are the weekdays
                    final boolean started[] = new boolean[8];
                    // started is a copy, so the dialog can edit it freely: alarmeTO changes only
                    // when the positive button is pressed, and cancel leaves it as it was.
                    started[0] = alarmeTO.isEveryday();
                    for (int i = 1; i < 8; i++)
                        started[i] = alarmeTO.getDays().contains(i);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.repetir);
                    builder.setNegativeButton(R.string.cancelar, null);
                    builder.setPositiveButton(R.string.salvar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Days are cleared first so unchecked days are dropped, then rebuilt
                            // from the checked positions 1 to 7.
                            alarmeTO.getDays().clear();
                            alarmeTO.setEveryday(started[0]);
                            for (int i = 1; i < started.length; i++) {
                                if (started[i])
                                    alarmeTO.getDays().add(i);
                            }
                            repetirField.setText(alarmeTO.getDaysDesc(getContext()));
                        }
                    });
                    builder.setMultiChoiceItems(fillDays(), started, new DialogInterface.OnMultiChoiceClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // The dialog has already written this click into started; the listener
                            // then makes every day and single weekdays exclude each other.
                            AlertDialog aux = (AlertDialog) dialog;
                            ListView listView = aux.getListView();
                            // Checking every day clears all weekdays, and any other click clears
                            // every day once a weekday is checked. For example, with every day
                            // checked, ticking position 3 leaves only position 3 set.
                            if (which == 0 && isChecked) {
                                for (int i = 1; i < started.length; i++)
                                    started[i] = false;
                            } else {
                                if ((started[1] || started[2] || started[3] || started[4] || started[5] || started[6] || started[7]))
                                    started[0] = false;
                            }
                            // The list view is resynced from started because the rules above can
                            // change items other than the one clicked; OK stays disabled while
                            // nothing is checked.
                            boolean habilitarOk = false;
                            for (int i = 0; i < started.length; i++) {
                                listView.setItemChecked(i, started[i]);
                                if (started[i]) {
                                    habilitarOk = true;
                                }
                            }
                            Button ok = aux.getButton(AlertDialog.BUTTON_POSITIVE);
                            ok.setEnabled(habilitarOk);
                        }

                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
            });

            // After confirmation the alarm is removed through AlarmeHelper and from the database.
            // The update broadcast lets the alarm list refresh, and the screen closes.
            botaoExcluir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    AlertAndroid.showYesNoDialogPadrao(getContext(), getString(R.string.confirma_excluir_alarme),

                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AlarmeHelper alarmeHelper = new AlarmeHelper(getContext());
                                    alarmeHelper.remove(alarmeTO);

                                    AlarmeDAO alarmeDAO = new AlarmeDAO(getContext());
                                    alarmeDAO.remove(new AlarmePO(alarmeTO));

                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdateAlarme()));
                                    getActivity().finish();
                                }
                            },
                            null);
                }
            });
            setHasOptionsMenu(true);
            return view;
        }

        /**
         * Position 0 is the every-day label. Positions 1 to 7 come from DateFormatSymbols
         * weekdays, which are indexed by the Calendar day constants from SUNDAY (1) to SATURDAY
         * (7), so a checked position is stored in getDays as that day number.
         */
        private CharSequence[] fillDays() {
            CharSequence[] days = new CharSequence[8];
            for (int i = 0; i < 8; i++) {
                days[i] = i == 0 ? getString(R.string.todos_os_dias) : StringHelper.capitalizeFirstLetter(DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays()[i]);
            }
            return days;
        }

        /**
         * Shows the working time in 24-hour form, for example 07:30.
         */
        private void fillDtAlarme() {
            horarioField.setText(DataHelper.format(dtAlarme.getTime(), "HH:mm"));
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.menu_salvar, menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.menu_salvar) {
                save();
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        }

        /**
         * An empty description only shows a message and keeps the screen open. Otherwise the time
         * becomes milliseconds since midnight: 07:30 gives 7 × 3,600,000 + 30 × 60,000 =
         * 27,000,000. The alarm is then stored as enabled.
         */
        private void save() {
            try {

                if (campoDescricao.getText().length() == 0) {
                    toastResource(R.string.favor_preencher_descricao);
                } else {

                    alarmeTO.setDescricao(campoDescricao.getText().toString());
                    alarmeTO.setHora((dtAlarme.get(Calendar.HOUR_OF_DAY) * 60l * 60l * 1000l) + (dtAlarme.get(Calendar.MINUTE) * 60l * 1000l));
                    alarmeTO.setEnabled(true);

                    // A medication without an id is inserted first, and the favourites update
                    // broadcast is sent, so the alarm can carry the new id.
                    if (medicamentoTO != null) {
                        if (medicamentoTO.getIdMedicamento() == null) {
                            Long id = (new MedicamentoDAO(getContext())).create(new MedicamentoPO(medicamentoTO));
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdateMedicamentoFavorito()));
                            medicamentoTO.setIdMedicamento(id.intValue());
                        }
                        alarmeTO.setIdMedicamento(medicamentoTO.getIdMedicamento());
                    }


                    AlarmeHelper alarmeHelper = new AlarmeHelper(getContext());
                    AlarmeDAO alarmeDAO = new AlarmeDAO(getContext());

                    // A new alarm takes its database id from the insert; a non-positive id is
                    // treated as a failure and handled by the catch below.
                    if (isNew) {
                        long idAlarme = alarmeDAO.create(new AlarmePO(alarmeTO));
                        if (idAlarme > 0) {
                            alarmeTO.setIdAlarme((int) idAlarme);
                        } else {
                            throw new Exception("Falha na inserção no banco");
                        }
                    } else {
                        alarmeDAO.update(new AlarmePO(alarmeTO));
                    }
                    // Runs after the database write, so a new alarm already has its id here.
                    alarmeHelper.create(alarmeTO);

                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdateAlarme()));
                    getActivity().finish();
                }

            } catch (Exception e) {
                // Any failure in the steps above shows the registration failure dialog and leaves
                // the screen open for another try.
                e.printStackTrace();
                AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.falha_registrar_alarme);
            }
        }

    }

}
