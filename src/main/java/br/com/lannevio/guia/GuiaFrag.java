/*
 * Builds the search-criteria screen of the provider guide: a list of criterion rows (plan, region,
 * provider type, specialty, name, operator, qualifications) with a Buscar button and an optional
 * Limpar button. The criteria start from the last search stored through PesquisaDAO. Saved
 * instance state replaces them when present, and they are then handed to CriterioPesquisaAdapter
 * through its static setter. Tapping a row opens a picker activity whose request code is the row's
 * ItensPesquisa ordinal; onActivityResult maps that code back, writes the returned values into the
 * adapter's criteria and refreshes the list. Buscar checks the criteria, opens RedeActivity with
 * them and stores them for the next visit.
 */
package br.com.lannevio.guia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.guia.especialidade.EspecialidadeActivity;
import br.com.lannevio.guia.operadora.OperadoraActivity;
import br.com.lannevio.guia.plano.PlanoActivity;
import br.com.lannevio.guia.qualificacoes.QualificacoesActivity;
import br.com.lannevio.guia.regiao.ItemDistancia;
import br.com.lannevio.guia.regiao.RegiaoActivity;
import br.com.lannevio.guia.resultado.RedeActivity;
import br.com.lannevio.guia.tipoprestador.TipoPrestadorActivity;
import br.com.lannevio.persistencia.dao.PesquisaDAO;
import br.com.lannevio.persistencia.po.CriterioPesquisaPO;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.to.OperadoraGuiaTO;
import br.com.lannevio.to.SubEspecialidadeTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

import java.util.List;

public class GuiaFrag extends FragmentExtended {

    /**
     * Replaced by an adapter in the opposite mode when the BTN row is tapped, so the listeners
     * read the criteria through this field at click time rather than keeping a copy.
     */
    private CriterioPesquisaAdapter criterioPesquisaAdapter;
    private CustomizacaoCliente customizacaoCliente;
    /**
     * Bundle key under which onSaveInstanceState stores the criteria and onCreateView reads them
     * back.
     */
    private final String FILTRO_PARAM = "filtro";
    private ListView listView;
    private AnalyticsHelper analyticsHelper;
    /**
     * Phase of the two-step Limpar button: false means the next press clears only the provider
     * type, and true means it clears the plan and the name. Any picker returning RESULT_OK sets it
     * back to false.
     */
    private boolean limparFase1 = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        analyticsHelper = new AnalyticsHelper(getContext());
        analyticsHelper.trackScreen(R.string.guia_medico);

        customizacaoCliente = new CustomizacaoCliente(getActivity());

        // Last search persisted by Buscar, or null when none has been stored; in that case the
        // adapter's static criteria are left as they are unless saved state supplies some.
        CriterioPesquisaPO criterioPesquisaPO = new PesquisaDAO(getContext()).findByPK();
        CriterioPesquisaTO criterioPesquisaTO = null;
        if (criterioPesquisaPO != null) {
            criterioPesquisaTO = criterioPesquisaPO.getCriterioPesquisaTO();
        }

        // Saved state takes precedence over the stored search, so a recreated fragment shows what
        // was on screen rather than the last executed search.
        if (savedInstanceState != null && savedInstanceState.containsKey(FILTRO_PARAM)) {
            criterioPesquisaTO = (CriterioPesquisaTO) savedInstanceState.getSerializable(FILTRO_PARAM);
        }

        // With several operators, criteria that have a plan but no operator get the first
        // configured operator; an empty operator list leaves them without one.
        if (criterioPesquisaTO != null && customizacaoCliente.usaMultioperadora()) {
            if (StringHelper.isNotBlank(criterioPesquisaTO.getIdPlano()) && StringHelper.isBlank(criterioPesquisaTO.getIdOperadora())) {
                List<OperadoraGuiaTO> list = customizacaoCliente.getDadosMultioperadora();
                if (!list.isEmpty()) {
                    OperadoraGuiaTO operadoraGuiaTO = list.get(0);
                    criterioPesquisaTO.setIdOperadora(operadoraGuiaTO.getId());
                    criterioPesquisaTO.setNmOperadora(operadoraGuiaTO.getNome());
                }
            }
        }

        // The criteria receive the context and become the adapter's shared static criteria; when
        // both sources were null, the static slot keeps whatever it already held.
        if (criterioPesquisaTO != null) {
            criterioPesquisaTO.setContext(getContext());
            CriterioPesquisaAdapter.setCriterioPesquisaTO(criterioPesquisaTO);
        }

