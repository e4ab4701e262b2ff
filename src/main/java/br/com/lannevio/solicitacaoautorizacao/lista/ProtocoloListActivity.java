package br.com.lannevio.solicitacaoautorizacao.lista;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.solicitacaoautorizacao.detalhe.ProtocoloDetalheActivity;
import br.com.lannevio.solicitacaoautorizacao.inclusao.ApresentacaoActivity;
import br.com.lannevio.solicitacaoautorizacao.to.ConfiguracaoAutorizacaoTO;
import br.com.lannevio.solicitacaoautorizacao.to.ProtocoloTO;
import br.com.lannevio.solicitacaoautorizacao.to.TodosStatusTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Container activity whose title is the client customization label for the authorization dashboard
 * and whose content is the list fragment below.
 */
public class ProtocoloListActivity extends ContainerFragActivity
{
    @Override
    public String getActivityTitle()
    {
        final CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        return customizacaoCliente.getLabelDashboard(FuncionalidadeTP.SOLICITACAO_AUTORIZACOES);
    }

    @Override
    public Fragment getFragment()
    {
        // Intent extras are forwarded as fragment arguments; when the intent carries none an empty
        // Bundle is used, so setArguments never receives null.
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            extras = new Bundle();

        final Fragment f = new ListAtualizacaoCadastralFrag();
        f.setArguments(extras);
        return f;
    }

    /**
     * Owns the three loading tasks and cancels each one in onDestroy. Each task field holds at
     * most one running task, because every place that starts a task first cancels the one already
     * stored there.
     */
    public static class ListAtualizacaoCadastralFrag extends ListFragmentBase
    {
        private ProtocoloListProcesso processo;
        private String idOperadora;
        private CustomizacaoCliente customizacaoCliente;

        /**
         * Written on a background thread by ProcessoConfiguracaoAutorizacao from the first
         * configuration record and null until then; Processo reads it for the hide-protocol flag
         * and both intents carry it.
         */
        private ConfiguracaoAutorizacaoTO configuracaoTO;

        private ProcessoConfiguracaoAutorizacao processoConfiguracaoAutorizacao;

        private ProcessoGetTodosStatus processoGetTodosStatus;

        /**
         * The status catalog, shared by reference with every ProtocoloListAdapter built here and
         * sent to the detail screen; entries are only ever appended, never replaced.
         */
        private List<TodosStatusTO> todosStatusTOList = new ArrayList<>();

        /**
         * False until Processo installs a list adapter; both menu callbacks branch on it.
         */
        private boolean loaded = false;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            new AnalyticsHelper(getActivity()).trackScreen(R.string.atualizar_cadastro);

