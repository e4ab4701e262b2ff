/*
 * Shows the success dialog after a booking, with a numbered list of recommendations, the place of
 * the appointment and a checkbox for adding a reminder to the device calendar. Its arguments carry
 * the recommendation list, the booked ConsultaMarcadaTO, the day, the time slot and the provider.
 * Pressing the button closes the dialog, runs onFecharTela, and then, if the checkbox is checked
 * and calendar write access is granted, inserts a one-hour event through CalendarContract. The new
 * event id is then linked to the appointment through ConsultaAgendaDAO. Checking the box asks for
 * calendar permission, and a denial unchecks it again.
 */
package br.com.lannevio.consulta;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.consulta.home.ConsultaActivity;
import br.com.lannevio.consulta.marcadas.ConsultaMarcadaTO;
import br.com.lannevio.persistencia.dao.ConsultaAgendaDAO;
import br.com.lannevio.persistencia.po.ConsultaAgendaPO;
import br.com.lannevio.to.ConsultaAgendaTO;
import br.com.lannevio.to.DiaAgendaTO;
import br.com.lannevio.to.HorarioAgendaTO;
import br.com.lannevio.to.PrestadorConsultaTO;
import br.com.lannevio.to.RecomendacaoConsultaTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AnalyticsHelper.CategoriaTracker;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RecomendacaoFrag extends DialogFragment {

    public static final String PARAM_LIST = "recomendacaoTOList";
    public static final String PARAM_ = "consultaMarcadaTOParam";
    public static final String PARAM_SHOW_CONFIRMACAO = "showItensConfirmacaoParam";
    /**
     * Alias of PARAM_; both name the same argument key for the booked ConsultaMarcadaTO.
     */
    public static final String PARAM_CONSULTA_MARCADA = PARAM_;
    /**
     * Parses the day's date text joined to the slot's hour text by one space, in the device's
     * default time zone.
     */
    public final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private Button button;
    private View viewPrincipal;
    private CheckBox checkbox;
    private CustomizacaoCliente customizacaoCliente;
    private AnalyticsHelper analyticsHelper;

    /**
     * Request code that onRequestPermissionsResult matches to tell this permission answer apart.
     */
    private static final int PERMISSION_WRITE_CALENDAR = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView because onFecharTela also reads it, including
        // from onCancel.
        customizacaoCliente = new CustomizacaoCliente(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.trackScreen(R.string.recomenda_es_para_o_exame_);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);

        @SuppressWarnings("unchecked")
        ArrayList<RecomendacaoConsultaTO> recomendacaoTOList = (ArrayList<RecomendacaoConsultaTO>) getArguments().getSerializable(PARAM_LIST);

        this.viewPrincipal = inflater.inflate(R.layout.ly_recomendacao_consulta_dialog, null);
        this.checkbox = (CheckBox) viewPrincipal.findViewById(R.id.checkbox);
        // The box starts checked only when calendar write access is already granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            this.checkbox.setChecked(false);
        } else {
            this.checkbox.setChecked(true);
        }

        AQuery aq = new AQuery(viewPrincipal);
        aq.id(R.id.textview_title).text(customizacaoCliente.getAgendamentoSucesso());

        // Set after the initial setChecked call, so that call cannot trigger a permission request.
        checkbox.setOnCheckedChangeListener(checkBoxChangeListener);

        LinearLayout linearLayoutItens = (LinearLayout) viewPrincipal.findViewById(R.id.linearlayout);
        LinearLayout linearLayoutRecomendacao = (LinearLayout) viewPrincipal.findViewById(R.id.linearlayout_recomendacao);
        // Numbers only the non-blank recommendations, so blank ones use no number; for texts "a",
        // "" and "b" the rows are "1) a" and "2) b", and indice ends at 3.
        int indice = 1;
        for (RecomendacaoConsultaTO recomendacaoConsultaTO : recomendacaoTOList) {
            if (StringHelper.isNotBlank(recomendacaoConsultaTO.getDsRecomendacao())) {
                TextView textViewItemRecomendacao = (TextView) inflater.inflate(R.layout.ly_item_recomendacao, null);
                textViewItemRecomendacao.setText(indice + ") " + StringHelper.coalesce(recomendacaoConsultaTO.getDsRecomendacao(), ""));
                linearLayoutItens.addView(textViewItemRecomendacao);

                indice++;
            }
        }
        // indice above 1 means at least one row was added, so the section is shown only when it
        // has content.
        if (indice > 1) {
            linearLayoutRecomendacao.setVisibility(View.VISIBLE);
        }

        this.button = (Button) viewPrincipal.findViewById(R.id.button);
        this.button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Navigation or the refresh broadcast happens first; the calendar work that
                // follows still reads this fragment's arguments and activity after the dismiss.
                dismiss();
                onFecharTela();
                if (checkbox.isChecked()) {
                    // No event is created unless all of these hold: the box is checked, a time
                    // slot was passed and write access is granted.
                    if (getArguments().getParcelable("horarioAgendaTOParam") != null) {

                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                            analyticsHelper.trackButton(R.string.criar_lembrete_em_minha_agenda, CategoriaTracker.CONSULTAS);

                            HorarioAgendaTO horarioAgendaTO = ((HorarioAgendaTO) getArguments().getParcelable("horarioAgendaTOParam"));
                            DiaAgendaTO diaAgendaTO = getArguments().getParcelable("diaAgendaTOParam");
                            PrestadorConsultaTO prestador = getArguments().getParcelable("PrestadorConsultaTO");

                            Date dataIni;
                            try {
                                // The parse failure is logged and the click ends there, so no
                                // event is created and nothing is linked.
                                dataIni = simpleDateFormat.parse(diaAgendaTO.getDtAgenda() + " " + horarioAgendaTO.getHora());
                            } catch (ParseException ex) {
                                LogHelper.log(ex);
                                return;
                            }

                            Calendar beginTime = Calendar.getInstance();
                            beginTime.setTimeInMillis(dataIni.getTime());

                            Calendar endTime = Calendar.getInstance();
                            // The end is one hour after the start. Calendar is lenient, so a start
                            // at 23:30 rolls over to 00:30 on the next day.
                            endTime.set(beginTime.get(Calendar.YEAR), beginTime.get(Calendar.MONTH), beginTime.get(Calendar.DAY_OF_MONTH), beginTime.get(Calendar.HOUR_OF_DAY) + 1, beginTime.get(Calendar.MINUTE), beginTime.get(Calendar.SECOND));

                            // The title reads "Consulta: " plus the provider name, with " - " and
                            // the place added only when the place is not blank.
                            StringBuilder strBuilderTitulo = new StringBuilder();
                            strBuilderTitulo.append("Consulta: ");
                            strBuilderTitulo.append(prestador.getNmPrestador());
                            if (StringHelper.isNotBlank(prestador.getDsLocal())) {
                                strBuilderTitulo.append(" - ");
                                strBuilderTitulo.append(prestador.getDsLocal());
                            }

                            //comprimento Nougat
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // From Nougat on, the event also gets a description equal to the
                                // title, is marked busy, and prefers calendar id 3.
                                ContentResolver cr = getActivity().getContentResolver();
                                ContentValues values = new ContentValues();
                                values.put(CalendarContract.Events.DTSTART, beginTime.getTimeInMillis());
                                values.put(CalendarContract.Events.DTEND, endTime.getTimeInMillis());
                                values.put(CalendarContract.Events.TITLE, strBuilderTitulo.toString());
                                values.put(CalendarContract.Events.DESCRIPTION, strBuilderTitulo.toString());
                                // Prefers calendar 3 on Nougat and later and calendar 1 below that
                                // when writable; otherwise the first writable calendar is used.
                                values.put(CalendarContract.Events.CALENDAR_ID, buscarIdCalendario(cr, 3L));
                                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                                values.put(CalendarContract.Events.EVENT_LOCATION, StringHelper.mergeSeparator(", ", prestador.getEndereco(), prestador.getNumero(), prestador.getBairro(), prestador.getCidade(), prestador.getEstado()));
                                values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
                                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

                                // The new event's id is the last path segment of the returned Uri;
                                // a failed insert returns null and no reminder is linked.
                                if (uri == null) {
                                    return;
                                }
                                // The event id is parsed from the Uri and is then stored against
                                // the appointment below.
                                long eventID = Long.parseLong(uri.getLastPathSegment());
                                // Associa o evento criado a consulta
                                if (StringHelper.isNotBlank(horarioAgendaTO.getId())) {
                                    // An existing link row for this appointment gets the new event
                                    // id; otherwise a new row is created, which needs the slot id
                                    // to be numeric text for Long.parseLong.
                                    ConsultaAgendaDAO consultaAgendaDAO = new ConsultaAgendaDAO(getActivity());
                                    final ConsultaAgendaTO consultaAgendaTO = consultaAgendaDAO.findByIdConsulta(horarioAgendaTO.getId());
                                    if (consultaAgendaTO != null) {
                                        consultaAgendaTO.setIdEventoAgenda(eventID);
                                        consultaAgendaDAO.update(new ConsultaAgendaPO(consultaAgendaTO));
                                    } else {
                                        ConsultaAgendaTO consultaAgenda = new ConsultaAgendaTO();
                                        consultaAgenda.setIdConsulta(Long.parseLong(horarioAgendaTO.getId()));
                                        consultaAgenda.setIdEventoAgenda(eventID);
                                        consultaAgendaDAO.create(new ConsultaAgendaPO(consultaAgenda));
                                    }
                                }

                            } else {
                                // Before Nougat the event has no description or availability,
                                // prefers calendar id 1, and is linked to the appointment in the
                                // same way as above.
                                ContentResolver cr = getActivity().getContentResolver();
                                ContentValues values = new ContentValues();
                                values.put(CalendarContract.Events.DTSTART, beginTime.getTimeInMillis());
                                values.put(CalendarContract.Events.DTEND, endTime.getTimeInMillis());
                                values.put(CalendarContract.Events.TITLE, strBuilderTitulo.toString());
                                values.put(CalendarContract.Events.EVENT_LOCATION, StringHelper.mergeSeparator(", ", prestador.getEndereco(), prestador.getNumero(), prestador.getBairro(), prestador.getCidade(), prestador.getEstado()));
                                values.put(CalendarContract.Events.CALENDAR_ID, buscarIdCalendario(cr, 1L));
                                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

                                // Get the event ID that is the last element in the Uri
                                if (uri == null) {
                                    return;
                                }
                                long eventID = Long.parseLong(uri.getLastPathSegment());
                                // Associa o evento criado a consulta
                                if (StringHelper.isNotBlank(horarioAgendaTO.getId())) {
                                    ConsultaAgendaDAO consultaAgendaDAO = new ConsultaAgendaDAO(getActivity());
                                    final ConsultaAgendaTO consultaAgendaTO = consultaAgendaDAO.findByIdConsulta(horarioAgendaTO.getId());
                                    if (consultaAgendaTO != null) {
                                        consultaAgendaTO.setIdEventoAgenda(eventID);
                                        consultaAgendaDAO.update(new ConsultaAgendaPO(consultaAgendaTO));
                                    } else {
                                        ConsultaAgendaTO consultaAgenda = new ConsultaAgendaTO();
                                        consultaAgenda.setIdConsulta(Long.parseLong(horarioAgendaTO.getId()));
                                        consultaAgenda.setIdEventoAgenda(eventID);
                                        consultaAgendaDAO.create(new ConsultaAgendaPO(consultaAgenda));
                                    }
                                }
                            }

                        }
                    }
                }
            }
        });

        // Defaults to true when the key is absent. Hiding the box does not change its checked
        // state, so the button still acts on that state.
        if (!getArguments().getBoolean(PARAM_SHOW_CONFIRMACAO, true)) {
            checkbox.setVisibility(View.GONE);
        }

        LinearLayout linearLayoutLocal = (LinearLayout) viewPrincipal.findViewById(R.id.linearlayout_local);
        // Read under PARAM_, which is the same key as PARAM_CONSULTA_MARCADA.
        ConsultaMarcadaTO consultaMarcadaTO = getArguments().getParcelable(PARAM_);
        if (consultaMarcadaTO == null) {
            linearLayoutLocal.setVisibility(View.GONE);
        } else {
            TextView textViewNome = (TextView) viewPrincipal.findViewById(R.id.textview_nome);
            textViewNome.setText(consultaMarcadaTO.getNmLocal());

            TextView textViewEndereco = (TextView) viewPrincipal.findViewById(R.id.textview_bairro);
            // Street and number joined by ", ".
            textViewEndereco.setText(StringHelper.mergeSeparator(", ", consultaMarcadaTO.getDsEnderecoLocal(), consultaMarcadaTO.getNumeroLocal()));

            TextView textViewCidade = (TextView) viewPrincipal.findViewById(R.id.textview_cidade);
            String cidade = StringHelper.mergeSeparator(", ", consultaMarcadaTO.getNmBairroLocal(), consultaMarcadaTO.getNmCidadeLocal());
            // Gives "neighbourhood, city - state": the first two are joined with ", ", then " - "
            // and the state are added.
            textViewCidade.setText(StringHelper.mergeSeparator(" - ", cidade, consultaMarcadaTO.getNmEstadoLocal()));

            TextView textViewComplemento = (TextView) viewPrincipal.findViewById(R.id.textview_complemento);
            textViewComplemento.setText(consultaMarcadaTO.getComplementoLocal());

            TextView textViewTelefone = (TextView) viewPrincipal.findViewById(R.id.textview_telefone);
            textViewTelefone.setText(StringHelper.maskTelefone(consultaMarcadaTO.getTelefoneLocal()));
        }

        return viewPrincipal;
    }

    /* Verifica se a permissao foi liberada pelo usuario */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_WRITE_CALENDAR:
                // grantResults[0] answers WRITE_CALENDAR, the first permission requested. An empty
                // result array leaves the box as it is.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    checkbox.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the dialog runs the same closing step as the button, but never writes to the
        // calendar.
        onFecharTela();
    }

    /* Returns the preferred calendar id when it is writable, else the first writable calendar. */
    public static long buscarIdCalendario(ContentResolver cr, long idPreferido) {
        Cursor cursor = null;
        try {
            // Selects only calendars with contributor access or higher, that is, calendars that
            // accept new events.
            cursor = cr.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= " + CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR, null, null);
            // Example: for writable ids 1 and 5 with 3 preferred, the loop finds no 3 and returns
            // 1; for ids 3 and 5 it returns 3.
            if (cursor != null && cursor.moveToFirst()) {
                long primeiro = cursor.getLong(0);
                do {
                    if (cursor.getLong(0) == idPreferido) {
                        return idPreferido;
                    }
                } while (cursor.moveToNext());
                return primeiro;
            }
        } catch (SecurityException ex) {
            LogHelper.log(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also reached when the cursor is null or has no rows, so the preferred id is returned
        // without checking it.
        return idPreferido;
    }

    /* Solicita a permissao de escrita no calendario ao marcar o checkbox */
    private final CheckBox.OnCheckedChangeListener checkBoxChangeListener = new CheckBox.OnCheckedChangeListener() {
        // Asks only when the box is being checked and write access is missing; unchecking does
        // nothing. Read access is requested too, because buscarIdCalendario queries the calendars.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, PERMISSION_WRITE_CALENDAR);
                }
            }
        }
    };

    private void onFecharTela() {
        // When the client customization turns this on, the app goes back to ConsultaActivity;
        // otherwise the time slots are refreshed in place.
        if (customizacaoCliente.getUtilizaFechaTelaConcluiAgendamento()) {
            // reset direto da stack
            Intent intent = new Intent(getActivity(), ConsultaActivity.class);
            // Together with SINGLE_TOP, this reuses an existing ConsultaActivity and removes the
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
        	// Sent only within the app, so only receivers registered with LocalBroadcastManager
        	// for this action get it.
        	LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getRefreshHorario()));
        }
    }
}
