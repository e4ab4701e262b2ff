/*
 * Shows the operators configured for a multi-operator client and returns the one the user picks.
 * onCreateView sets up the list with a vertical divider and a linear layout manager, then calls
 * refresh. refresh reads the operator list from the customization settings and either shows the
 * empty view or attaches an OperadoraAdapter. Choosing a row ends the hosting activity with
 * RESULT_OK and the chosen operator in the result intent.
 */
package br.com.lannevio.guia.operadora;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.lannevio.androidlib.widget.DividerItemDecoration;
import br.com.lannevio.to.OperadoraGuiaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.widget.ListRecyclerFragmentBase;

import com.bradebex.mobile.R;

import java.util.List;

public class OperadoraFragment extends ListRecyclerFragmentBase {

    private CustomizacaoCliente customizacaoCliente;

    public OperadoraFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(inflater);
        // Must be set before refresh below, which reads the operator list from it.
        customizacaoCliente = new CustomizacaoCliente(getContext());
        mainView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_dark));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        listView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        refresh();
        return mainView;
    }

    protected void refresh() {
        List<OperadoraGuiaTO> operadoras = customizacaoCliente.getDadosMultioperadora();
        if (operadoras.isEmpty()) {
            showEmptyView();
        } else {
            listView.setAdapter(new OperadoraAdapter(operadoras, new OnOperadoraSelected()));
            showListview();
        }
    }

    private class OnOperadoraSelected implements OperadoraAdapter.OnOperadoraSelectedListener {
        @Override
        public void onSelected(OperadoraGuiaTO operadora) {
            Intent data = new Intent();
            // The operator object travels back under this key, and the screen that started this
            // one for a result reads it from there.
            data.putExtra("OperadoraGuiaTO.PARAM", operadora);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
