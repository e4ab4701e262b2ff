/*
 * Builds the appointment-search screen. It shows the stored user's name and plan, lists five
 * search rows through PesquisaConsultaFiatAdapter, and opens the provider list once date, patient
 * and specialty are filled. The adapter owns the PesquisaConsultaFiltroTO. Its row clicks start
 * picker activities with the row's ITEM_PESQUISA ordinal as request code, and onActivityResult
 * maps that code back to the row, writes the answer into the same filter and calls
 * notifyDataSetChanged so the rows redraw. The filter is saved in onSaveInstanceState and handed
 * to the new adapter in onCreateView, so it survives the fragment being recreated.
 */
package br.com.lannevio.consulta.home.fiat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.consulta.PesquisaConsultaFiltroTO;
import br.com.lannevio.consulta.PromocaoSaudeFrag;
import br.com.lannevio.consulta.home.ITEM_PESQUISA;
import br.com.lannevio.consulta.marcadas.MarcadasActivity;
import br.com.lannevio.consulta.paciente.ConfirmacaoPacienteFrag;
import br.com.lannevio.consulta.paciente.PacienteActivity;
import br.com.lannevio.consulta.prestador.PrestadorConsultaActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.LocalConsultaTO;
import br.com.lannevio.to.PromocaoSaudeTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

public class ConsultaFiatFrag extends Fragment {

