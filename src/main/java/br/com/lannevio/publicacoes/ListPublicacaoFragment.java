/*
 * Lists either post types or publications for one post type read from the arguments. On creation
 * it loads at once when online and otherwise waits for a connection. refresh starts a
 * ProcessoListaPublicacao task for the type's id, cancelling any earlier one, and the task's
 * callbacks swap the adapter of the shared list view. Tapping a type opens another instance of
 * this screen for that type; tapping a publication opens its detail screen.
 */
package br.com.lannevio.publicacoes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.publicacoes.model.TipoPostagem;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.widget.ListRecyclerFragmentBase;

import com.bradebex.mobile.R;

import java.util.List;

public class ListPublicacaoFragment extends ListRecyclerFragmentBase {

    private static final String TAG = ListPublicacaoFragment.class.getSimpleName();

    private ProcessoListaPublicacao processo;

    private CustomizacaoCliente customizacaoCliente;
    private TipoPostagem tipoPostagem;
    private LinearLayoutManager layoutManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs first; listView and mainView, used below, are fields inherited from the base
        // fragment.
        init(inflater);

        // The argument is required, because getId and getNome are called on it without a null
        // check.
        tipoPostagem = (TipoPostagem) getArguments().getSerializable("paramTipoPostagem");

        new AnalyticsHelper(getActivity()).trackScreen("List publicacao");
        customizacaoCliente = new CustomizacaoCliente(getActivity());


        if (tipoPostagem.getNome() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(tipoPostagem.getNome());
        }

        listView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);

        // With no connection nothing is loaded here, and loading is left to waitConnection.
        if (FragmentExtended.isOnline(getActivity())) {
            refresh();
        } else {
            waitConnection();
        }


        return mainView;

    }

    @Override
    protected void refresh() {
        // Cancelling the previous task first keeps at most one load running, so an older result
        // does not finish after a newer refresh.
        if (processo != null) {
            processo.cancel(true);
        }
        processo = new ProcessoListaPublicacao();
        processo.setTipoPostagem(tipoPostagem.getId());
        AsynctaskHelper.executeAsyncTask(processo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a load that is still running when the fragment is destroyed.
        if (processo != null) {
            processo.cancel(true);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.ly_publicacao_list;
    }

    /**
     * Links the loading task to this fragment: onPreExecute shows the progress view, and each fill
     * callback installs a new adapter and then shows the list.
     */
    class ProcessoListaPublicacao extends iProcessoLoadListaPublicacao {

        public ProcessoListaPublicacao() {
            // getActivity and getFragmentManager are read when the task is built in refresh, so
            // refresh must run while the fragment is attached.
            super(ListPublicacaoFragment.this.getActivity(), ListPublicacaoFragment.this.getFragmentManager());
        }

        @Override
        protected void onPreExecute() {
            ListPublicacaoFragment.this.showProgress();
        }

        @Override
        protected void fillTipoPostagem(List<TipoPostagem> tiposPostagem) {
            final TipoPostagemRecyclerAdapter adapter = new TipoPostagemRecyclerAdapter(getActivity(), tiposPostagem);
            listView.setAdapter(adapter);
            adapter.setOnItemClickListener(new TipoPostagemRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(TipoPostagem tipoPostagem) {
                    Intent it = new Intent(getActivity(), ListPublicacaoActivity.class);
                    // Uses "paramTipoPostagem", the same key onCreateView reads, so the new screen
                    // lists the chosen type's content.
                    it.putExtra("paramTipoPostagem", tipoPostagem);
                    startActivity(it);
                }
            });
            showListview();
        }

        @Override
        protected void fillPublicacao(List<PublicacaoTO> publicacaoTOList) {
            final PublicacaoRecyclerAdapter adapter = new PublicacaoRecyclerAdapter(getActivity(), publicacaoTOList);
            listView.setAdapter(adapter);
            adapter.setOnItemClickListener(new PublicacaoRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(PublicacaoTO publicacaoTO) {
                    Intent it = new Intent(getActivity(), DetalhePublicacaoActivity.class);
                    // PublicacaoTO.PARAM is the shared key under which the detail screen receives
                    // the item.
                    it.putExtra(PublicacaoTO.PARAM, publicacaoTO);
                    startActivity(it);
                }
            });
            showListview();
        }

        @Override
        protected void showEmpty() {
            showEmptyView();
        }
    }
}
