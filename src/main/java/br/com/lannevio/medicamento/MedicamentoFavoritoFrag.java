/*
 * Lists the medicines saved locally, built from findAll, with the saved-state icons hidden.
 * Tapping a row opens the detail screen for that medicine. A local receiver for the saved-medicine
 * update action rebuilds the list, so additions and removals made elsewhere show up here. An
 * empty-state view is inflated with the list view and attached next to the list in onStart.
 */
package br.com.lannevio.medicamento;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.persistencia.dao.MedicamentoDAO;
import br.com.lannevio.persistencia.po.MedicamentoPO;
import br.com.lannevio.to.MedicamentoTO;
import br.com.lannevio.util.Actions;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class MedicamentoFavoritoFrag extends ListFragment{
    private BroadcastReceiver receiver;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the standard list layout, which getListView relies on later.
        View frag = super.onCreateView(inflater, container, savedInstanceState);

        emptyView = inflater.inflate(R.layout.ly_empty_medicamento_favorito, null); 
        
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fill();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(Actions.getUpdateMedicamentoFavorito()));

        // Fills the list once here; later fills come from the receiver.
        fill();
        return frag;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter holds MedicamentoTO items, so the cast matches what fill supplies.
        MedicamentoTO medicamentoTO = (MedicamentoTO) l.getAdapter().getItem(position);

        Intent it = new Intent(getActivity(), MedicamentoDetalheActivity.class);
        it.putExtra("medicamentoTOParam", medicamentoTO); 
        startActivity(it);
    }

    private void fill(){
        MedicamentoDAO medicamentoDAO = new MedicamentoDAO(getActivity());
        List<MedicamentoPO> medicamentoPOList = medicamentoDAO.findAll();
        List<MedicamentoTO> medicamentoTOList = new ArrayList<MedicamentoTO>();

        for(MedicamentoPO medicamentoPO : medicamentoPOList)
            medicamentoTOList.add(medicamentoPO.getMedicamentoTO());

        // A new adapter is built on every fill and replaces the previous one.
        MedicamentoAdapter adaptar = new MedicamentoAdapter(getActivity(), medicamentoTOList);
        adaptar.setShowCheck(false);
        setListAdapter(adaptar);
    }
    
    @Override
    public void onDestroyView() {
        // Unregisters with the view, since fill works on the list view that is going away.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // A null parent means the empty view is not attached yet, so it is added only once across
        // repeated starts. It joins the list's parent container and becomes the list's empty view,
        // shown when findAll returns no rows.
        if(emptyView.getParent() == null){
            ViewGroup manager = (ViewGroup) getListView().getParent();
            manager.addView(emptyView);
            getListView().setEmptyView(emptyView);
        }
    }
}
