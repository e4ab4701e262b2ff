/*
 * Shows the news list. Once online, the fragment first runs the category load and, if that task
 * was not cancelled, the publication list load. The list task either fills a list of post types,
 * each opening ListPublicacaoActivity, or stores the publications and shows those that pass the
 * current filter. The filter object is shared state: the options menu, enabled per client, sends
 * it to FiltroNoticiaActivity, and a confirmed result replaces it and redisplays the stored
 * publications without reloading.
 */
package br.com.lannevio.noticia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.noticia.filter.FiltroNoticiaActivity;
import br.com.lannevio.noticia.filter.FiltroNoticiaTO;
import br.com.lannevio.publicacoes.DetalhePublicacaoActivity;
import br.com.lannevio.publicacoes.ListPublicacaoActivity;
import br.com.lannevio.publicacoes.PublicacaoRecyclerAdapter;
import br.com.lannevio.publicacoes.PublicacaoTO;
import br.com.lannevio.publicacoes.TipoPostagemRecyclerAdapter;
import br.com.lannevio.publicacoes.iProcessoLoadListaPublicacao;
import br.com.lannevio.publicacoes.model.TipoPostagem;
import br.com.lannevio.to.noticia.Categoria;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.widget.ListRecyclerFragmentBase;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Noticias: baixa as categorias, depois lista as publicacoes (ou os tipos de postagem) do CMS. Com o
 * filtro ligado para o cliente, o menu abre FiltroNoticiaActivity e a lista mostra so o que passa
 * pelo filtro devolvido.
 */
public class NoticiaActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {
        return new CustomizacaoCliente(this).getTituloFuncionalidade(FuncionalidadeTP.NOTICIAS);
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment = new NoticiaFrag();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class NoticiaFrag extends ListRecyclerFragmentBase {

        /**
         * Identifies the filter screen's reply in onActivityResult.
         */
        private static final int REQUEST_FILTRO = 101;

        /**
         * Starts as a fresh filter object, so passaNoFiltro reads its lists even before the user
         * has opened the filter screen.
         */
        private FiltroNoticiaTO filtroNoticiaTO = new FiltroNoticiaTO();
        /**
         * Stays null until fillPublicacao runs; onActivityResult uses that null to know there is
         * nothing to refilter, which is also the case while the post-type list is shown.
         */
        private List<PublicacaoTO> publicacoes;
        private ProcessoLoadNoticia processoCategorias;
        /**
         * Both tasks are kept so refresh and onDestroy can cancel them.
         */
        private ProcessoLista processo;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            init(inflater);
            new AnalyticsHelper(getActivity()).trackScreen(R.string.noticias);

            listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            new AQuery(emptyView).id(R.id.textview_titulo).text(R.string.noticia_vazia);
            // The options menu, and with it the filter entry, exists only when the client
            // configuration enables the news filter.
            setHasOptionsMenu(new CustomizacaoCliente(getActivity()).getShowFiltroNoticia());

            if (isOnline(getActivity())) {
                refresh();
            } else {
                // Offline, no load starts here; the base class's waitConnection handles that
                // state.
                waitConnection();
            }
            return mainView;
        }

        @Override
        public int getLayout() {
            return R.layout.ly_publicacao_list;
        }

        /**
         * As categorias vem primeiro porque a lista mostra os nomes delas; a lista e carregada mesmo
         * se elas falharem.
         */
        @Override
        protected void refresh() {
            // Cancelling first stops an older category or list task from finishing after the new
            // ones and overwriting the list.
            cancelaProcessos();
            processoCategorias = new ProcessoLoadNoticia(getActivity(), getFragmentManager()) {
                @Override
                protected void onPostExecute(Boolean result) {
                    // A category task cancelled by cancelaProcessos must not start a list task, or
                    // a stale list could appear after a refresh or after the fragment is
                    // destroyed.
                    if (!isCancelled()) {
                        processo = new ProcessoLista();
                        AsynctaskHelper.executeAsyncTask(processo);
                    }
                }
            };
            AsynctaskHelper.executeAsyncTask(processoCategorias);
        }