            idOperadora = customizacaoCliente.getIdOperadora();
            init(inflater);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if (isOnline(getActivity()))
                    {
                        // parent.getAdapter() is the same header wrapper that onQueryTextChange
                        // unwraps, and its getItem maps the position past any header rows.
                        ProtocoloTO obj = (ProtocoloTO)parent.getAdapter().getItem(position);
                        Intent intent = new Intent(getActivity(), ProtocoloDetalheActivity.class);
                        intent.putExtra("ProtocoloTO", obj);
                        intent.putExtra("ConfiguracaoAtualizacaoTO", configuracaoTO);
                        // The field is declared as an ArrayList, so the cast to Serializable holds
                        // and the detail screen receives a serialized copy.
                        intent.putExtra("ProtocoloStatus", (Serializable)todosStatusTOList);
                        startActivity(intent);
                    }
                    else
                    {
                        toastResource(getActivity(), R.string.offline);
                    }
                }
            });

            // The empty-view title is optional: any failure finding or setting it is swallowed, so
            // building the screen still continues.
            try
            {
                final TextView tv = (TextView)emptyView.findViewById(R.id.textview_titulo);
                tv.setText(getString(R.string.empty_protocolos));
            }
            catch (Exception e)
            {
            }

            // Online, the chain starts at the status catalog; offline, control passes to
            // waitConnection instead.
            if (isOnline(getActivity()))
            {
                loadConfig();
            }
            else
            {
                waitConnection();
            }

            setHasOptionsMenu(true);

            return mainView;
        }

        /**
         * Entry point of the loading chain. Cancelling first keeps a single status task alive.
         * Running on THREAD_POOL_EXECUTOR lets it proceed in parallel instead of queuing behind
         * other AsyncTasks on the default serial executor.
         */
        protected void loadConfig()
        {
            if (processoGetTodosStatus != null)
            {
                processoGetTodosStatus.cancel(true);
            }

            processoGetTodosStatus = new ProcessoGetTodosStatus();
            processoGetTodosStatus.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected void refresh()
        {
            if (processo != null)
            {
                processo.cancel(true);
            }
            processo = new Processo(getActivity(),customizacaoCliente,idOperadora);
            AsynctaskHelper.executeAsyncTask(processo);
        }

        @Override
        public void onDestroy()
        {
            // The status task is cancelled here too. Its onPostExecute checks isCancelled only,
            // not whether the fragment is attached.
            if (processoGetTodosStatus != null)
            {
                processoGetTodosStatus.cancel(true);
            }
            // Once a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
            // none of these dialogs or adapter updates run after destruction.
            if (processoConfiguracaoAutorizacao != null)
            {
                processoConfiguracaoAutorizacao.cancel(true);
            }
            if (processo != null)
            {
                processo.cancel(true);
            }

            super.onDestroy();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
        {
            super.onCreateOptionsMenu(menu, inflater);
            // The add item is always inflated, but search is added only after loaded is set,
            // because filtering needs the adapter that Processo installs; Processo's
            // invalidateOptionsMenu call rebuilds the menu so this branch is taken.
            inflater.inflate(R.menu.menu_add, menu);

            if (loaded)
            {
                inflater.inflate(R.menu.menu_search2, menu);
                final SearchManager searchManager = (SearchManager)getActivity().getSystemService(Context.SEARCH_SERVICE);

                // Get the SearchView and set the searchable configuration
                SearchView searchView = (SearchView)menu.findItem(R.id.search).getActionView();

                // Binds the SearchView to this activity's searchable configuration from
                // SearchManager.
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
                {
                    @Override
                    public boolean onQueryTextSubmit(String query)
                    {
                        // Returning true marks the submit as handled, so SearchView does not fire
                        // its default search intent; filtering already happens on every text
                        // change.
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText)
                    {
                        // ListView wraps its adapter in a HeaderViewListAdapter when headers or
                        // footers are present; this cast relies on that wrapping to reach the
                        // ProtocoloListAdapter inside.
                        ProtocoloListAdapter listAdapter = (ProtocoloListAdapter)((HeaderViewListAdapter)listView
                                .getAdapter()).getWrappedAdapter();
                        // A filter is requested only while the adapter reports items.
                        if (!listAdapter.isEmpty())
                        {
                            listAdapter.getFilter().filter(newText);
                        }
                        return true;
                    }
                });
            }
        }

        @Override
        public void onPrepareOptionsMenu(Menu menu)
        {
            // Before the list loads, the add item is disabled and its icon dimmed to alpha 130 of
            // 255; once loaded, it is enabled at full opacity. This runs again after every
            // invalidateOptionsMenu.
            MenuItem add = menu.findItem(R.id.menu_add);
            if (loaded)
            {
                add.setEnabled(true);
                add.getIcon().setAlpha(255);
            }
            else
            {
                add.setEnabled(false);
                add.getIcon().setAlpha(130);
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item)
        {
            switch (item.getItemId())
            {
                case R.id.menu_add:
                    // Opening the inclusion screen needs the network and passes the configuration
                    // under the same extra key the detail screen uses; the item is reported as
                    // handled either way.
                    if (isOnline(getActivity()))
                    {
                        final Intent i = new Intent(getActivity(), ApresentacaoActivity.class);
                        i.putExtra("ConfiguracaoAtualizacaoTO", configuracaoTO);
                        startActivity(i);
                    }
                    else
                    {
                        toastResource(getActivity(), R.string.offline);
                    }
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }

        /**
         * Called from ProcessoGetTodosStatus.doInBackground before the list is handed to the UI
         * thread. data is the raw response body. If a plain substring search finds neither a
         * quoted "cor" nor a quoted "imagem" key anywhere in it, every status gets a default color
         * resource, read as a string, and an image name chosen by id. Example: with ids 0, 1 and 3
         * and no such keys, id 0 gets segunda_via_cor1 with reembolso_1, id 1 gets reembolso_cor3
         * with reembolso_8, and id 3 gets empty strings for both.
         */
        private void preencheTodosStatusV1(RetornoMensageriaWS<TodosStatusTO, CriticaMensageriaTO> retornoTodosStatusWS, String data)
        {
            if (retornoTodosStatusWS == null && retornoTodosStatusWS.getData() == null)
                return;
            // preenche cor e imagem quando a resposta nao as traz
            if(!(data.contains("\"cor\"") || data.contains("\"imagem\"")))
            {
                for (TodosStatusTO s : retornoTodosStatusWS.getData())
                {
                    switch (s.getId())
                    {
                        case 0:
                            s.setCor(getResources().getString(R.color.segunda_via_cor1));
                            s.setImagem("reembolso_1");
                            break;
                        case 1:
                            s.setCor(getResources().getString(R.color.reembolso_cor3));
                            s.setImagem("reembolso_8");
                            break;
                        case 2:
                            s.setCor(getResources().getString(R.color.reembolso_cor2));
                            s.setImagem("reembolso_7");
                            break;
                        default:
                            s.setCor("");
                            s.setImagem("");
                            break;
                    }
                }
            }
        }

        class Processo extends ProtocoloListProcesso
        {
            public Processo(Context context,final CustomizacaoCliente customizacaoCliente,final String idOperadora)
            {
                super(context,customizacaoCliente,idOperadora);
            }

            @Override
            protected void onPreExecute()
            {
                ListAtualizacaoCadastralFrag.this.showProgress();
            }

            @Override
            protected void onPostExecute(Boolean sucesso)
            {
                if (!isCancelled())
                {
                    if (!sucesso)
                    {
                        // The retry button calls refresh, which restarts only this task.
                        AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                refresh();
                            }
                        });
                    }
                    else
                    {
                        showListview();

                        // A null or empty itens both become an immutable empty list, so the
                        // adapter always receives a list.
                        List<ProtocoloTO> protocolos = Collections.emptyList();
                        if (itens != null && itens.size() > 0)
                        {
                            protocolos = itens;
                        }

                        boolean ocultarProtocolo = false;
                        // Without a configuration the protocol number stays visible.
                        if(configuracaoTO!=null){
                            ocultarProtocolo =configuracaoTO.ocultarProtocolo();
                        }

                        ProtocoloListAdapter adapter = new ProtocoloListAdapter(getActivity(), protocolos,ocultarProtocolo,todosStatusTOList);
                        listView.setAdapter(adapter);

                        // loaded must be set before invalidateOptionsMenu so the rebuilt menu
                        // includes search and enables add.
                        loaded = true;
                        getActivity().invalidateOptionsMenu();
                    }
                }
            }
        }

        /**
         * Second step: fetches the operator's authorization configuration, sending no parameters,
         * and keeps the first record in configuracaoTO. The chain moves on to refresh only when
         * that record exists.
         */
        class ProcessoConfiguracaoAutorizacao extends AsyncTask<Void, Void, Boolean>
        {
            private static final String TAG = "ConfiguracaoProcesso";
            private RetornoMensageriaWS<ConfiguracaoAutorizacaoTO, CriticaMensageriaTO> retornoWS;

            @Override
            protected void onPreExecute()
            {
                ListAtualizacaoCadastralFrag.this.showProgress();
            }

            @Override
            protected Boolean doInBackground(Void... params)
            {
                try
                {
                    if (!isOnline(getContext()))
                    {
                        return false;
                    }

                    // Start time handed to fakeDelay below.
                    Date dtInicio = new Date();

                    ObjectMapper mapper = ProcessoConfiguracao.mapper;
                    JavaType type = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, ConfiguracaoAutorizacaoTO.class, CriticaMensageriaTO.class);

                    String strData;
                    Map<String, String> parameters = new HashMap<>();
                    String url = customizacaoCliente.getUrlBaseSolicitacaoAutorizacao() + "formulario/get_operadora_configuracoes";

                    strData = new RequestHelper(getContext()).get(TAG, url, parameters);
                    retornoWS = mapper.readValue(strData, type);

                    if(retornoWS==null)
                        return false;
                    if(retornoWS.getData()==null)
                        return false;

                    // A non-empty list returns before fakeDelay is reached; fakeDelay runs only
                    // for an empty list, and that path returns true while leaving configuracaoTO
                    // unchanged.
                    if(retornoWS.getData().size()>0)
                    {
                        configuracaoTO=retornoWS.getData().get(0);
                        return true;
                    }
                    RequestHelper.fakeDelay(dtInicio);
                    return true;

                }
                catch (Exception e)
                {
                    LogHelper.log(e);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                if (!isCancelled())
                {
                    // A true result alone is not enough: an empty configuration list also returns
                    // true, and with configuracaoTO still null it falls into the error branches.
                    if (result && configuracaoTO != null)
                    {
                        refresh();
                    }
                    else
                    {
                        // A reply with status false shows the server's critique list and closes
                        // the screen. Any other failure, including being offline, where retornoWS
                        // is never set, shows the service-unavailable dialog, and its button
                        // finishes the activity.
                        if (retornoWS != null && !retornoWS.getStatus())
                        {
                            AlertAndroid.showCriticaDialogAndFinish(getActivity(), retornoWS.getCriticaList());
                        }
                        else
                        {
                            AlertAndroid.showConfirmDialog(getActivity(), R.string.servico_indisponivel, getActivity().getString(R.string.servico_indisponivel_texto),
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            getActivity().finish();
                                        }
                                    });
                        }
                    }
                }
            }
        }

        /**
         * First step: fetches the full status catalog, fills default colors and images off the UI
         * thread, and on success starts the configuration step.
         */
        class ProcessoGetTodosStatus extends AsyncTask<Void, Void, Boolean>
        {
            private static final String TAG = "GetTodosStatus";
            private RetornoMensageriaWS<TodosStatusTO, CriticaMensageriaTO> retornoTodosStatusWS;

            @Override
            protected void onPreExecute()
            {
                ListAtualizacaoCadastralFrag.this.showProgress();
            }

            @Override
            protected Boolean doInBackground(Void... params)
            {
                try
                {
                    if (!isOnline(getContext()))
                    {
                        return false;
                    }

                    Date dtInicio = new Date();

                    ObjectMapper mapper = ProcessoConfiguracao.mapper;
                    JavaType type = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, TodosStatusTO.class, CriticaMensageriaTO.class);

                    String strData;
                    Map<String, String> parameters = new HashMap<>();
                    String url = customizacaoCliente.getUrlBaseSolicitacaoAutorizacao() + "formulario/get_todos_status";

                    strData = new RequestHelper(getContext()).get(TAG, url, parameters);
                    retornoTodosStatusWS = mapper.readValue(strData, type);

                    if (retornoTodosStatusWS == null)
                        return false;
                    if (retornoTodosStatusWS.getData() == null)
                        return false;

                    preencheTodosStatusV1(retornoTodosStatusWS,strData);

                    RequestHelper.fakeDelay(dtInicio);
                    return true;

                }
                catch (Exception e)
                {
                    LogHelper.log(e);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                // A failed request (offline, parse error, null data) shows the service-unavailable
                // dialog, which also closes the screen.
                if (!isCancelled())
                {
                    // Server critiques are checked before the result flag. A successful but empty
                    // catalog matches none of the branches, so nothing further is started.
                    if (retornoTodosStatusWS != null && !retornoTodosStatusWS.getStatus())
                    {
                        AlertAndroid.showCriticaDialogAndFinish(getActivity(), retornoTodosStatusWS.getCriticaList());
                    }
                    else if(result&&retornoTodosStatusWS!=null&&!retornoTodosStatusWS.getData().isEmpty())
                    {
                        // The fetched statuses are appended to the fragment's existing list rather
                        // than replacing it, so adapters already holding the list see them.
                        todosStatusTOList.addAll(retornoTodosStatusWS.getData());

                        // Any earlier configuration task is cancelled so that only one is in
                        // flight when the next step starts.
                        if (processoConfiguracaoAutorizacao != null)
                        {
                            processoConfiguracaoAutorizacao.cancel(true);
                        }
                        processoConfiguracaoAutorizacao = new ProcessoConfiguracaoAutorizacao();
                        processoConfiguracaoAutorizacao.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else if (!result)
                    {
                        AlertAndroid.showConfirmDialog(getActivity(), R.string.servico_indisponivel, getActivity().getString(R.string.servico_indisponivel_texto),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        getActivity().finish();
                                    }
                                });
                    }
                }
            }
        }

    }
}
