/*
 * Supplies the three filter rows of the booking screen (patient, required location and specialty)
 * and holds the PesquisaConsultaFiltroTO they fill. Each row shows its label and, once something
 * is chosen, the chosen value's name or description. Tapping a row starts the matching picker
 * through the host fragment's startActivityForResult, using the item's ordinal as the request
 * code, so the fragment can map the result back to the row. The rows must be filled in order: a
 * location needs a patient first, and a specialty needs a location.
 */
package br.com.lannevio.consulta.home.vale;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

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

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

public class PesquisaConsultaValeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Starts empty, and the host may replace it with a restored filter through setFiltroTO; the
     * same object is sent to the pickers and read back by the host.
     */
    private PesquisaConsultaFiltroTO filtroTO = new PesquisaConsultaFiltroTO();
    /**
     * The host fragment, used for its activity and so that picker results return to the fragment
     * rather than to the activity.
     */
    private final Fragment context;
    private final ITEM_PESQUISA[] itens;
    private final AnalyticsHelper analyticsHelper;
    private final CustomizacaoCliente customizacaoCliente;

    public PesquisaConsultaValeAdapter(Fragment context) {
        this.context = context;
        // Fixes the row order on screen; LOCAL is not listed, so the location row is always
        // LOCAL_OBRIGATORIO.
        this.itens = new ITEM_PESQUISA[] { ITEM_PESQUISA.PACIENTE, ITEM_PESQUISA.LOCAL_OBRIGATORIO, ITEM_PESQUISA.ESPECIALIDADE };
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
        // The rows never change, so the position also serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ITEM_PESQUISA item_pesquisa = getItem(position);

        // Stays null for a row with no pick yet and is still written to the second line below.
        String descricao = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_item_input_2_linhas, null);
        }

        AQuery aq = new AQuery(convertView);
        aq.id(R.id.textview1).text(item_pesquisa.getResDesc());

        switch (item_pesquisa) {
            case PACIENTE:
                GrupoFamiliaTO grupoFamiliaTO = filtroTO.getPacienteTO();
                if (grupoFamiliaTO != null)
                    descricao = grupoFamiliaTO.getNome();
                break;

            case LOCAL_OBRIGATORIO:
                LocalConsultaTO localConsultaTO = filtroTO.getLocalConsultaTO();
                if (localConsultaTO != null)
                    descricao = localConsultaTO.getDescricao();
                break;

            case ESPECIALIDADE:
                EspecialidadeConsultaTO especialidadeConsultaTO = filtroTO.getEspecialidadeConsultaTO();
                if (especialidadeConsultaTO != null)
                    descricao = especialidadeConsultaTO.getDescricao();
                break;

            default:
                break;
        }
        aq.id(R.id.textview2).text(descricao);

        // The theme text color is applied only when the customization defines one; after the call
        // above, aq points at textview2, so the color goes on that view.
        if (customizacaoCliente.getFontColorTheme() != null) {
            aq.textColor(customizacaoCliente.getFontColorTheme());
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ITEM_PESQUISA item_pesquisa = getItem(position);

        switch (item_pesquisa) {
            case PACIENTE:
                Intent intent = new Intent(context.getActivity(), PacienteActivity.class);
                // The ordinal becomes the request code that the host turns back into an
                // ITEM_PESQUISA in onActivityResult.
                context.startActivityForResult(intent, item_pesquisa.ordinal());
                break;

            case LOCAL:
            case LOCAL_OBRIGATORIO:
                // A location can be chosen only after a patient; otherwise a dialog asks for one
                // and no picker opens.
                if (filtroTO.getPacienteTO() == null) {
                    AlertAndroid.showConfirmDialogPadrao(context.getActivity(), R.string.informe_paciente);
                    return;
                }

                intent = new Intent(context.getActivity(), LocalConsultaActivity.class);
                // The whole filter is sent along, so the location query can use the patient and
                // any other picks already made.
                intent.putExtra("filtroPesquisaConsultaTO", filtroTO);
                context.startActivityForResult(intent, item_pesquisa.ordinal());
                break;

            case ESPECIALIDADE:
                // The specialty picker needs a location first, for the same reason the location
                // picker needs a patient.
                if (filtroTO.getLocalConsultaTO() == null) {
                    AlertAndroid.showConfirmDialogPadrao(context.getActivity(), R.string.informe_local_atendimento);
                    return;
                }

                intent = new Intent(context.getActivity(), EspecialidadeConsultaActivity.class);
                intent.putExtra("filtroPesquisaConsultaTO", filtroTO);
                context.startActivityForResult(intent, item_pesquisa.ordinal());
                break;

            default:
                break;
        }
    }

    public PesquisaConsultaFiltroTO getFiltroTO() {
        return filtroTO;
    }

    public void setFiltroTO(PesquisaConsultaFiltroTO filtroTO) {
        // Does not notify the list; the host calls it before it attaches the adapter.
        this.filtroTO = filtroTO;
    }
}
