/*
 * Builds the booking screen, which shows the stored user's name and plan above three filter rows
 * from PesquisaConsultaValeAdapter. Those rows collect a patient, a location and a specialty into
 * the adapter's PesquisaConsultaFiltroTO. The adapter opens picker screens through this fragment,
 * so their results arrive in onActivityResult. That method writes the picked value into the shared
 * filter and redraws the rows. The search button moves on to PrestadorConsultaActivity only once
 * all three values are set, and the filter is saved as a Parcelable so it survives the fragment
 * being recreated.
 */
package br.com.lannevio.consulta.home.vale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.consulta.PesquisaConsultaFiltroTO;
import br.com.lannevio.consulta.home.ITEM_PESQUISA;
import br.com.lannevio.consulta.marcadas.MarcadasActivity;
import br.com.lannevio.consulta.paciente.PacienteActivity;
import br.com.lannevio.consulta.prestador.PrestadorConsultaActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.LocalConsultaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

@Deprecated
public class ConsultaValeFrag extends Fragment {
    /**
     * Bundle key under which the current filter is saved and then read back when the fragment is
     * recreated.
     */
    private static final String PARAM_FILTRO = "paramFiltro";
    private View viewPrincipal;
    private AnalyticsHelper analyticsHelper;
    private ListView listview;
    /**
     * Owns the filter that the click handlers and onActivityResult read and change; a new one is
     * built on each onCreateView.
     */
    private PesquisaConsultaValeAdapter pesquisaConsultaAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.trackScreen(R.string.marcar_consulta);

        viewPrincipal = inflater.inflate(R.layout.ly_filtro_consulta, null);
        listview = (ListView) viewPrincipal.findViewById(android.R.id.list);

        AQuery aq = new AQuery(viewPrincipal);
        // The header's name and plan come from the user record that UsuarioDAO reads from local
        // storage.
        UsuarioTO usuarioTO = new UsuarioDAO(getActivity()).findUsuario();
        aq.id(R.id.textview_nome).text(usuarioTO.getNome());
        aq.id(R.id.textview_plano).text(usuarioTO.getPlano());

        pesquisaConsultaAdapter = new PesquisaConsultaValeAdapter(this);
        // On recreation the saved filter replaces the adapter's new empty one, so earlier picks
        // survive a rotation; it is set before the list is attached, so the first draw already
        // shows them.
        if (savedInstanceState != null && savedInstanceState.containsKey(PARAM_FILTRO)) {
            PesquisaConsultaFiltroTO filtro = (PesquisaConsultaFiltroTO) savedInstanceState.getParcelable(PARAM_FILTRO);
            pesquisaConsultaAdapter.setFiltroTO(filtro);
        }

        listview.setAdapter(pesquisaConsultaAdapter);
        // The adapter also handles row taps, and each tap opens the picker for that row.
        listview.setOnItemClickListener(pesquisaConsultaAdapter);

        AndroidUtils.setListViewHeightBasedOnChildren(listview);

        aq.id(R.id.button).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PesquisaConsultaFiltroTO pesquisaConsultaFiltroTO = pesquisaConsultaAdapter.getFiltroTO();
                // All three picks are required; if any is missing, a dialog asks for them and no
                // screen is started.
                if (pesquisaConsultaFiltroTO.getPacienteTO() == null || pesquisaConsultaFiltroTO.getEspecialidadeConsultaTO() == null ||
                        pesquisaConsultaFiltroTO.getLocalConsultaTO() == null) {
                    AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.informe_paciente_local_especialidade);
                    return;
                }

                Intent it = new Intent(getActivity(), PrestadorConsultaActivity.class);
                // The filter travels as an Intent extra under the same key that the picker screens
                // read.
                it.putExtra("filtroPesquisaConsultaTO", pesquisaConsultaFiltroTO);
                startActivity(it);
            }
        });

        aq.id(R.id.layout_agendados).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scheduled-appointments link first opens the patient picker and passes
                // MarcadasActivity as the screen to show after it.
                Intent intent = new Intent(getActivity(), PacienteActivity.class);
                intent.putExtra("paramNextScreen", MarcadasActivity.class);
                startActivity(intent);
            }
        });

        return viewPrincipal;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled pick leaves the filter unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // the request code is the ordinal of the ITEM_PESQUISA that was picked
            ITEM_PESQUISA item_pesquisa = ITEM_PESQUISA.values()[requestCode];
            // The filter is changed in place, so the adapter sees each change once it is notified.
            PesquisaConsultaFiltroTO filtroPesquisaTO = pesquisaConsultaAdapter.getFiltroTO();
            switch (item_pesquisa) {
                case PACIENTE:
                    GrupoFamiliaTO grupoFamiliaTO = (GrupoFamiliaTO) data.getParcelableExtra("GrupoFamiliaTOParam");
                    filtroPesquisaTO.setPacienteTO(grupoFamiliaTO);
                    pesquisaConsultaAdapter.notifyDataSetChanged();
                    break;

                case ESPECIALIDADE:
                    EspecialidadeConsultaTO especialidadeConsultaTO = data.getParcelableExtra("EspecialidadeConsultaTO");
                    filtroPesquisaTO.setEspecialidadeConsultaTO(especialidadeConsultaTO);
                    pesquisaConsultaAdapter.notifyDataSetChanged();
                    break;

                // Picking a location clears the specialty, so the user must choose it again for
                // the new location; the adapter opens the specialty picker only after a location
                // is set.
                case LOCAL:
                case LOCAL_OBRIGATORIO:
                    LocalConsultaTO localConsultaTO = data.getParcelableExtra("LocalConsultaTO");
                    filtroPesquisaTO.setLocalConsultaTO(localConsultaTO);
                    filtroPesquisaTO.setEspecialidadeConsultaTO(null);
                    pesquisaConsultaAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null checks cover a save that happens before onCreateView has built the adapter.
        if (pesquisaConsultaAdapter != null && pesquisaConsultaAdapter.getFiltroTO() != null) {
            outState.putParcelable(PARAM_FILTRO, pesquisaConsultaAdapter.getFiltroTO());
        }
    }
}
