/*
 * Activity hosting a multiple-choice list of the active family members read from the local
 * database. A button stays dimmed and disabled until at least one row is checked. On click, the
 * checked members are collected in list order and passed to MotivoActivity.
 */
package br.com.lannevio.segundavia.inclusao;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.bradebex.mobile.R;

import java.util.ArrayList;

/**
 * Step where the user marks the family members whose card is re-issued. The marked members go on
 * to the reason screen as "GrupoFamiliaTOParam", an ArrayList of GrupoFamiliaTO.
 */
public class BeneficiarioActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {
        return getString(R.string.selecionar_usuario);
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment = new BeneficiarioFragment();
        // Forwards the intent extras as fragment arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    /**
     * The list is in multiple choice mode, so the ListView itself keeps which rows are marked.
     */
    public static class BeneficiarioFragment extends ListFragmentBase {

        private View button;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Called first, because listView and mainView are used only after it.
            init(inflater);
            new AnalyticsHelper(getActivity()).trackScreen("Beneficiario Segunda Via");
            // The choice mode is set before refresh installs the adapter.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The ListView has already toggled the row when this runs.
                    updateButton();
                }
            });

            button = mainView.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<GrupoFamiliaTO> selecionados = new ArrayList<>();
                    // The array can keep false entries for rows that were checked and then
                    // unchecked. For example, if rows 0 and 2 are checked and then 0 is unchecked,
                    // it holds 0=false and 2=true, so the check below collects only row 2.
                    SparseBooleanArray marcados = listView.getCheckedItemPositions();
                    for (int i = 0; i < marcados.size(); i++) {
                        if (marcados.valueAt(i)) {
                            // getItemAtPosition returns the adapter's GrupoFamiliaTO at that
                            // checked position.
                            selecionados.add((GrupoFamiliaTO) listView.getItemAtPosition(marcados.keyAt(i)));
                        }
                    }
                    Intent intent = new Intent(getActivity(), MotivoActivity.class);
                    // An ArrayList selects the Serializable overload of putExtra, so
                    // GrupoFamiliaTO must be serializable.
                    intent.putExtra("GrupoFamiliaTOParam", selecionados);
                    startActivity(intent);
                }
            });

            // The family group is read from the local database, so no connection is needed here.
            refresh();
            // Nothing is checked yet, so the button starts disabled.
            updateButton();
            return mainView;
        }

        private void updateButton() {
            // Counts only rows that are currently checked, not the stale false entries.
            boolean selecionado = listView.getCheckedItemCount() > 0;
            FieldHelper.setAlpha(button, selecionado ? 1f : 0.4f);
            button.setEnabled(selecionado);
        }

        @Override
        protected void refresh() {
            // This ArrayAdapter constructor requires ly_item_listagem_check to have a TextView as
            // its root, or super.getView fails; the cast below relies on that.
            listView.setAdapter(new ArrayAdapter<GrupoFamiliaTO>(getActivity(), R.layout.ly_item_listagem_check, new GrupoFamiliaDAO(getContext()).findAtivo()) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    // Shows the member's name instead of the default toString text.
                    view.setText(getItem(position).getNome());
                    return view;
                }
            });
            showListview();
        }

        @Override
        protected int getLayout() {
            // Layout that the base fragment inflates, holding the list and the continue button.
            return R.layout.ly_atualizacao_beneficiario;
        }
    }
}