        CriterioPesquisaTO criterioPesquisaTOStatic = CriterioPesquisaAdapter.getStaticCriterioPesquisaTO();
        // Advanced rows start expanded when any advanced filter is in use. The expression !(!a &&
        // !b) equals a || b, so empty qualifications with acessibilidade false and atendimento24h
        // true give true.
        boolean buscaAvancada = !criterioPesquisaTOStatic.getQualificacoes().isEmpty() ||
                !(!criterioPesquisaTOStatic.isAcessibilidade() && !criterioPesquisaTOStatic.isAtendimento24h());

        criterioPesquisaAdapter = new CriterioPesquisaAdapter(getContext(), buscaAvancada);

        View view = inflater.inflate(R.layout.ly_guia_medico, null, false);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(getClickListener());
        listView.setAdapter(criterioPesquisaAdapter);
        // Called after setAdapter so that the sizing sees the adapter's rows.
        AndroidUtils.setListViewHeightBasedOnChildren(listView);

        view.findViewById(R.id.viewDivider).setVisibility(View.GONE);

        TextView txFooterParams = (TextView) view.findViewById(R.id.txFooterParametrosRedeCredenciada);
        // The footer text comes from a configurator parameter; with no value, the TextView keeps
        // the visibility set in its layout.
        String txFooter = customizacaoCliente.getParametroConfigurador("tx_footer_parametros_rede_credenciada");
        if (txFooter != null) {
            txFooterParams.setText(txFooter);
            txFooterParams.setVisibility(View.VISIBLE);
        }

