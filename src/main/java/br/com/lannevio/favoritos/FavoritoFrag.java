/*
 * Shows the favourite providers kept in local storage as a list and opens a provider's detail
 * screen when a row is tapped. onCreateView loads the list through fill and registers a local
 * broadcast receiver that calls fill again when the favourites-updated action is sent, so changes
 * made elsewhere refresh the list; onDestroy unregisters that receiver. The empty-state view is
 * inflated early but attached only in onStart, once the list view and its parent exist.
 */
package br.com.lannevio.favoritos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.guia.detalhe.DetalhePrestadorActivity;
import br.com.lannevio.persistencia.dao.PrestadorDAO;
import br.com.lannevio.persistencia.po.PrestadorPO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AnalyticsHelper;

import com.bradebex.mobile.R;

import java.util.List;

public class FavoritoFrag extends ListFragment
{
	private View emptyView;
	private BroadcastReceiver receiver;
	private AnalyticsHelper analyticsHelper;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		analyticsHelper = new AnalyticsHelper(getActivity());
		analyticsHelper.trackScreen(R.string.favoritos);

		View view = super.onCreateView(inflater, container, savedInstanceState);

		if(view != null) {
	    	view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));
		}
		
		emptyView = inflater.inflate(R.layout.ly_empty_favoritos, null);
		
		// Each broadcast rebuilds the adapter from storage rather than patching the rows already
		// shown.
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				fill();
			}
		};
		
		fill();
		
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(Actions.getUpdateFavorites()));
		
		return view;
	}

	/**
	 * Reads every stored provider through a new DAO and replaces the list adapter, so the rows
	 * shown match storage as of this call.
	 */
	protected void fill() {
		PrestadorDAO prestadorDao = new PrestadorDAO(getActivity());
		List<PrestadorPO> listaPrestadoresFavoritos = prestadorDao.findAll();
		
		FavoritoAdapter adapter = new FavoritoAdapter(getActivity(), listaPrestadoresFavoritos);
		setListAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// A view can have only one parent, so the empty view is added beside the list only on the
		// first start; later starts find it attached and skip this step.
		if(emptyView.getParent() == null) {
			((ViewGroup)getListView().getParent()).addView(emptyView);
			getListView().setEmptyView(emptyView);
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position,
			long id)
	{
		analyticsHelper.trackButton(R.string.favorito, AnalyticsHelper.CategoriaTracker.FAVORITO);
		
		
		PrestadorPO prestadorPO = (PrestadorPO) l.getAdapter().getItem(position);

		Intent i = new Intent(getActivity(), DetalhePrestadorActivity.class);
		// The detail screen receives the provider's transfer object and its operator id as extras.
		i.putExtra("prestadorTO", prestadorPO.getPrestadorTO());
		i.putExtra("OperadoraGuiaTO.PARAM", prestadorPO.getPrestadorTO().getIdOperadora());
		startActivityForResult(i, 0);
	}
}
