/*
 * Deprecated list screen that shows appointments passed in its arguments, through a
 * MarcadasAdapter on the built-in ListFragment view. onCreateView logs the screen view, builds the
 * adapter and inflates an empty-state view. onActivityCreated then attaches that view beside the
 * list.
 */
package br.com.lannevio.consulta.marcadas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListFragment;

import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import java.util.ArrayList;

@Deprecated
public class ListMarcadasFragment extends ListFragment {

	public static final String PARAM_LIST = "listConsultaParam";

	protected View emptyView;
	protected MarcadasAdapter adapter;
	protected AnalyticsHelper analyticsHelper;
	protected CustomizacaoCliente customizacaoCliente;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.analyticsHelper = new AnalyticsHelper(getActivity());
		this.analyticsHelper.trackScreen(R.string.agendas_marcadas);
		customizacaoCliente = new CustomizacaoCliente(getActivity());

		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		rootView.setBackgroundColor(getResources().getColor(android.R.color.white));

		emptyView = inflater.inflate(R.layout.ly_empty_list, null);

		// The argument under PARAM_LIST is cast unchecked to an ArrayList; missing arguments or a
		// missing list give an empty adapter instead.
		if ((getArguments() != null) && ((ArrayList<ConsultaMarcadaTO>) getArguments().get(PARAM_LIST)) != null) {
			adapter = new MarcadasAdapter(getActivity(), (ArrayList<ConsultaMarcadaTO>) getArguments().get(PARAM_LIST));
		}
		else {
			adapter = new MarcadasAdapter(getActivity(), new ArrayList<ConsultaMarcadaTO>());
		}
		setListAdapter(adapter);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The empty view was inflated without a parent, so it must be added into the list's parent
		// to appear; this runs here, once the list view exists.
		getListView().setEmptyView(emptyView);
		((ViewGroup) getListView().getParent()).addView(emptyView);
	}
}
