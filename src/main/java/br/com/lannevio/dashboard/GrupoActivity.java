/*
 * Opens a grid of the functionalities belonging to one dashboard item, which arrives in the intent
 * extras under PARAM_DATA. The activity reads that item for its title and passes the same extras
 * to the inner fragment. The fragment reads the item again in onCreate, then in onCreateView
 * builds the list that GrupoAdapter shows. When UsuarioDAO finds no user, items flagged to hide
 * for visitors are filtered out, and tapping an item hands it to FuncionalidadeHelper to open.
 */
package br.com.lannevio.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.declaracao.DeclaracaoRecyclerAdapter;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.ConfiguracaoTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.widget.ListRecyclerFragmentBase;

import java.util.ArrayList;
import java.util.List;

public class GrupoActivity extends ContainerFragActivity {

    public static String PARAM_DATA = "paramdashboardItem";

    @Override
    public String getActivityTitle() {
        // The extra must be present and be a DashboardItem: a missing extra fails on getNome and a
        // wrong type fails on the cast.
        ConfiguracaoTO.DashboardItem dashboardItem = (ConfiguracaoTO.DashboardItem) getIntent().getSerializableExtra(PARAM_DATA);
        return dashboardItem.getNome();
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment = new Frag();
        // The whole extras bundle is forwarded, so the fragment finds the item under the same
        // PARAM_DATA key.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class Frag extends ListRecyclerFragmentBase {

        private GrupoAdapter grupoAdapter;
        private ConfiguracaoTO.DashboardItem dashboardItem;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Read here so the item is set before onCreateView builds the list from its
            // functionalities.
            dashboardItem = (ConfiguracaoTO.DashboardItem) getArguments().getSerializable(GrupoActivity.PARAM_DATA);
        }

        @Override
        public View onCreateView(LayoutInflater li, ViewGroup parent,
                                 Bundle savedinstance) {

            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());

            init(li);

            //define o tamanho da grid
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),
                    customizacaoCliente.getMaxColumnFuncionalidadePerDashboardPage());
            listView.setLayoutManager(gridLayoutManager);

            List<ConfiguracaoTO.DashboardItem> dashboardItemList = new ArrayList<>();
            UsuarioDAO usuarioDAO = new UsuarioDAO(getActivity());

            // With a stored user every functionality is shown; without one, items whose
            // isEscondeParaVisitante is true are dropped, so of A and a hidden B a visitor sees
            // only A.
            if (usuarioDAO.findUsuario() != null) {
                dashboardItemList.addAll(dashboardItem.getFuncionalidades());
            }else {
                for (ConfiguracaoTO.DashboardItem item : dashboardItem.getFuncionalidades()) {
                    if (!item.isEscondeParaVisitante())
                        dashboardItemList.add(item);
                }
            }

            grupoAdapter = new GrupoAdapter(getActivity(), dashboardItemList);
            grupoAdapter.setOnItemClickListener(new DeclaracaoRecyclerAdapter.OnItemClickListener<ConfiguracaoTO.DashboardItem>() {
                @Override
                public void onItemClick(ConfiguracaoTO.DashboardItem item, View view, int position) {
                    // The tapped item itself, not its position, decides what is opened.
                    FuncionalidadeHelper helper = new FuncionalidadeHelper(getActivity(), item);
                    helper.open();
                }
            });

            listView.setAdapter(grupoAdapter);

            showListview();

            return mainView;
        }

        /**
         * The list is built only in onCreateView, so a refresh request leaves it unchanged.
         */
        @Override
        protected void refresh() {

        }
    }
}
