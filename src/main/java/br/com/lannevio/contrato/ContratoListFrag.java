/*
 * Shows every stored contract in a grid so the user can pick one. On view creation it sets the
 * action bar title and a visible heading from the client customization. It then converts each
 * stored contract record into its transfer object and hands the list to ContratoAdapter. A tap
 * reads the contract from the adapter and forwards it to the listener captured in onAttach, so the
 * host activity must implement OnContratoSelectedListener.
 */
package br.com.lannevio.contrato;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.ContratoDAO;
import br.com.lannevio.persistencia.po.ContratoPO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class ContratoListFrag extends FragmentExtended{

	private OnContratoSelectedListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
		// Assumes the host activity is an ActivityExtended; the title is skipped only when that
		// activity has no support action bar.
		ActionBar supportBar = ((ActivityExtended)getActivity()).getSupportActionBar();
		if(supportBar != null){
			supportBar.setTitle(customizacaoCliente.getTituloSelecaoContrato());
		}

		View view = inflater.inflate(R.layout.ly_gridview,null);

		TextView textViewTitulo = (TextView) view.findViewById(R.id.textview_titulo);
		textViewTitulo.setText(customizacaoCliente.getDescricaoSelecaoContrato());
		textViewTitulo.setVisibility(View.VISIBLE);

		List<ContratoPO> contratoPOs = new ContratoDAO(getActivity()).findAll();
		List<ContratoTO> contratos = new ArrayList<>(contratoPOs.size());
		for(int i = 0; i< contratoPOs.size(); i++){
			contratos.add(contratoPOs.get(i).getContratoTO());
		}

		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		gridView.setAdapter(new ContratoAdapter(getActivity(),contratos));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				ContratoTO contrato = (ContratoTO) parent.getAdapter().getItem(position);
				listener.onSelectContrato(contrato);
			}
		});
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException at attach time if the activity does not implement the
		// listener interface.
		listener = (OnContratoSelectedListener) activity;
	}
}
