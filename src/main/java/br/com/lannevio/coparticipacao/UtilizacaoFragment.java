/*
 * Builds a read-only list of service uses for the first competência of the coparticipação record
 * passed in the fragment arguments and shows it in a sticky-header list with values turned off.
 * Each beneficiary's utilizações are flattened into one row per use, and the list and the empty
 * view are shown or hidden depending on whether any rows result. The share menu item creates a
 * share helper on demand and keeps it in a field, so onDestroy can release it if it was ever
 * created.
 */
package br.com.lannevio.coparticipacao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UtilizacaoFragment extends FragmentExtended {
	private StickyListHeadersListView listView;
	private CoparticipacaoTO coparticipacaoTO;
	private ShareCoparticipacaoHelper shareCoparticipacaoHelper;
	private CustomizacaoCliente customizacaoCliente;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ly_listagem_com_header,null);
		listView = (StickyListHeadersListView)view.findViewById(R.id.listview);
        View empty = view.findViewById(android.R.id.empty);
        customizacaoCliente = new CustomizacaoCliente(getActivity());
    	// Requires the "coparticipacaoTOParam" argument; if the fragment was created without
    	// arguments, getArguments() returns null and this line throws.
    	coparticipacaoTO = (CoparticipacaoTO)getArguments().getSerializable("coparticipacaoTOParam");
    	
		List<CoparticipacaoListaTO> lista = new ArrayList<CoparticipacaoListaTO>(); 
    	boolean temCoparticipacoes = coparticipacaoTO.getCompetencias() != null && !coparticipacaoTO.getCompetencias().isEmpty();					    
    	// Only competência index 0 is read, and a null beneficiary list or a null utilizações list
    	// adds nothing. For example, two beneficiaries with 3 and 0 uses give 3 rows.
    	if (temCoparticipacoes && coparticipacaoTO.getCompetencias().get(0).getBeneficiarios() != null) {
			for (CoparticipacaoTO.Beneficiario beneficiario : coparticipacaoTO.getCompetencias().get(0).getBeneficiarios()){
				if (beneficiario.getUtilizacoes() != null) {
					for (CoparticipacaoTO.Coparticipacao copar : beneficiario.getUtilizacoes()){					
						lista.add(new CoparticipacaoListaTO(beneficiario, copar));
					}
				}
			}
		}
		
		CoparticipacaoAdapter coparticipacaoAdapter = new CoparticipacaoAdapter(getActivity(), lista);
		coparticipacaoAdapter.setShowValor(false);
		listView.setAdapter(coparticipacaoAdapter);
		listView.setSelector(android.R.color.transparent);
		
		// The list and the empty view are kept mutually exclusive, so an empty result shows only
		// the empty view.
		listView.setVisibility(lista.isEmpty() ? View.GONE : View.VISIBLE);
		empty.setVisibility(lista.isEmpty() ? View.VISIBLE : View.GONE);
		view.findViewById(br.com.lannevio.mutua.R.id.progress).setVisibility(View.GONE);
		// Needed so that onCreateOptionsMenu is called and the share item appears.
		this.setHasOptionsMenu(true);
		return view;
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
   		super.onCreateOptionsMenu(menu, inflater); 		 
   		inflater.inflate(R.menu.menu_compartilhe, menu);
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_compartilhe){
			// The helper is stored in the field so onDestroy can release it.
			// CoparticipacaoFragment passes 1 here instead of 2.
			shareCoparticipacaoHelper = new ShareCoparticipacaoHelper(getActivity(), coparticipacaoTO, 2);
			shareCoparticipacaoHelper.share();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}		
	}
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	if (shareCoparticipacaoHelper != null) {
    		shareCoparticipacaoHelper.onDestroy();
    	}
    }
}