    private View viewPrincipal;
    private ListView listview;
    private PesquisaConsultaFiatAdapter pesquisaConsultaAdapter;
    private AnalyticsHelper analyticsHelper;
    /**
     * Bundle key under which the adapter's filter is saved in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String FILTRO_PARAM = "filtroStateParam";
    private CustomizacaoCliente customizacaoCliente;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.trackScreen(R.string.marcar_consulta);
        customizacaoCliente = new CustomizacaoCliente(getContext());
        viewPrincipal = inflater.inflate(R.layout.ly_filtro_consulta, null);
        listview = (ListView) viewPrincipal.findViewById(android.R.id.list);

        AQuery aq = new AQuery(viewPrincipal);
        UsuarioDAO usuarioDAO = new UsuarioDAO(getActivity());
        UsuarioTO usuarioTO = usuarioDAO.findUsuario();
        aq.id(R.id.textview_nome).text(usuarioTO.getNome());
        aq.id(R.id.textview_plano).text(usuarioTO.getPlano());
        aq.id(R.id.label_minhas_consultass).text(customizacaoCliente.getMeusAgendamentos());
        aq.id(R.id.label_consulta).text(customizacaoCliente.getNovoAgendamento());
        // Row order on screen only; result routing does not depend on it, because request codes
        // are enum ordinals, not list positions.
        ITEM_PESQUISA[] itens = {ITEM_PESQUISA.DATA, ITEM_PESQUISA.PACIENTE, ITEM_PESQUISA.ESPECIALIDADE, ITEM_PESQUISA.LOCAL, ITEM_PESQUISA.NOME};
        pesquisaConsultaAdapter = new PesquisaConsultaFiatAdapter(this,
                itens, getFragmentManager());
        // The saved filter is restored before the adapter is attached to the list, so the first
        // rows drawn already show the saved selections.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(FILTRO_PARAM)) {
                PesquisaConsultaFiltroTO filtroTO = savedInstanceState.getParcelable(FILTRO_PARAM);
                pesquisaConsultaAdapter.setFiltroTO(filtroTO);
            }
        }
        listview.setAdapter(pesquisaConsultaAdapter);
        // The adapter is also the click listener, so tapping a row opens that row's picker.
        listview.setOnItemClickListener(pesquisaConsultaAdapter);

        AndroidUtils.setListViewHeightBasedOnChildren(listview);

        aq.id(R.id.button).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PesquisaConsultaFiltroTO filtroTO = pesquisaConsultaAdapter.getFiltroTO();
                // Date, patient and specialty are required. Location and doctor name are optional
                // and travel in the same filter object.
                if (filtroTO.getData() != null && filtroTO.getPacienteTO() != null && filtroTO.getEspecialidadeConsultaTO() != null) {
                    if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                        Intent intent = new Intent(getActivity(), PrestadorConsultaActivity.class);
                        // The whole filter goes under filtroPesquisaConsultaTO, the same key the
                        // promotion path in onActivityResult uses.
                        intent.putExtra("filtroPesquisaConsultaTO", filtroTO);
                        startActivity(intent);
                    }

                } else {
                    AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.informe_data_paciente_especialidade);
                }

            }
        });

        aq.id(R.id.layout_agendados).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when isOnlineWithPopup returns true, the same gate the search
                // button uses.
                if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                    Intent intent = new Intent(getActivity(), PacienteActivity.class);
                    intent.putExtra("paramNextScreen", MarcadasActivity.class);
                    startActivity(intent);
                }
            }
        });

        return viewPrincipal;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the adapter's live filter object, so selections made since creation come back
        // through onCreateView under the same key.
        outState.putParcelable(FILTRO_PARAM, pesquisaConsultaAdapter.getFiltroTO());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the filter unchanged.
        if (resultCode == Activity.RESULT_OK) {
            ITEM_PESQUISA[] itens = ITEM_PESQUISA.values();
            // The adapter starts each picker activity with its row's ordinal as request code, so
            // indexing values() recovers the row. For example, a result sent for
            // ITEM_PESQUISA.LOCAL.ordinal() lands in the LOCAL case.
            ITEM_PESQUISA currItem = itens[requestCode];
            switch (currItem) {

                case ESPECIALIDADE:
                    final EspecialidadeConsultaTO selecionado = data.getParcelableExtra("EspecialidadeConsultaTO");
                    // Any new specialty starts as a non-program search; only the promotion's use
                    // listener below sets usaPrograma to true.
                    pesquisaConsultaAdapter.getFiltroTO().setUsaPrograma(false);
                    // When a health promotion is offered, the choice is left to PromocaoSaudeFrag.
                    // Cancel keeps the plain specialty, and choosing a promotion searches under
                    // the program instead.
                    if (selecionado.hasPromocaoSaudeDisponivel()) {
                        PromocaoSaudeFrag frag = new PromocaoSaudeFrag();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("EspecialidadeConsultaTO", selecionado);
                        frag.setOnCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same effect as the no-promotion branch: the specialty is
                                // applied, and the location is cleared because it was chosen under
                                // the previous specialty.
                                pesquisaConsultaAdapter.getFiltroTO().setEspecialidadeConsultaTO(selecionado);
                                pesquisaConsultaAdapter.getFiltroTO().setLocalConsultaTO(null);
                                pesquisaConsultaAdapter.notifyDataSetChanged();
                            }
                        });

                        frag.setOnUsarClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                PromocaoSaudeTO promocaoSaudeTO = (PromocaoSaudeTO) parent.getItemAtPosition(position);
                                // The chosen promotion is stored on the specialty, which becomes
                                // the program specialty while the regular specialty is cleared.
                                // The search button's specialty check would then fail, so the
                                // provider list is opened directly from here.
                                selecionado.setPromocaoSaudeTOSelecionado(promocaoSaudeTO);
                                pesquisaConsultaAdapter.getFiltroTO().setUsaPrograma(true);
                                pesquisaConsultaAdapter.getFiltroTO().setEspecialidadeConsultaTO(null);
                                pesquisaConsultaAdapter.notifyDataSetChanged();
                                pesquisaConsultaAdapter.getFiltroTO().setEspecialidadeProgramaTO(selecionado);

                                Intent intent = new Intent(getActivity(), PrestadorConsultaActivity.class);
                                intent.putExtra("filtroPesquisaConsultaTO", pesquisaConsultaAdapter.getFiltroTO());
                                startActivity(intent);
                            }

                        });
                        frag.setArguments(bundle);
                        // commitAllowingStateLoss adds the dialog even if the fragment manager has
                        // already saved state, where a plain commit would throw.
                        getFragmentManager().beginTransaction().add(frag, null).commitAllowingStateLoss();
                    } else {
                        pesquisaConsultaAdapter.getFiltroTO().setEspecialidadeConsultaTO(selecionado);
                        pesquisaConsultaAdapter.getFiltroTO().setLocalConsultaTO(null);
                        pesquisaConsultaAdapter.notifyDataSetChanged();
                    }

                    break;
                case LOCAL:
                    // A new location replaces only the location; patient and specialty stay.
                    pesquisaConsultaAdapter.getFiltroTO().setLocalConsultaTO((LocalConsultaTO) data.getParcelableExtra("LocalConsultaTO"));
                    pesquisaConsultaAdapter.notifyDataSetChanged();
                    break;
                case PACIENTE:
                    GrupoFamiliaTO grupoFamiliaTO = data.getParcelableExtra("GrupoFamiliaTOParam");
                    pesquisaConsultaAdapter.getFiltroTO().setPacienteTO(grupoFamiliaTO);
                    // A new patient clears specialty and location, which were picked for the
                    // previous patient; the adapter only offers them after a patient is set.
                    pesquisaConsultaAdapter.getFiltroTO().setEspecialidadeConsultaTO(null);
                    pesquisaConsultaAdapter.getFiltroTO().setLocalConsultaTO(null);
                    pesquisaConsultaAdapter.notifyDataSetChanged();

                    // After the filter is updated, ConfirmacaoPacienteFrag is shown with the
                    // chosen patient.
                    ConfirmacaoPacienteFrag frag = new ConfirmacaoPacienteFrag();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("GrupoFamiliaTOParam", grupoFamiliaTO);
                    frag.setArguments(bundle);
                    getFragmentManager().beginTransaction().add(frag, null).commitAllowingStateLoss();
                    break;
                case NOME:
                    pesquisaConsultaAdapter.getFiltroTO().setNome(data.getStringExtra("nome"));
                    // Changing the doctor name also clears the location.
                    pesquisaConsultaAdapter.getFiltroTO().setLocalConsultaTO(null);
                    pesquisaConsultaAdapter.notifyDataSetChanged();
                // NOME has no break and continues here, where DATA's break ends the switch. A date
                // never arrives as a result, because the date row uses a dialog rather than an
                // activity.
                case DATA:
                    break;
                default:
                    break;
            }
        }

    }
}
