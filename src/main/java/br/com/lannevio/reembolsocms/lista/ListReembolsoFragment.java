/*
 * Shows one status group's refunds in a sticky-header list and opens the detail screen when one is
 * tapped. getInstance packs the refund list and the full status list into the arguments;
 * onCreateView unpacks them into a ReembolsoAdapter or falls back to empty lists, then shows an
 * empty-state view if there is nothing to list. Tapping a refund first checks connectivity, then
 * scans the status list for the refund's status key to set the solicitado flag, which onResume
 * clears. The options menu adds a search box that filters the adapter on each keystroke and an add
 * action that opens the new-refund flow.
 */
package br.com.lannevio.reembolsocms.lista;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.reembolsocms.detalhe.DetalheReembolsoActivity;
import br.com.lannevio.reembolsocms.inclusao.ApresentacaoActivity;
import br.com.lannevio.reembolsocms.to.ReembolsoTO;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ListReembolsoFragment extends Fragment {
    private StickyListHeadersListView listView;
    protected ReembolsoAdapter adapter;
    protected CustomizacaoCliente customizacaoCliente;
    public static final String REEMBOLSO_LIST_PARAM = "reembolsoListParam";
    public static final String GRUPO_STATUS_LIST_PARAM = "grupoStatusListParam";
    private View progress;
    /**
     * Set by the click handler and cleared only in onResume, so it stays true until the fragment
     * resumes again.
     */
    boolean solicitado;
    List<GrupoStatus> listaStatus;

    public ListReembolsoFragment () {
    }

    /**
     * Both lists are cast to ArrayList for the Bundle, so callers must pass ArrayList instances or
     * the cast throws ClassCastException.
     */
    public static ListReembolsoFragment getInstance (GrupoStatus grupoStatusTO, List<GrupoStatus> grupoStatusList) {
        ListReembolsoFragment fragment = new ListReembolsoFragment ();
        Bundle bundle = new Bundle ();
        bundle.putSerializable (REEMBOLSO_LIST_PARAM, (ArrayList<ReembolsoTO>) grupoStatusTO.getReembolsoListTO ());
        bundle.putSerializable (GRUPO_STATUS_LIST_PARAM, (ArrayList<GrupoStatus>) grupoStatusList);
        fragment.setArguments (bundle);
        return fragment;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        customizacaoCliente = new CustomizacaoCliente (getActivity ());

        View view = inflater.inflate (R.layout.ly_reembolsocms_listagem_com_header, null);

        listView = (StickyListHeadersListView) view.findViewById (R.id.listview);
        listView.setDivider (null);
        listView.setDividerHeight (0);
        listView.setBackgroundColor (ContextCompat.getColor (getContext (), R.color.white));
        progress = view.findViewById (R.id.progress);

        // The refund list decides which branch runs; without it the adapter gets empty lists.
        if (getArguments () != null && getArguments ().get (REEMBOLSO_LIST_PARAM) != null) {
            List<ReembolsoTO> listEventoTO = (ArrayList<ReembolsoTO>) getArguments ().get (REEMBOLSO_LIST_PARAM);
            listaStatus = (ArrayList<GrupoStatus>) getArguments ().get (GRUPO_STATUS_LIST_PARAM);
            adapter = new ReembolsoAdapter (getActivity (), listEventoTO, listaStatus);
        } else {
            adapter = new ReembolsoAdapter (getActivity (), new ArrayList<ReembolsoTO> (), new ArrayList<GrupoStatus> ());
        }

        // With no refunds, the empty view is shown with a help image and message instead of
        // leaving a blank list.
        if (adapter.isEmpty ()) {
            view.findViewById (android.R.id.empty).setVisibility (View.VISIBLE);
            ((ImageView) view.findViewById (R.id.image)).setImageResource (R.drawable.help_refund);
            TextView textView = (TextView) view.findViewById (R.id.textview_titulo);
            textView.setText (R.string.nao_existem_reembolsos_exibir);
        }

        listView.setAdapter (adapter);


        listView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> adapterView, View view, int i, long l) {
                // Nothing happens on a tap while offline.
                if (FragmentExtended.isOnlineWithPopup (getActivity (), getFragmentManager ())) {
                    ReembolsoTO reembolsoTO = adapter.getItem (i);
                    if (!listaStatus.isEmpty ()) {
                        for (GrupoStatus status : listaStatus) {
                            // The refund status is an int and the group key a String, so it is
                            // turned into text before comparing, for example 3 becomes "3".
                            if (String.valueOf (reembolsoTO.getStatus ()).equals (status.getChaveStatus ())
                                    && status.isStatusSolicitado ()) {
                                solicitado = true;
                            }
                        }
                    }
                    Intent intent = new Intent (getActivity (), DetalheReembolsoActivity.class);
                    intent.putExtra ("ReembolsoTO", reembolsoTO);
                    intent.putExtra ("solicitado", solicitado);
                    startActivity (intent);
                }
            }
        });

        // The context menu is registered before the progress view is hidden and the menu enabled.
        registerForContextMenu (listView);
        progress.setVisibility (View.GONE);

        setHasOptionsMenu (true);

        return view;

    }

    @Override
    public void onResume () {
        super.onResume ();
        this.solicitado = false;
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu (menu, inflater);
        inflater.inflate (R.menu.menu_add, menu);
        inflater.inflate (R.menu.menu_search2, menu);


        SearchManager searchManager = (SearchManager) getActivity ().getSystemService (getActivity ().SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem (R.id.search).getActionView ();
        searchView.setSearchableInfo (searchManager.getSearchableInfo (getActivity ().getComponentName ()));
        // Each text change runs the adapter's filter right away; submitting does nothing more than
        // return true, so the query is marked handled.
        searchView.setOnQueryTextListener (new SearchView.OnQueryTextListener () {
            public boolean onQueryTextChange (String newText) {

                adapter.getFilter ().filter (newText);

                return true;
            }

            public boolean onQueryTextSubmit (String arg0) {

                return true;
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int itemId = item.getItemId ();

        // Opening the new-refund flow also needs a connection; otherwise the item is handed to the
        // default handling.
        if (itemId == R.id.menu_add && FragmentExtended.isOnlineWithPopup (getActivity (), getFragmentManager ())) {
            Intent intent = new Intent (getActivity (), ApresentacaoActivity.class);
            startActivity (intent);
            return true;
        } else {
            return super.onOptionsItemSelected (item);
        }
    }

}
