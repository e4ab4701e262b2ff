/*
 * Backs the search list: each ITEM_PESQUISA in the given array is one row showing its label and
 * the current value held in a shared PesquisaConsultaFiltroTO. Clicking a row changes that value.
 * The date row opens a DatePickerDialog whose listener writes straight into the filter. The other
 * rows start picker activities for result from the hosting fragment, with the row's enum ordinal
 * as request code, and that fragment writes the answer back through getFiltroTO. Specialty needs a
 * patient and location needs both, so the choices are made in that order.
 */
package br.com.lannevio.consulta.home.fiat;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.consulta.NomeMedicoActivity;
import br.com.lannevio.consulta.PesquisaConsultaFiltroTO;
import br.com.lannevio.consulta.especialidade.EspecialidadeConsultaActivity;
import br.com.lannevio.consulta.home.ITEM_PESQUISA;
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

public class PesquisaConsultaFiatAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Hosting fragment. It supplies the activity used as Context, and it starts the pickers so
     * results come back to its onActivityResult.
     */
    private final Fragment context;
    private final ITEM_PESQUISA[] itens;
    private FragmentManager fragmentManager;

    /**
     * Every row reads from this object, and the host changes it in place through getFiltroTO;
     * setFiltroTO swaps it when saved state is restored.
     */
    private PesquisaConsultaFiltroTO filtroTO = new PesquisaConsultaFiltroTO();

    // Para controlar a chamada do método onDateSetListener()
    private boolean dateSetted = true;

    private final AnalyticsHelper analyticsHelper;

    private final CustomizacaoCliente customizacaoCliente;

    /**
     * Applies a picked date once per opening. onItemClick clears dateSetted, the first onDateSet
     * stores the date and sets the flag again, and further onDateSet calls are ignored until the
     * date row is clicked again.
     */
    final DatePickerDialog.OnDateSetListener onDateSetlistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (!dateSetted) {
                // Calendar.getInstance starts at the current moment and set changes only year,
                // month and day, so the stored date keeps the current time of day. DatePicker
                // months are zero-based like Calendar.MONTH, so they pass through unchanged.
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.set(year, monthOfYear, dayOfMonth);
                filtroTO.setData(mCalendar.getTime());
                dateSetted = true;
                notifyDataSetChanged();
            }
        }

    };

    public PesquisaConsultaFiatAdapter(Fragment context, ITEM_PESQUISA[] itens, FragmentManager mFragmentManager) {
        this.context = context;
        this.itens = itens;
        this.fragmentManager = mFragmentManager;
        // Both helpers take the fragment's activity here, so the adapter must be built while the
        // fragment is attached, as it is in onCreateView.
        analyticsHelper = new AnalyticsHelper(context.getActivity());
        customizacaoCliente = new CustomizacaoCliente(context.getActivity());
    }

    @Override
    public int getCount() {
        return itens.length;
    }

    @Override
    public ITEM_PESQUISA getItem(int position) {
        return itens[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because the item array is fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ITEM_PESQUISA item = getItem(position);
        View rowView = convertView;
        // reuse views
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.ly_item_input_2_linhas, null);
        }

        AQuery aq = new AQuery(rowView);
        // First line is the row's label from the enum. The second, set below, is the chosen value,
        // or null when nothing has been picked yet.
        aq.id(R.id.textview1).text(item.getResDesc());

        String texto = null;
        switch (item) {

            case DATA:
                texto = DataHelper.format(filtroTO.getData());
                break;
            case ESPECIALIDADE:
                EspecialidadeConsultaTO especialidadeConsultaTO = filtroTO.getEspecialidadeConsultaTO();
                if (especialidadeConsultaTO != null) {
                    texto = especialidadeConsultaTO.getDescricao();
                }
                break;
            case LOCAL:
                LocalConsultaTO localConsultaTO = filtroTO.getLocalConsultaTO();
                if (localConsultaTO != null) {
                    texto = localConsultaTO.getDescricao();
                }
                break;
            case PACIENTE:
                GrupoFamiliaTO grupoFamiliaTO = filtroTO.getPacienteTO();
                if (grupoFamiliaTO != null) {
                    texto = grupoFamiliaTO.getNome();
                }
                break;
            case NOME:
                texto = filtroTO.getNome();
                break;
            default:
                break;
        }
        // A null text leaves the value line empty, which also clears text left over in a recycled
        // row view.
        aq.id(R.id.textview2).text(texto);
        // The AQuery selection is still textview2, so the client theme colour applies only to the
        // value line.
        if (customizacaoCliente.getFontColorTheme() != null) {
            aq.textColor(customizacaoCliente.getFontColorTheme());
        }
        return rowView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ITEM_PESQUISA currItem = getItem(position);
        switch (currItem) {

            case DATA:
                analyticsHelper.trackButton("Alterar data disponivel", AnalyticsHelper.CategoriaTracker.CONSULTAS);
                // Arms the one-shot date listener before the dialog opens.
                dateSetted = false;
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(filtroTO.getData());
                Calendar today = Calendar.getInstance();

                today.get(Calendar.DAY_OF_MONTH);
                today.get(Calendar.MONTH);
                today.get(Calendar.YEAR);

                DatePickerDialog mDatepicker = new DatePickerDialog(view.getContext(), onDateSetlistener,
                        mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                // Dates before today can't be picked; the dialog opens on the filter's current
                // date.
                mDatepicker.getDatePicker().setMinDate(today.getTimeInMillis());
                mDatepicker.show();

                break;
            case ESPECIALIDADE:
                // Without a patient the specialty picker is refused with an alert; otherwise the
                // patient and the whole filter are sent along.
                if (filtroTO.getPacienteTO() == null) {
                    AlertAndroid.showConfirmDialogPadrao(context.getActivity(), R.string.informe_paciente);
                } else {
                    if (FragmentExtended.isOnlineWithPopup(context.getActivity(), fragmentManager)) {
                        Intent intent = new Intent(context.getActivity(), EspecialidadeConsultaActivity.class);
                        intent.putExtra("GrupoFamiliaTOParam", (Parcelable) filtroTO.getPacienteTO());
                        intent.putExtra("filtroPesquisaConsultaTO", filtroTO);
                        // Started on the fragment, not the activity, so the result reaches the
                        // host fragment's onActivityResult with this ordinal.
                        context.startActivityForResult(intent, currItem.ordinal());
                    }
                }
                break;
            case LOCAL:
                // The location picker requires both a patient and a regular specialty.
                if (filtroTO.getPacienteTO() == null || filtroTO.getEspecialidadeConsultaTO() == null) {
                    AlertAndroid.showConfirmDialogPadrao(context.getActivity(), R.string.informe_paciente_especialidade);
                } else {
                    if (FragmentExtended.isOnlineWithPopup(context.getActivity(), fragmentManager)) {
                        Intent intent = new Intent(context.getActivity(), LocalConsultaActivity.class);
                        intent.putExtra("GrupoFamiliaTOParam", (Parcelable) filtroTO.getPacienteTO());
                        intent.putExtra("filtroPesquisaConsultaTO", filtroTO);
                        context.startActivityForResult(intent, currItem.ordinal());
                    }
                }

                break;
            case PACIENTE:
                // The patient picker has no prerequisite and no online check.
                Intent intent = new Intent(context.getActivity(), PacienteActivity.class);
                context.startActivityForResult(intent, currItem.ordinal());
                break;
            case NOME:
                Intent intentNome = new Intent(context.getActivity(), NomeMedicoActivity.class);
                intentNome.putExtra("nome", filtroTO.getNome());
                context.startActivityForResult(intentNome, currItem.ordinal());
                break;
        }

    }

    public PesquisaConsultaFiltroTO getFiltroTO() {
        return filtroTO;
    }

    /**
     * Replaces the whole filter object. The host calls this to restore saved state before the list
     * is attached, and it reads the current filter through getFiltroTO.
     */
    public void setFiltroTO(PesquisaConsultaFiltroTO filtroTO) {
        this.filtroTO = filtroTO;
    }

}