        private void cancelaProcessos() {
            if (processoCategorias != null) {
                processoCategorias.cancel(true);
            }
            if (processo != null) {
                processo.cancel(true);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            cancelaProcessos();
        }

        /**
         * Um filtro vazio (sem tipos ou sem categorias) nao restringe aquele criterio.
         */
        private boolean passaNoFiltro(PublicacaoTO publicacaoTO) {
            // Example: with filter types [A] and categories [5], a type-B publication fails here.
            // A type-A publication with categories 3 and 5 passes on 5, and a type-A publication
            // with no categories fails. With an empty category list, every type-A publication
            // passes.
            if (!filtroNoticiaTO.getNoticiaTPList().isEmpty() && !filtroNoticiaTO.getNoticiaTPList().contains(publicacaoTO.getNoticiaTP())) {
                return false;
            }
            if (filtroNoticiaTO.getCategoriaList().isEmpty()) {
                return true;
            }
            for (Categoria categoria : publicacaoTO.getCategorias()) {
                if (filtroNoticiaTO.getCategoriaList().contains(categoria.getIdCategoria())) {
                    return true;
                }
            }
            return false;
        }

        private void mostraPublicacoes() {
            List<PublicacaoTO> filtradas = new ArrayList<PublicacaoTO>();
            // Requires publicacoes to be set; both callers, fillPublicacao and onActivityResult
            // after its null check, guarantee that.
            for (PublicacaoTO publicacaoTO : publicacoes) {
                if (passaNoFiltro(publicacaoTO)) {
                    filtradas.add(publicacaoTO);
                }
            }
            // When the filter leaves nothing, the empty view is shown instead of an adapter with
            // no rows.
            if (filtradas.isEmpty()) {
                showEmptyView();
                return;
            }
            final PublicacaoRecyclerAdapter adapter = new PublicacaoRecyclerAdapter(getActivity(), filtradas);
            adapter.setOnItemClickListener(new PublicacaoRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(PublicacaoTO publicacaoTO) {
                    Intent it = new Intent(getActivity(), DetalhePublicacaoActivity.class);
                    // The selected publication travels as an extra under PublicacaoTO.PARAM to the
                    // detail screen.
                    it.putExtra(PublicacaoTO.PARAM, publicacaoTO);
                    startActivity(it);
                }
            });
            listView.setAdapter(adapter);
            showListview();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.menu_filtro_noticia, menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.menu_filtrar) {
                Intent it = new Intent(getActivity(), FiltroNoticiaActivity.class);
                // The current filter goes along under FiltroNoticiaTO.PARAM, the same key read
                // back from the result.
                it.putExtra(FiltroNoticiaTO.PARAM, filtroNoticiaTO);
                startActivityForResult(it, REQUEST_FILTRO);
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Other request codes, or a result that is not RESULT_OK, keep the current filter
            // unchanged.
            if (requestCode == REQUEST_FILTRO && resultCode == Activity.RESULT_OK) {
                filtroNoticiaTO = (FiltroNoticiaTO) data.getSerializableExtra(FiltroNoticiaTO.PARAM);
                // If publications have not arrived yet, only the filter is stored, and
                // fillPublicacao applies it later.
                if (publicacoes != null) {
                    mostraPublicacoes();
                }
            }
        }

        class ProcessoLista extends iProcessoLoadListaPublicacao {

            ProcessoLista() {
                // Takes the fragment's activity and fragment manager as they are when the category
                // task finishes.
                super(NoticiaFrag.this.getActivity(), NoticiaFrag.this.getFragmentManager());
            }

            @Override
            protected void onPreExecute() {
                // The progress view replaces the list or empty view while publications load.
                NoticiaFrag.this.showProgress();
            }

            @Override
            protected void fillTipoPostagem(List<TipoPostagem> tiposPostagem) {
                // Post types are listed as delivered; the news filter does not apply to them.
                final TipoPostagemRecyclerAdapter adapter = new TipoPostagemRecyclerAdapter(getActivity(), tiposPostagem);
                adapter.setOnItemClickListener(new TipoPostagemRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(TipoPostagem tipoPostagem) {
                        Intent it = new Intent(getActivity(), ListPublicacaoActivity.class);
                        it.putExtra(TipoPostagem.PARAM, tipoPostagem);
                        startActivity(it);
                    }
                });
                listView.setAdapter(adapter);
                showListview();
            }

            @Override
            protected void fillPublicacao(List<PublicacaoTO> publicacaoTOList) {
                // Stored so a later filter change can refilter without downloading again.
                publicacoes = publicacaoTOList;
                mostraPublicacoes();
            }

            @Override
            protected void showEmpty() {
                // The base task decides when there is nothing to show; this only switches to the
                // fragment's empty view.
                showEmptyView();
            }
        }
    }
}