        Button btnBuscar = (Button) view.findViewById(R.id.button_buscar);
        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only the popup from isOnlineWithPopup appears and no search runs.
                if (isOnlineWithPopup(getActivity(), getFragmentManager())) {

                    analyticsHelper.trackButton(R.string.buscar, AnalyticsHelper.CategoriaTracker.GUIA_MEDICO);
                    CriterioPesquisaTO criterioPesquisaTO = criterioPesquisaAdapter.getCriterioPesquisaTO();
                    // A search needs a plan and a region, and with region TODAS it also needs a
                    // non-blank provider name. For example, a set plan with region TODAS and a
                    // name of only spaces shows the informe_plano_regiao_nome dialog.
                    if (criterioPesquisaTO.getIdPlano() == null ||
                            criterioPesquisaTO.getItemRegiao() == null ||
                            (criterioPesquisaTO.getItemRegiao() == RegiaoActivity.ItemRegiao.TODAS &&
                                    StringHelper.isBlank(criterioPesquisaTO.getNmPrestador()))) {
                        AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.informe_plano_regiao_nome);
                    } else {
                        // The criteria go to RedeActivity as a Serializable extra and are then
                        // persisted, so the next onCreateView starts from this search.
                        Intent it = new Intent(getActivity(), RedeActivity.class);
                        it.putExtra("criterioPesquisaTO", criterioPesquisaTO);
                        startActivity(it);
                        new PesquisaDAO(getContext()).createOrUpdate(new CriterioPesquisaPO(criterioPesquisaTO));
                    }
                }
            }
        });

        if (customizacaoCliente.getUtilizaBotaoLimpar()) {
            Button btnLimpar = (Button) view.findViewById(R.id.button_limpar);
            btnLimpar.setVisibility(View.VISIBLE);
            btnLimpar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CriterioPesquisaTO criterioPesquisaTO = criterioPesquisaAdapter.getCriterioPesquisaTO();
                    // Second press: clears the plan and the name; the provider type was already
                    // cleared by the first press.
                    if (limparFase1) {
                        criterioPesquisaTO.clearPlano();
                        criterioPesquisaTO.setNmPrestador(null);
                    } else {
                        // First press: clears only the provider type and arms the second phase.
                        limparFase1 = true;
                        criterioPesquisaTO.clearTipoPrestador();
                    }
                    // The rows are refreshed after each change so they show the updated criteria.
                    criterioPesquisaAdapter.notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's live criteria, including picker choices not yet searched, so they
        // survive recreation.
        outState.putSerializable(FILTRO_PARAM, criterioPesquisaAdapter.getCriterioPesquisaTO());
    }

    /**
     * Each picker is launched for result with the row's ordinal as request code, and
     * onActivityResult turns that code back into an ItensPesquisa, so the enum order must be the
     * same at launch and at result.
     */
    private AdapterView.OnItemClickListener getClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ItensPesquisa itemPesquisa = (ItensPesquisa) adapterView.getItemAtPosition(position);
                CriterioPesquisaTO criterioPesquisaTO = criterioPesquisaAdapter.getCriterioPesquisaTO();
                Intent intent;

                String idOperadora;
                // An operator chosen in the criteria takes precedence over the client's configured
                // default operator id.
                if (StringHelper.isNotBlank(criterioPesquisaTO.getIdOperadora())) {
                    idOperadora = criterioPesquisaTO.getIdOperadora();
                } else {
                    idOperadora = customizacaoCliente.getIdOperadora();
                }

                switch (itemPesquisa) {
                    case PLANO:
                        // In multi-operator mode, the plan picker needs an operator to be chosen
                        // first.
                        if (customizacaoCliente.usaMultioperadora() && criterioPesquisaTO.getIdOperadora() == null) {
                            AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.informe_operadora);
                        } else {
                            if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
                                intent = new Intent(getActivity(), PlanoActivity.class);
                                intent.putExtra("OperadoraGuiaTO.PARAM", idOperadora);
                                startActivityForResult(intent, itemPesquisa.ordinal());
                            }
                        }
                        break;
                    case REGIAO:
                        if (criterioPesquisaTO.getIdPlano() == null) {
                            AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.informe_plano);
                        } else {
                            intent = new Intent(getActivity(), RegiaoActivity.class);
                            intent.putExtra("OperadoraGuiaTO.PARAM", idOperadora);
                            intent.putExtra("idPlano", criterioPesquisaTO.getIdPlano());
                            startActivityForResult(intent, itemPesquisa.ordinal());
                        }
                        break;
                    case TIPO:
                        // The provider type needs a plan and a specific region; with no plan, no
                        // region or region TODAS, the tap is ignored without a message.
                        if (criterioPesquisaTO.getIdPlano() == null ||
                                criterioPesquisaTO.getItemRegiao() == null ||
                                criterioPesquisaTO.getItemRegiao() == RegiaoActivity.ItemRegiao.TODAS) {
                        } else {
                            if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
                                intent = new Intent(getActivity(), TipoPrestadorActivity.class);
                                intent.putExtra("criterioPesquisaTO", criterioPesquisaTO);
                                intent.putExtra("OperadoraGuiaTO.PARAM", idOperadora);
                                startActivityForResult(intent, itemPesquisa.ordinal());
                            }
                        }
                        break;
                    case ESPECIALIDADE:
                        // Same precondition as TIPO; when it fails, the tap is ignored without a
                        // message.
                        if (criterioPesquisaTO.getIdPlano() == null ||
                                criterioPesquisaTO.getItemRegiao() == null ||
                                criterioPesquisaTO.getItemRegiao() == RegiaoActivity.ItemRegiao.TODAS) {
                        } else {
                            if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
                                intent = new Intent(getActivity(), EspecialidadeActivity.class);
                                intent.putExtra("criterioPesquisaTO", criterioPesquisaTO);
                                intent.putExtra("OperadoraGuiaTO.PARAM", idOperadora);
                                startActivityForResult(intent, itemPesquisa.ordinal());
                            }
                        }
                        break;
                    case NOME:
                        // The current name is passed so that the input field starts prefilled.
                        intent = new Intent(getActivity(), NomeActivity.class);
                        intent.putExtra(NomeActivity.PARAM_NOME, criterioPesquisaTO.getNmPrestador());
                        startActivityForResult(intent, itemPesquisa.ordinal());
                        break;
                    case OPERADORA:
                        intent = new Intent(getActivity(), OperadoraActivity.class);
                        startActivityForResult(intent, itemPesquisa.ordinal());
                        break;
                    case QUALIFICACOES:
                        intent = new Intent(getActivity(), QualificacoesActivity.class);
                        // The current qualification filters go to the picker, and the picker's
                        // result comes back under the same key.
                        intent.putExtra("qualificacoes_filtros", criterioPesquisaAdapter.getCriterioPesquisaTO().getQualificacoes());
                        startActivityForResult(intent, itemPesquisa.ordinal());
                        break;
                    case BTN:
                        // Toggles the advanced rows by replacing the adapter with one built in the
                        // opposite mode, then resizes the list for the new rows. The case then
                        // continues into default, which only breaks.
                        criterioPesquisaAdapter = new CriterioPesquisaAdapter(getContext(),
                                !criterioPesquisaAdapter.isShowingBuscaAvancada());
                        listView.setAdapter(criterioPesquisaAdapter);
                        AndroidUtils.setListViewHeightBasedOnChildren(listView);
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes nothing, not even the Limpar phase.
        if (resultCode == Activity.RESULT_OK) {
            // Any accepted choice restarts the Limpar sequence at its first phase.
            limparFase1 = false;
            // Request codes are the ItensPesquisa ordinals set in the click handler; for example,
            // code 1 maps to REGIAO.
            ItensPesquisa reqCode = ItensPesquisa.values()[requestCode];
            CriterioPesquisaTO criterioPesquisaTO = criterioPesquisaAdapter.getCriterioPesquisaTO();
            switch (reqCode) {
                case NOME:
                    criterioPesquisaTO.setNmPrestador(data.getStringExtra(NomeActivity.PARAM_NOME));
                    break;
                case TIPO:
                    // The old type fields are cleared before the new id and name are written.
                    criterioPesquisaTO.clearTipoPrestador();
                    criterioPesquisaTO.setIdTipoPrestador(data.getStringExtra("idTipoPrestador"));
                    criterioPesquisaTO.setDsTipoPrestador(data.getStringExtra("nmTipoPrestador"));
                    break;
                case ESPECIALIDADE:
                    criterioPesquisaTO.clearEspecialidade();
                    criterioPesquisaTO.setIdEspecialidade(data.getStringExtra("idEspecialidade"));
                    criterioPesquisaTO.setNmEspecialidade(data.getStringExtra("nmEspecialidade"));
                    // The subspecialty is optional; when the extra is absent, the specialty keeps
                    // only what clearEspecialidade left plus the new id and name.
                    SubEspecialidadeTO subEspecialidadeTO = (SubEspecialidadeTO) data.getSerializableExtra("paramSubespecialidadeTO");
                    if (subEspecialidadeTO != null) {
                        criterioPesquisaTO.setSubEspecialidadeTO(subEspecialidadeTO);
                    }
                    break;
                case PLANO:
                    // The plan id and name replace the previous plan after clearPlano.
                    criterioPesquisaTO.clearPlano();
                    criterioPesquisaTO.setNmPlano(data.getStringExtra("nmPlano"));
                    criterioPesquisaTO.setIdPlano(data.getStringExtra("idPlano"));
                    break;
                case QUALIFICACOES:
                    criterioPesquisaTO.setQualificacoes(data.getStringExtra("qualificacoes_filtros"));
                    break;
                case REGIAO:
                    // The region fields are reset, and then only the fields of the chosen region
                    // kind are filled.
                    criterioPesquisaTO.clearRegiao();
                    RegiaoActivity.ItemRegiao itemRegiao = (RegiaoActivity.ItemRegiao) data.getSerializableExtra(RegiaoActivity.ItemRegiao.param);
                    criterioPesquisaTO.setItemRegiao(itemRegiao);
                    // The picker must return an ItemRegiao extra, because a switch on null throws
                    // NullPointerException.
                    switch (itemRegiao) {
                        case ESTADO_CIDADE_BAIRRO:
                            criterioPesquisaTO.setIdEstado(data.getStringExtra("idEstado"));
                            criterioPesquisaTO.setNmEstado(data.getStringExtra("nmEstado"));
                            criterioPesquisaTO.setIdCidade(data.getStringExtra("idCidade"));
                            criterioPesquisaTO.setNmCidade(data.getStringExtra("nmCidade"));
                            criterioPesquisaTO.setNmBairro(data.getStringExtra("nmBairro"));
                            criterioPesquisaTO.setIdBairro(data.getStringExtra("idBairro"));
                            criterioPesquisaTO.setLatBairro(data.getStringExtra("bairroLat"));
                            criterioPesquisaTO.setLonBairro(data.getStringExtra("bairroLon"));
                            break;
                        case PROXIMO:
                            criterioPesquisaTO.setItemDistancia((ItemDistancia) data.getSerializableExtra(ItemDistancia.param));
                            break;
                        // Region TODAS clears the provider type and writes the nao_pode_ser_usado
                        // text into the type and specialty labels. This matches the click handler,
                        // which ignores those rows for TODAS.
                        case TODAS:
                            criterioPesquisaTO.clearTipoPrestador();
                            criterioPesquisaTO.setDsTipoPrestador(getString(R.string.nao_pode_ser_usado));
                            criterioPesquisaTO.setNmEspecialidade(getString(R.string.nao_pode_ser_usado));
                            break;
                    }
                    break;
                case OPERADORA:
                    // Choosing an operator clears the plan, so a plan has to be picked again for
                    // the new operator.
                    criterioPesquisaTO.clearPlano();
                    OperadoraGuiaTO operadoraGuiaTO = data.getParcelableExtra("OperadoraGuiaTO.PARAM");
                    criterioPesquisaTO.setIdOperadora(operadoraGuiaTO.getId());
                    criterioPesquisaTO.setNmOperadora(operadoraGuiaTO.getNome());
                    break;
                default:
                    break;
            }
            // Redraws the rows with the updated criteria.
            criterioPesquisaAdapter.notifyDataSetChanged();
        }
    }
}
