/*
 * Hosts the provider results list, which owns a RedeAdapter, a search box that refilters the
 * adapter's original rows on each keystroke, and sort actions that other code can call.
 * onCreateView inflates the layout, reads the search criteria and registers a local broadcast
 * receiver that refreshes favourite ids, and onDestroy unregisters that receiver. setItens builds
 * the adapter from the provider list and the favourite ids read through PrestadorDAO, and
 * onActivityCreated attaches the optional legend footer and the search listener. Tapping a
 * provider opens its detail screen when online, and tapping a section with a specialty opens a
 * section popup.
 */
package br.com.lannevio.guia.resultado;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.guia.detalhe.DetalhePrestadorActivity;
import br.com.lannevio.persistencia.dao.PrestadorDAO;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.to.RedeTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.hb.views.pinnedsection.PinnedSectionListView;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class RedeListFragment extends ListFragment {

	private View viewPrincipal;
	private CriterioPesquisaTO criterioPesquisaTO;
	private CustomizacaoCliente customizacaoCliente;
    private BroadcastReceiver receiver;
	private RedeAdapter redeAdapter;
	private EditText editSearch;
    /**
     * Sorted list built by setItens. onSortedByAZ replaces it with a newly sorted list.
     */
    private List<RedeTO> sortedRedeList = new ArrayList<RedeTO>();
    private View emptyView;
    private AnalyticsHelper analyticsHelper;
    private View footer;
    /**
     * Records whether the empty view or the list is showing, so visibility is changed only on a
     * transition between the two.
     */
    private boolean isInEmptyView = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		customizacaoCliente = new CustomizacaoCliente(getActivity());
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.trackScreen(R.string.ver_em_lista);

		viewPrincipal = inflater.inflate(R.layout.ly_listagem_rede_nova, null);

		// Lets the list take part in nested scrolling with its parent.
		ViewCompat.setNestedScrollingEnabled((PinnedSectionListView)viewPrincipal.findViewById(android.R.id.list), true);

		// Requires fragment arguments that carry the key criterioPesquisaTO.
		criterioPesquisaTO = (CriterioPesquisaTO) getArguments().getSerializable("criterioPesquisaTO");
		
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //atualiza a lista de favoritados
                if(redeAdapter!=null){
                    // Re-reads favourite ids from the database on each update broadcast.
                    // Broadcasts are ignored until setItens has created the adapter.
                    PrestadorDAO prestadorDAO = new PrestadorDAO(getActivity());
                    Set<String> setIdFavoritos = prestadorDAO.findIdList();
                    redeAdapter.setIdFavoritoList(setIdFavoritos);
                    redeAdapter.notifyDataSetChanged();
                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(Actions.getUpdateFavorites()));
        editSearch = (EditText) viewPrincipal.findViewById(R.id.editSearch);
        emptyView = viewPrincipal.findViewById(R.id.layEmpty);
        emptyView.setVisibility(View.GONE);

        // The footer is inflated here but attached only in onActivityCreated, and only when the
        // client enables the legend.
        footer = inflater.inflate(R.layout.ly_footer_acreditacao, null);
        TextView tvTitulo = (TextView) footer.findViewById(R.id.textview_titulo);
        tvTitulo.setText(new CustomizacaoCliente(getActivity()).getTituloLegendaQualificacao());
        return viewPrincipal;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	    RedeTO rede = (RedeTO) l.getAdapter().getItem(position);
		// Footer rows added to a ListView report id -1, so the method returns here before using
		// them.
		if(id<0) return;

        if(rede.getId() != null) {//Detalhe do rede
            // isOnlineWithPopup gates navigation, so a tap while offline opens no detail screen.
            if (FragmentExtended.isOnlineWithPopup(getActivity(),getFragmentManager())) {
                Intent intent = new Intent(getActivity(), DetalhePrestadorActivity.class);
                intent.putExtra("idPrestador", rede.getId());
                intent.putExtra("idPlano", criterioPesquisaTO.getIdPlano());
                intent.putExtra("OperadoraGuiaTO.PARAM", criterioPesquisaTO.getIdOperadora());
                intent.putExtra("Acreditacoes.PARAM", rede.getAcreditacoes());
                startActivity(intent);
            }
        } else if(StringHelper.isNotBlank(rede.getEsp())) { //É uma seção
            //Exibir pop-up com detalhe da seção
            Fragment secao = DetalheSecaoFrag.getInstance(rede.getNome(), rede.getEsp());
            getFragmentManager().beginTransaction().add(secao, "secao").commitAllowingStateLoss();
            analyticsHelper.trackButton(R.string.informacao, AnalyticsHelper.CategoriaTracker.GUIA_MEDICO);
        }
	}

	/**
	 * Needs an attached activity and fragment manager, because the DAO, the adapter and its
	 * dialogs use them. Each call appends to sortedRedeList without clearing it, and
	 * Collections.sort relies on RedeTO's natural ordering.
	 */
	public void setItens(ArrayList<RedeTO> itens) {
        PrestadorDAO prestadorDAO = new PrestadorDAO(getActivity());
        Set<String> setIdFavoritos = prestadorDAO.findIdList();
        redeAdapter = new RedeAdapter(getActivity(), getFragmentManager(), itens, setIdFavoritos);
        sortedRedeList.addAll(itens);
        Collections.sort(sortedRedeList);

		setListAdapter(redeAdapter);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (footer != null) {
            if(customizacaoCliente.getUtilizaLegendaResultado()) {

                // Passing false makes the footer row unselectable.
                getListView().addFooterView(footer, null, false);
            }
            getListView().setDrawSelectorOnTop(true);
            // Before KitKat a ListView only shows footers that were added before setAdapter, so
            // the adapter is set again after addFooterView.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                if (redeAdapter != null) {
                    setListAdapter(redeAdapter);
                }
            }
        }

        editSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (redeAdapter != null) {
                    // Filtering always starts from the adapter's original list, so deleting
                    // characters widens the results again.
                    List<RedeTO> redeTOList = RedeSortHelper.filterRedeList(redeAdapter.getOriginalsItens(), String.valueOf(s));
                    redeAdapter.setItens(redeTOList, String.valueOf(s));
                    if(redeTOList.size()<=0) {
                        if(!isInEmptyView) {
                            emptyView.setVisibility(View.VISIBLE);
                            getListView().setVisibility(View.GONE);
                            isInEmptyView = true;
                        }
                    }else{
                        if (isInEmptyView) {
                            getListView().setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            isInEmptyView = false;
                        }
                    }
                }
            }

        });
    }



    /**
     * Reads the current search text so that sorting keeps the active filter and its highlight.
     */
    public void onSortedByAZ() {
        String search;
        if (editSearch.getText().toString().isEmpty()) {
            search="";
        } else {
            search = editSearch.getText().toString();
        }
        if(redeAdapter !=null) {
            List<RedeTO> originalsItens = redeAdapter.getOriginalsItens();
            sortedRedeList = RedeSortHelper.onSortedByAZ(originalsItens, search);
            redeAdapter.setItens(sortedRedeList, search);
        }
    }
        /**
         * Does no sorting itself. It shows what filterRedeList returns for the original list and
         * the current query.
         */
        public void onSortedByDistance() {
        String search;
        if(editSearch.getText().toString().isEmpty()) {
            search="";
        } else {
            search = editSearch.getText().toString();
        }
        if(redeAdapter!=null) {
            List<RedeTO> originalsItens = redeAdapter.getOriginalsItens();
            List<RedeTO> redeTOList = RedeSortHelper.filterRedeList(originalsItens, search);
            redeAdapter.setItens(redeTOList, search);
        }
    }
}
