/*
 * Shows a grid of card layouts for the user to choose from and hands the chosen one back to the
 * host activity. The layouts come from the local database, filtered by the contract passed through
 * getInstance or unfiltered when none was given. They are sorted by nickname before being bound to
 * CarteirinhaLayoutAdapter. The host must implement OnLayoutSelectedListener, because onAttach
 * casts it and the grid's click handler calls it with the item and the contract.
 */
package br.com.lannevio.carteirinha;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.po.CarteirinhaLayoutPO;
import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.ContratoTO;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarteirinhaLayoutListFrag  extends FragmentExtended{

	public final static String TAG = "CarteirinhaLayoutListFrag";

	/**
	 * 
	 * Parametros
	 * 
	 * 
	 **/
	private ContratoTO contratoTO;

	private OnLayoutSelectedListener listener;


	public CarteirinhaLayoutListFrag() {
		super();
	}

	/**
	 * The contract travels in the fragment arguments under "contratoTOParam", so the framework can
	 * restore it when the fragment is recreated. onCreateView reads it back under the same key.
	 */
	public static CarteirinhaLayoutListFrag getInstance(ContratoTO contratoTO) {
		CarteirinhaLayoutListFrag frag = new CarteirinhaLayoutListFrag();
		Bundle args = new Bundle();
		args.putSerializable("contratoTOParam", contratoTO);		
		frag.setArguments(args);
		return frag;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ActionBar actionBar = ((ActivityExtended)getActivity()).getSupportActionBar();
		if(actionBar!=null){		
			actionBar.setTitle(R.string.selecione_seu_cartao);
		}


		View rootView = inflater.inflate(R.layout.ly_gridview, null);

		TextView textViewTitulo = (TextView) rootView.findViewById(R.id.textview_titulo);
		textViewTitulo.setText(R.string.carteirinha_layout_titulo);
		textViewTitulo.setVisibility(View.VISIBLE);

		List<CarteirinhaLayoutPO> listPo;

		// Without the argument, contratoTO stays null, all layouts are listed and the listener
		// receives a null contract.
		if(getArguments()!= null && getArguments().containsKey("contratoTOParam")){
			contratoTO = (ContratoTO) getArguments().getSerializable("contratoTOParam");

			CarteirinhaLayoutDAO dao = new CarteirinhaLayoutDAO(getActivity());
			listPo = dao.findByContrato(contratoTO.getCdContrato());
		}else{
			CarteirinhaLayoutDAO dao = new CarteirinhaLayoutDAO(getActivity());
			listPo = dao.findAll();
		}



		List<CarteirinhaLayoutTO> List = new ArrayList<CarteirinhaLayoutTO>(listPo.size());
		for (int i = 0; i < listPo.size(); i++) {
			List.add(listPo.get(i).getCarteirinhaLayoutTO());
		}

		// Ordena por apelido
		if (!List.isEmpty()) {
			Collections.sort(List, (o1, o2) -> o1.getNickname().compareTo(o2.getNickname()));
		}


		GridView gridview = (GridView) rootView.findViewById(R.id.gridview);	
		gridview.setAdapter(new CarteirinhaLayoutAdapter(getActivity(), List));
		gridview.setOnItemClickListener((parent, v, position, id) -> {

			CarteirinhaLayoutTO item = (CarteirinhaLayoutTO) parent.getAdapter().getItem(position);
			// listener is assigned in onAttach, which runs before onCreateView, so it is already
			// set when the grid is clicked.
			listener.onSelectLayout(item, contratoTO);

		});


		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (OnLayoutSelectedListener)activity;
	}
}
