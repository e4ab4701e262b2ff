/*
 * Lists a status group's reimbursements under sticky beneficiary headers, with a search box and a
 * tap-through to details. getInstance packs the group's reimbursements and the full status list
 * into the arguments. onCreateView sorts the reimbursements, hands both lists to ReembolsoAdapter,
 * and shows an empty-state panel when there is nothing to list. A tap opens
 * DetalheReembolsoActivity only when the device is online, and typed search text drives the
 * adapter's filter.
 */
package br.com.lannevio.reembolsoextrato.lista;

import android.app.SearchManager;
import android.content.Context;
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
import br.com.lannevio.reembolsoextrato.detalhe.DetalheReembolsoActivity;
import br.com.lannevio.reembolsoextrato.model.GrupoStatus;
import br.com.lannevio.reembolsoextrato.model.Reembolso;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@Deprecated
public class ListReembolsoFragment extends Fragment {


    /**
     * Argument keys shared by getInstance and onCreateView. Both values are stored as Serializable
     * ArrayLists.
     */
    public static final String REEMBOLSO_LIST_PARAM = "reembolsoListParam";
    public static final String REEMBOLSO_STATUS_LIST_PARAM = "reembolsoStatusListParam";
    private StickyListHeadersListView listView;
    private View progress;

    protected ReembolsoAdapter adapter;
    protected CustomizacaoCliente customizacaoCliente;

    /**
     * Only the reimbursements of grupoStatus are stored. grupoStatusArrayList is passed whole so
     * the adapter can look up any status's description, colour and icon.
     */
    public static ListReembolsoFragment getInstance(GrupoStatus grupoStatus, ArrayList<GrupoStatus> grupoStatusArrayList) {
        ListReembolsoFragment fragment = new ListReembolsoFragment();
        Bundle args = new Bundle();
        args.putSerializable(REEMBOLSO_LIST_PARAM, grupoStatus.getReembolsoListTO());
        args.putSerializable(REEMBOLSO_STATUS_LIST_PARAM, grupoStatusArrayList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        customizacaoCliente = new CustomizacaoCliente(getActivity());

        View view = inflater.inflate(R.layout.ly_listagem_com_header, null);

        listView = (StickyListHeadersListView) view.findViewById(R.id.listview);

        listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_dark));
        progress = view.findViewById(br.com.lannevio.mutua.R.id.progress);
        // Without arguments or a reimbursement list, the adapter is built from empty lists, which
        // leads to the empty-state panel below.
        if (getArguments() != null && getArguments().get(REEMBOLSO_LIST_PARAM) != null) {
            ArrayList<Reembolso> reembolsoList = (ArrayList<Reembolso>) getArguments().get(REEMBOLSO_LIST_PARAM);

            // Sorts in place by beneficiary name, trimmed and case-insensitive, so "Ana" and "ana
            // " tie. Ties fall to the inclusion date compared as text with the operands reversed,
            // which puts the larger string first. Keeping one beneficiary's rows next to each
            // other lets the sticky list show a single header for each run.
            Collections.sort(reembolsoList, new Comparator<Reembolso>() {
                @Override
                public int compare(Reembolso lhs, Reembolso rhs) {
                    int compareNomeBeneficiario = lhs.getNomeBeneficiario().trim().compareToIgnoreCase(rhs.getNomeBeneficiario().trim());
                    if (compareNomeBeneficiario == 0)
                        return rhs.getDataInclusao().trim().compareToIgnoreCase(lhs.getDataInclusao().trim());
                    return compareNomeBeneficiario;
                }
            });

            ArrayList<GrupoStatus> lista = (ArrayList<GrupoStatus>) getArguments().get(REEMBOLSO_STATUS_LIST_PARAM);
            this.adapter = new ReembolsoAdapter(getActivity(), reembolsoList, lista);
        } else {
            this.adapter = new ReembolsoAdapter(getActivity(), new ArrayList<Reembolso>(), new ArrayList<GrupoStatus>());
        }

        // Reuses the generic empty-state view with reimbursement-specific art and message. The
        // view stays hidden when the adapter has items.
        if(this.adapter.isEmpty()) {
            view.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            imageView.setImageResource(R.drawable.help_refund);
            TextView textView = (TextView) view.findViewById(R.id.textview_titulo);
            textView.setText(R.string.nao_existem_reembolsos_exibir);
        }

        listView.setAdapter(this.adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation proceeds only when isOnlineWithPopup returns true. The detail
                // activity receives the tapped item under the same "Reembolso.PARAM" key that
                // PrestadorDialog reads.
                if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                    Reembolso reembolso = adapter.getItem(position);
                    Intent it = new Intent(getActivity(),DetalheReembolsoActivity.class);
                    it.putExtra("Reembolso.PARAM", reembolso);
                    startActivity(it);
                }
            }
        });

        registerForContextMenu(listView);

        // The list is filled synchronously from the arguments, so the progress view is hidden as
        // soon as the view is built.
        progress.setVisibility(View.GONE);

        // Required for onCreateOptionsMenu to be called, which is what adds the search item.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.menu_search2, menu);

        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));

        // Submitting a query is consumed without any action. Every text change, including clearing
        // the box, re-runs the adapter filter, so the results update as the user types.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }


}
