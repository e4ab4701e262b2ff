/*
 * Shows the logged-in user's card second-copy requests from a web service, with search, a button
 * to add a new request and a tap to open a request's detail. onCreateView wires the list,
 * optionally shows a virtual-card banner, and starts the first load. It also registers a local
 * broadcast receiver that reloads the list. refresh replaces the running Processo task. That task
 * builds request parameters from the stored user, the client customization and the logged
 * family-group login, then parses the reply. onPostExecute fills the adapter, enables search
 * through the options menu, and opens a requested record once.
 */
package br.com.lannevio.segundavia.listagem;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OpenFuncionalidade;
import br.com.lannevio.common.SemPermissaoException;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.segundavia.SegundaViaTO;
import br.com.lannevio.segundavia.detalhe.DetalheSegundaViaActivity;
import br.com.lannevio.segundavia.inclusao.TitularActivity;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CodeKt;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.fasterxml.jackson.databind.JavaType;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListSegundaViaFragment extends ListFragmentBase {

    private static final String TAG = "listSegundaVia";
    private CustomizacaoCliente customizacaoCliente;
    /**
     * Stays false until the first successful load; onCreateOptionsMenu adds the search item only
     * when it is true.
     */
    private boolean loaded = false;
    private BroadcastReceiver refreshReceiver;
    private IntentFilter filter;
    /**
     * Id of a request to open automatically after loading; it is cleared on the first match so
     * later reloads do not reopen it.
     */
    private String idRegistro = null;

	@Override
    protected int getLayout() {
        return R.layout.ly_listagem_segunda_via;
    }

    /**
     * The task currently loading the list; refresh and onDestroy cancel it.
     */
    private Processo processo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        init(inflater);

        AnalyticsHelper analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.trackScreen("List Segunda Via");

        customizacaoCliente = new CustomizacaoCliente(getActivity());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(FragmentExtended.isOnlineWithPopup(getActivity(),getFragmentManager())) {
                    // The item is read from the list's current adapter at the tapped position.
                    SegundaViaTO item = (SegundaViaTO) parent.getAdapter().getItem(position);
                    abrirDetalhe(item);
                }
            }
        });

        final View warning = mainView.findViewById(R.id.layout_warning);
        // The banner appears only when the dashboard lists the CARTERINHA feature; otherwise
        // layout_warning keeps the visibility set in the layout.
        if(customizacaoCliente.getFuncionalidadeListDashboard().contains(FuncionalidadeTP.CARTERINHA) ){

            warning.setVisibility(View.VISIBLE);
            warning.setBackgroundColor(customizacaoCliente.getFontColor90Porcento());

            View btnCancelar = warning.findViewById(R.id.button_cancelar);
            btnCancelar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    warning.setVisibility(View.GONE);
                }
            });

            final OpenFuncionalidade openFuncionalidade = new OpenFuncionalidade(FuncionalidadeTP.CARTERINHA,null);

            View btnAbrir = warning.findViewById(R.id.button_abrir);
            btnAbrir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        openFuncionalidade.abre(getActivity());
                    } catch (SemPermissaoException e) {

                        // When access is denied, the message is acesso_negado by default. CodeKt
                        // can replace it with a custom message built from the feature's dashboard
                        // label, which is empty when the feature type is null.
                        String nomeFuncionalidade = openFuncionalidade.getFuncionalidadeTP()!=null? customizacaoCliente.getLabelDashboard(openFuncionalidade.getFuncionalidadeTP()):"";
                        String menssagem = getString(R.string.acesso_negado);

                        if(CodeKt.isToUseCustomMessageMenu(getContext(),openFuncionalidade.getFuncionalidadeTP())){
                            menssagem = CodeKt.customMessageMenu(getContext(), nomeFuncionalidade);
                        }

                        AlertAndroid.showCriticaDialog(getContext(),menssagem);
                    }

                }
            });

            // This view id is taken from the R class of another package, not the one imported
            // above.
            TextView textView = (TextView)warning.findViewById(br.com.lannevio.mutua.R.id.textview_warning);
            textView.setText(Html.fromHtml(getString(R.string.carteirinha_virtual_text)));

        }

        // ListSegundaViaActivity always sets arguments on this fragment when it creates it, from
        // the intent extras or an empty bundle. A missing key therefore leaves idRegistro null.
        idRegistro = getArguments().getString("idRegistroParam");

        // When offline, no request is made here; waitConnection handles that state.
        if (FragmentExtended.isOnline(getActivity())) {
            refresh();
        } else {
            waitConnection();
        }

        // Any local broadcast of the second-copy-updated action reloads the list. The receiver is
        // unregistered in onDestroy.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
            }
        };
        filter = new IntentFilter(Actions.getSegundaViaCartaoAtualizado());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,filter);

        setHasOptionsMenu(true);

        return mainView;
    }

    @Override
    protected void refresh() {

        // Cancelling the previous task keeps only the newest load's result. onPostExecute returns
        // early for a cancelled task.
        if (processo != null) {
            processo.cancel(true);
        }

        processo = new Processo();
        AsynctaskHelper.executeAsyncTask(processo, new Void[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here makes a pending onPostExecute skip its UI updates after the fragment is
        // gone.
        if(processo!=null) processo.cancel(true);

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add, menu);
        // The search item exists only after a load; onPostExecute calls invalidateOptionsMenu so
        // this method runs again with loaded set.
        if(loaded) {
            inflater.inflate(R.menu.menu_search2, menu);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView
                    .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // Submitting does nothing extra, because filtering already runs on
                            // every text change.
                            return true;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // The adapter set in onPostExecute is assumed to be Filterable. Each
                            // keystroke filters it through the adapter's match method.
                            Filterable allBenef = (Filterable) listView
                                    .getAdapter();
                            allBenef.getFilter().filter(newText);
                            return true;
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_add){
            // The add action starts TitularActivity to create a new request.
            Intent intent = new Intent(getActivity(), TitularActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the request list off the main thread. doInBackground returns true only when a reply
     * was fetched and parsed. onPostExecute then either shows a retry dialog or renders the list.
     */
    class Processo extends AsyncTask<Void, String, Boolean> {

        /**
         * Set only on the success path, and read in onPostExecute only when the result is true.
         */
        private RetornoMensageriaWS<RetornoApiSegundaVia, CriticaMensageriaTO> retornoWS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {

            	// If the device went offline before the task ran, the result is false and the
            	// retry dialog appears.
            	if( FragmentExtended.isOnline(getActivity())){
					try {
						Date date = new Date();

						// Generic type arguments are erased at runtime, so Jackson is given the
						// full RetornoMensageriaWS<RetornoApiSegundaVia, CriticaMensageriaTO> type
						// explicitly.
						JavaType javaType = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, RetornoApiSegundaVia.class, CriticaMensageriaTO.class);

                        String idOperadora = customizacaoCliente.getIdOperadora();
                        Map<String, String> parametros = new HashMap<>();

                        parametros.put("id_operadora", idOperadora);

                        // If no user is stored, the resulting NullPointerException is caught by
                        // the outer catch and the load reports failure.
                        UsuarioTO usuarioTO = new UsuarioDAO(getActivity()).findUsuario();

                        parametros.put("login", usuarioTO.getLogin());
                        parametros.put("matricula", usuarioTO.getMatricula());
                        parametros.put("mshash", customizacaoCliente.getMsHash());

                        GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getContext());
                        GrupoFamiliaTO grupoFamiliaTO = grupoFamiliaDAO.findLogado();

                        // Only when a family group is logged in is its stored login JSON parsed,
                        // adding the internal system id and the holder's matricula.
                        if(grupoFamiliaTO != null) {
                            LoginTO loginTO = ProcessoConfiguracao.mapper.readValue(grupoFamiliaTO.getJsonRetornoLogin(), LoginTO.class);
                            parametros.put("id_sistema_interno", loginTO.getID_SISTEMA_INTERNO());
                            parametros.put("matricula_titular", loginTO.getTIT_MAT());
                        }

                        // The path is appended directly, so the configured base URL must end with
                        // a separator.
                        String url = customizacaoCliente.getUrlBaseSegundaVia()+"solicitacao/listar";
                        RequestHelper clientRest = new RequestHelper(getActivity());

                        String json = clientRest.get("listSegundaVia", url, parametros);
                        retornoWS = ProcessoConfiguracao.mapper.readValue(json, javaType);

						RequestHelper.fakeDelay(date);

                        return true;

					} catch (UnknownHostException e) {
						LogHelper.log(e);
                    }

                }
            } catch (Exception e) {
                LogHelper.log(e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (isCancelled()) {
                return;
            }

            if (!result) {
                // Choosing retry starts a fresh load through refresh.
                AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refresh();

                    }
                });

            } else {


                // A false status shows the reported errors, but rendering still continues with
                // whatever data came back.
                if (!retornoWS.getStatus()) {
                    AlertAndroid.showCriticaDialog(getContext(),retornoWS.getCriticaList());
                }

                showListview();
                List<SegundaViaTO> lista = Collections.emptyList();
                // Only the first data element is read, and only when the list is non-empty and
                // that element is not null; otherwise an empty list is shown.
                if (retornoWS.getData() != null && !retornoWS.getData().isEmpty() && retornoWS.getData().get(0) != null) {
                    RetornoApiSegundaVia retornoApiSegundaVia = retornoWS.getData().get(0);
                    lista = retornoApiSegundaVia.getSolicitacoes();
                }

                ListSegundaViaAdapter adapter = new ListSegundaViaAdapter(getActivity(),lista);
                listView.setAdapter(adapter);

                loaded = true;
                getActivity().invalidateOptionsMenu();
                // getSolicitacoes may return null, in which case the adapter receives null and
                // this search is skipped.
                if (lista != null) {
                    for( SegundaViaTO segundaViaTO : lista){
                        // With idRegistro null, equals is false for every item, so nothing opens
                        // automatically.
                        if( segundaViaTO.getId().equals(idRegistro)){
                            idRegistro = null;
                            abrirDetalhe(segundaViaTO);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * putExtra with this object compiles only because SegundaViaTO is Serializable or Parcelable;
     * the detail screen reads it under "segundaViaTOParam".
     */
    private void abrirDetalhe(SegundaViaTO segundaVia) {
        Intent intent = new Intent(getActivity(),DetalheSegundaViaActivity.class);
        intent.putExtra("segundaViaTOParam", segundaVia);
        startActivity(intent);
    }

    /**
     * Shape of each element in the reply's data list. It is static so Jackson can create it
     * without an enclosing fragment instance.
     */
    public static class RetornoApiSegundaVia {

        private List<SegundaViaTO> solicitacoes;

        public List<SegundaViaTO> getSolicitacoes() {
            return solicitacoes;
        }

        public void setSolicitacoes(List<SegundaViaTO> solicitacoes) {
            this.solicitacoes = solicitacoes;
        }

    }


}
