/*
 * Loads a list of Autorizacao items from two remote endpoints on a background task, shows them in
 * a sticky-header list, and lets the user narrow them with three spinners and a search field. On
 * creation the spinners are built, and the list either loads at once or, when offline, an offline
 * layout is shown and a connectivity broadcast is awaited. Every load goes through fillList, which
 * cancels any running Processo and starts a new one. That task posts to listarStatus and then
 * listarAutorizacoes, and its onPostExecute fills the status spinner, sorts and stores the items
 * in autorizacoes, rebuilds the beneficiary spinner and enables the search menu. The period
 * spinner starts a new remote load with a date range, while the beneficiary and status spinners
 * and the search box only filter the list already loaded.
 */
package br.com.lannevio.autorizacao;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.CriticaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomSpinnerAdapter;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AutorizacaoOnlineFrag extends Fragment {

    /**
     * Passed as the first argument of RequestHelper.post for both requests.
     */
    private static final String TAG = "listAutorizacao";
    /**
     * Pattern for each end of the custom range label, which reads "<start> - <end>"; the " - "
     * separator is what the period code detects with indexOf("-").
     */
    private static final String FORMATO_DATA_CURTA = "d/M/yy";

    private StickyListHeadersListView stickyListHeadersListView;
    private View progress;
    private CustomizacaoCliente customizacaoCliente;
    private Spinner situacoesSpinner, periodoSpinner;
    private Spinner beneficiarioSpinner;
    private View emptyView, mainView, fundoColorido, offlineView, linhaDivisorio;
    private BroadcastReceiver onConnectReceiver;
    /**
     * Full sorted result of the last successful load, null until then; FiltroLocal always filters
     * from this list, so filters never compound.
     */
    private List<Autorizacao> autorizacoes;
    /**
     * Status list from listarStatus, used both for the situacao spinner labels and to match each
     * item's status in FiltroLocal; an empty list when the response has no data.
     */
    private List<AutorizacaoStatus> autorizacaoStatus;
    /**
     * Gates onCreateOptionsMenu: the search item exists only after a successful load sets this and
     * invalidates the menu.
     */
    private boolean isLoaded = false;
    private FiltroLocal filtroLocal;
    /**
     * Labels read in inicializarStrings; spinner selections are compared against them
     * case-insensitively to pick which filter or period applies.
     */
    private String TODOS;
    private String TODAS;
    private String SELECIONE;
    private String _ULTIMA;
    private String _6_MESES;
    private String _3_MESES;
    private String _30_DIAS;
    /**
     * Last preset period label chosen, used to restore the period spinner when the range picker is
     * cancelled or a blank placeholder is removed.
     */
    private String filtroAtual;
    /**
     * Backing list of the period spinner; the period code may insert a custom range label or a
     * blank entry at index 0 of this list.
     */
    private List<String> periodo;
    private AnalyticsHelper analyticsHelper;
    /**
     * The current load, kept so a newer load or onDestroy can cancel it.
     */
    private Processo processo;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.trackScreen(R.string.autorizacao_online);

        // Inflated without a parent and returned below as the fragment's root view.
        mainView = inflater.inflate(R.layout.ly_autorizacao_listagem, null);
        offlineView = mainView.findViewById(R.id.layout_offline);
        stickyListHeadersListView = (StickyListHeadersListView) mainView
                .findViewById(R.id.listview);
        // Kept detached; it is attached to the list's parent only when a load returns no items.
        emptyView = inflater.inflate(R.layout.ly_empty_list, null);
        progress = mainView.findViewById(br.com.lannevio.mutua.R.id.progress);
        customizacaoCliente = new CustomizacaoCliente(getActivity());
        fundoColorido = mainView.findViewById(R.id.view_fundopesquisa);
        linhaDivisorio = mainView.findViewById(R.id.view_dividir_20);
        beneficiarioSpinner = (Spinner) mainView.findViewById(R.id.spinner_beneficiario);
        periodoSpinner = (Spinner) mainView.findViewById(R.id.spinnerperiodo);
        situacoesSpinner = (Spinner) mainView.findViewById(R.id.spinner);
        filtroLocal = new FiltroLocal();

        // Must run before the spinners are built: buildPeriodoSpinner adapts the periodo list and
        // the spinner listeners compare selections against these labels.
        inicializarStrings();
        configurarStickyList();
        colorirBarraFiltroPesquisa();
        // The list has no adapter yet here, so this first call gives the beneficiary spinner only
        // a placeholder; it is rebuilt after each successful load.
        buildBeneficiarioSpinner();
        buildSituacaoSpinner();
        buildPeriodoSpinner();

        // The menu stays empty until isLoaded becomes true.
        setHasOptionsMenu(true);

        // Online: load with no date range. Offline: show the offline layout and wait for
        // connectivity.
        if (FragmentExtended.isOnline(getActivity())) {
            refresh();
        } else {
            waitConnection();
        }

        return mainView;
    }

    private void inicializarStrings() {
        TODOS = getContext().getString(R.string.situacao_todos);
        TODAS = getContext().getString(R.string.autorizacao_todas);
        SELECIONE = getContext().getString(R.string.autorizacao_selecione);
        _ULTIMA = getContext().getString(R.string.autorizacao_recentes);
        _6_MESES = getContext().getString(R.string.autorizacao_6_meses);
        _3_MESES = getContext().getString(R.string.autorizacao_3_meses);
        _30_DIAS = getContext().getString(R.string.autorizacao_30_dias);
        // Insertion order fixes the spinner positions, with _ULTIMA first and SELECIONE last.
        periodo = new ArrayList<>();
        periodo.add(_ULTIMA);
        periodo.add(_6_MESES);
        periodo.add(_3_MESES);
        periodo.add(_30_DIAS);
        periodo.add(SELECIONE);
    }

    private void configurarStickyList() {
        stickyListHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> listView, final View view, final int index, final long id) {
                // The item comes from whatever adapter is set, so the index matches the filtered
                // list the user sees.
                final Autorizacao autorizacao = (Autorizacao) listView.getAdapter().getItem(index);
                abrirAutorizacao(autorizacao);
            }
        });

        stickyListHeadersListView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_dark));
    }

    private void colorirBarraFiltroPesquisa() {
        float FILTRO_PESQUISA_TRANSPARENCIA = 0.9f;
        fundoColorido.setBackgroundColor(customizacaoCliente.getFontColorTheme(FILTRO_PESQUISA_TRANSPARENCIA));
        // The filter bar stays hidden until onPostExecute shows it after a successful load.
        fundoColorido.setVisibility(View.GONE);

        float DIVISOR_20_LINHAS_TRANSPARENCIA = 0.8f;
        linhaDivisorio.setBackgroundColor(customizacaoCliente.getFontColorTheme(DIVISOR_20_LINHAS_TRANSPARENCIA));
    }

    private void waitConnection() {
        // Refreshes on the first broadcast that finds the device online, then unregisters itself
        // and clears the field so onDestroy does not unregister it again.
        onConnectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (FragmentExtended.isOnline(getActivity())) {
                    refresh();
                    getActivity().unregisterReceiver(onConnectReceiver);
                    onConnectReceiver = null;
                }
            }
        };
        getActivity().registerReceiver(onConnectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        AQuery aQuery = new AQuery(offlineView);

        /**
         * TRATAMENTO DO LAYOUT DE SEM CONEXAO
         */
        int BUTTON_TENTE_NOVAMENTE = R.id.button_tente_novamente;
        // The retry button only refreshes when the popup-based check reports the device online.
        aQuery.id(BUTTON_TENTE_NOVAMENTE).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager()))
                    refresh();
            }
        });
        offlineView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    private void buildBeneficiarioSpinner() {
        // Either spinner's change re-runs FiltroLocal, which reads both current selections itself.
        beneficiarioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String filtroBeneficiario = (String) beneficiarioSpinner.getSelectedItem();
                filtroLocal.filtrar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        List<String> listaLabelsPeriodo;

        ListAutorizacaoAdapter adapter = (ListAutorizacaoAdapter) stickyListHeadersListView.getAdapter();
        if (adapter != null) {
            List<Autorizacao> listaPeriodo = adapter.getLista();

            Set<String> setWithoutDuplicates = new HashSet<>();
            for (Autorizacao autorizacao : listaPeriodo) {
                String nomeBeneficiario = autorizacao.getNomeBeneficiario();
                setWithoutDuplicates.add(nomeBeneficiario);
            }

            listaLabelsPeriodo = new ArrayList<>(setWithoutDuplicates);
            Collections.sort(listaLabelsPeriodo);
            listaLabelsPeriodo.add(0, TODOS);
        } else {
            listaLabelsPeriodo = new ArrayList<>();
            listaLabelsPeriodo.add("Todos");
        }

        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(getContext(),
                android.R.layout.simple_spinner_item, listaLabelsPeriodo);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        beneficiarioSpinner.setAdapter(dataAdapter);
    }

    private void buildPeriodoSpinner() {
        periodoSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    final ArrayAdapter<String> adapterPeriodo = (ArrayAdapter<String>) periodoSpinner.getAdapter();
                    String periodoItem = adapterPeriodo.getItem(0);
                    if (periodoItem.indexOf("-") >= 0) {
                        adapterPeriodo.remove(periodoItem);
                        if (StringHelper.isNotBlank(adapterPeriodo.getItem(0))) {
                            adapterPeriodo.insert("", 0);
                        }
                    } else {
                        if (periodoItem.trim().equals("")) {
                            adapterPeriodo.remove(periodoItem);
                            periodoSpinner.setSelection(adapterPeriodo.getPosition(filtroAtual));
                        }
                    }
                }
                return false;
            }
        });
        // Fires only on ACTION_DOWN, before the dropdown opens, and tidies index 0. A custom range
        // label is removed, and a blank placeholder is inserted when a non-blank item would
        // otherwise sit there. A blank placeholder found there is removed and filtroAtual is
        // reselected. Returning false leaves normal spinner handling intact.
        periodoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Skips the selection the spinner reports for its initial adapter, since onCreateView
            // already started the first load.
            boolean isFirst = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (this.isFirst) {
                    this.isFirst = false;
                    return;
                }

                String opcao = (String) periodoSpinner.getSelectedItem();
                // filtrar also updates filtroAtual and, for SELECIONE, opens the range picker.
                ListAutorizacaoParams params = new FiltroPorPeriodo(opcao).filtrar();

                progress.setVisibility(View.VISIBLE);
                stickyListHeadersListView.setVisibility(View.INVISIBLE);

                // For SELECIONE the load waits for onActivityResult, and a custom range label
                // starts no load because its range was already requested there.
                if (!SELECIONE.equalsIgnoreCase(opcao)
                        && opcao.indexOf("-") < 0)
                    fillList(params);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        CustomSpinnerAdapter periodoAdapter = new CustomSpinnerAdapter(getContext(),
                android.R.layout.simple_spinner_item, periodo);
        periodoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodoSpinner.setAdapter(periodoAdapter);
    }

    private void buildSituacaoSpinner() {
        // This spinner gets its adapter only in onPostExecute, with TODAS first, then each status
        // description.
        situacoesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filtroLocal.filtrar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Before the first successful load nothing is inflated, so there is no search item.
        if (isLoaded) {
            final int SEARCH = R.menu.menu_search2;
            inflater.inflate(SEARCH, menu);

            final String SEARCH_MANAGER = Context.SEARCH_SERVICE;
            SearchManager searchManager = (SearchManager)
                    getActivity().getSystemService(SEARCH_MANAGER);

            final int SEARCH_VIEW = R.id.search;
            MenuItem searchMenuItem = menu.findItem(SEARCH_VIEW);
            SearchView searchView = (SearchView) searchMenuItem.getActionView();

            Activity activity = getActivity();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName
                    ()));

            /**
             * TRATAR PESQUISA
             */
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting is consumed without action; filtering happens as the text
                    // changes.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Filters the adapter currently set, which is the list already narrowed by the
                    // spinners; a spinner change installs a new adapter, so the typed filter is
                    // not carried over.
                    ListAutorizacaoAdapter autorizacao = (ListAutorizacaoAdapter) stickyListHeadersListView.getAdapter();
                    autorizacao.getFilter().filter(newText);
                    return true;

                }
            });
        }
    }

    /**
     * ---- Fim action bar ----
     */
    protected void refresh() {
        // Null dates give an empty parameter map, so listarAutorizacoes receives no data_inicio or
        // data_fim.
        fillList(new ListAutorizacaoParams(null, null));
    }

    protected void fillList(ListAutorizacaoParams params) {
        // Only one load runs at a time; the cancelled task returns early in onPostExecute, so an
        // older response cannot overwrite a newer one.
        if (processo != null)
            processo.cancel(true);

        processo = new Processo(params);
        AsynctaskHelper.executeAsyncTask(processo, new Void[0]);
    }

    /**
     * Cancelling stops a pending load from touching the views after the fragment is destroyed; a
     * connectivity receiver still waiting is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (processo != null)
            processo.cancel(true);
        if (onConnectReceiver != null)
            getActivity().unregisterReceiver(onConnectReceiver);
    }

    private void abrirAutorizacao(Autorizacao autorizacao) {
        Intent intent = new Intent(getActivity(), DetalheAutorizacaoActivity.class);
        // Passing the item as an extra requires Autorizacao to be Serializable or Parcelable; the
        // title shown is its getNrGuia value.
        intent.putExtra("autorizacaoParam", autorizacao);
        intent.putExtra("titleParam", autorizacao.getNrGuia());
        startActivity(intent);
    }

    private void selecionarPeriodo() {
        final Intent intent = new Intent(getActivity(), AutorizacaoPeriodoActivity.class);
        Bundle bundle = new Bundle();
        // A new Periodo goes out each time; the result arrives in onActivityResult, which does not
        // check the request code.
        Periodo periodo = new Periodo();
        bundle.putSerializable("periodo", periodo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayAdapter<String> adapter2 = (ArrayAdapter<String>) periodoSpinner.getAdapter();

        if (resultCode == Activity.RESULT_OK) {
            // The returned range drives a new load with both dates as parameters.
            IPeriodo periodoSelecionado = (IPeriodo) data.getSerializableExtra("periodo");

            progress.setVisibility(View.GONE);
            stickyListHeadersListView.setVisibility(View.INVISIBLE);
            fillList(new ListAutorizacaoParams(periodoSelecionado.getDtInicial(), periodoSelecionado.getDtFinal()));

            // Removes any earlier custom label at index 0, so at most one custom label is in the
            // list.
            String custom = adapter2.getItem(0);
            if (custom.indexOf("-") >= 0)
                adapter2.remove(adapter2.getItem(0));

            String dataInicial = DataHelper.format(periodoSelecionado.getDtInicial(), FORMATO_DATA_CURTA);
            String dataFinal = DataHelper.format(periodoSelecionado.getDtFinal(), FORMATO_DATA_CURTA);
            adapter2.insert(String.format("%s - %s", dataInicial, dataFinal), 0);

            // Re-setting the adapter brings the new label into view; should the spinner report it
            // as selected, the "-" check in its listener prevents a second load.
            periodoSpinner.setAdapter(adapter2);
            // The custom range is not a preset, so SELECIONE is recorded instead of the label.
            filtroAtual = SELECIONE;
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel, the previous selection is restored. When filtroAtual is blank or a custom
            // label, index 0 is used instead, or index 1 if index 0 is the blank placeholder. For
            // example, a list of "", _ULTIMA, ... restores _ULTIMA. Other result codes do nothing.
            if (StringHelper.isBlank(filtroAtual) || filtroAtual.contains("-")) {
                filtroAtual = adapter2.getItem(0);
                if (StringHelper.isBlank(filtroAtual))
                    filtroAtual = adapter2.getItem(1);
            }
            periodoSpinner.setSelection(adapter2.getPosition(filtroAtual));
        }
    }

    /**
     * Turns a period label into a ListAutorizacaoParams date range ending now.
     */
    private class FiltroPorPeriodo {

        private final String opcao;

        public FiltroPorPeriodo(String opcao) {
            this.opcao = opcao;
        }

        public ListAutorizacaoParams filtrar() {
            ListAutorizacaoParams params;
            Date dataInicial = null, dataFinal = null;
            final Calendar calendar = Calendar.getInstance();

            // SELECIONE leaves filtroAtual alone, so a cancelled picker can restore the previous
            // preset.
            if (!SELECIONE.equalsIgnoreCase(opcao))
                filtroAtual = opcao;

            if (SELECIONE.equalsIgnoreCase(opcao)) {
                // Opens the picker; the params returned carry no dates, and the caller skips
                // loading for this option.
                selecionarPeriodo();
            } else {
                if (_ULTIMA.equalsIgnoreCase(opcao)) {
                    // sem filtro de datas
                } else {
                    // Calendar.add moves back from the current time, which stays as dataFinal. A
                    // label matching no preset, such as a custom range, yields no dates at all.
                    if (_3_MESES.equalsIgnoreCase(opcao)) {
                        dataFinal = calendar.getTime();

                        calendar.add(Calendar.MONTH, -3);
                        dataInicial = calendar.getTime();
                    } else if (_6_MESES.equalsIgnoreCase(opcao)) {
                        dataFinal = calendar.getTime();

                        calendar.add(Calendar.MONTH, -6);
                        dataInicial = calendar.getTime();
                    } else if (_30_DIAS.equalsIgnoreCase(opcao)) {
                        dataFinal = calendar.getTime();

                        calendar.add(Calendar.DATE, -30);
                        dataInicial = calendar.getTime();
                    }
                }
            }

            params = new ListAutorizacaoParams(dataInicial, dataFinal);
            return params;
        }
    }

    private class ListAutorizacaoParams {

        private Map<String, String> urlParams;

        public ListAutorizacaoParams(Date dataInicial, Date dataFinal) {
            // A key is added only for a non-null date, both formatted with
            // DataHelper.FormatoData.YYYYtcMMtcDD.
            urlParams = new HashMap<>();

            if (dataInicial != null)
                urlParams.put("data_inicio", DataHelper.format(dataInicial, DataHelper.FormatoData.YYYYtcMMtcDD));

            if (dataFinal != null)
                urlParams.put("data_fim", DataHelper.format(dataFinal, DataHelper.FormatoData.YYYYtcMMtcDD));
        }

        public Map<String, String> get() {
            return urlParams;
        }
    }

    private class FiltroLocal {

        /**
         * Builds a new adapter from the full autorizacoes on each call, so each selection is
         * applied fresh, never on top of an earlier filter.
         */
        public void filtrar() {
            String opcaoBeneficiario = (String) beneficiarioSpinner.getSelectedItem();
            String opcaoSituacao = (String) situacoesSpinner.getSelectedItem();
            // autorizacoes stays null until the first successful load; a selection made before
            // that has nothing to filter yet.
            if (autorizacoes == null)
                return;
            List<Autorizacao> listAutorizacao = autorizacoes;

            boolean isTodosBeneficiarios = TODOS.equalsIgnoreCase(opcaoBeneficiario);
            boolean isTodasSitutacoes = TODAS.equalsIgnoreCase(opcaoSituacao);

            // When both selections are the "all" labels, the full list is shown unchanged.
            if (!isTodosBeneficiarios || !isTodasSitutacoes) {
                List<Autorizacao> listAutorizacao2 = new ArrayList<>();
                for (Autorizacao autorizacao2 : listAutorizacao) {
                    // Wraps the item's status and looks it up with indexOf, which relies on
                    // AutorizacaoStatus.equals. While any filter is active, items whose status is
                    // not in the list are dropped. autorizacaoStatus is assigned before
                    // autorizacoes in onPostExecute, so it is set here.
                    AutorizacaoStatus autorizacaoStatus2
                            = new AutorizacaoStatus(autorizacao2.getStatus());
                    int position = autorizacaoStatus.indexOf(autorizacaoStatus2);

                    if (position >= 0) {
                        AutorizacaoStatus autorizacaoStatus1 = autorizacaoStatus.get(position);
                        // Both filters: the status description and the beneficiary name must
                        // match, each compared case-insensitively.
                        if (!isTodosBeneficiarios && !isTodasSitutacoes) {
                            if (autorizacaoStatus1.getDescricao().equalsIgnoreCase(opcaoSituacao) && opcaoBeneficiario.equalsIgnoreCase(autorizacao2.getNomeBeneficiario()))
                                listAutorizacao2.add(autorizacao2);
                        } else if (!isTodosBeneficiarios) {
                            if (opcaoBeneficiario.equalsIgnoreCase(autorizacao2.getNomeBeneficiario()))
                                listAutorizacao2.add(autorizacao2);
                        } else if (autorizacaoStatus1.getDescricao().equalsIgnoreCase(opcaoSituacao)) {
                            listAutorizacao2.add(autorizacao2);
                        }
                    }
                }
                listAutorizacao = listAutorizacao2;
            }

            ListAutorizacaoAdapter adapter = new ListAutorizacaoAdapter(getActivity(), listAutorizacao, autorizacaoStatus);

            stickyListHeadersListView.setAdapter(adapter);
        }
    }

    private class ListAutorizacaoStatusParams {

        private final Map<String, String> urlParams;

        public ListAutorizacaoStatusParams() {
            // Parameters for listarStatus, built from the operator id and the login of the
            // GrupoFamiliaTO that GrupoFamiliaDAO.findLogado returns; that login fills both
            // x_matricula and x_login. It is constructed inside doInBackground, so the DAO read
            // runs off the main thread.
            String idOperadora = customizacaoCliente.getIdOperadora();

            GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getContext());
            GrupoFamiliaTO grupoFamiliaTO = grupoFamiliaDAO.findLogado();
            urlParams = new HashMap<>();
            urlParams.put("id_operadora", idOperadora);
            urlParams.put("x_matricula", grupoFamiliaTO.getLoginTO().getLOGIN());
            urlParams.put("x_login", grupoFamiliaTO.getLoginTO().getLOGIN());
            urlParams.put("x_id_sistema_interno", "");
        }

        public Map<String, String> get() {
            return urlParams;
        }
    }

    class Processo extends AsyncTask<Void, String, Boolean> {

        private RetornoListaComCriticaGenericWS<Autorizacao, CriticaTO> retornoWS;
        private ListAutorizacaoParams param;
        private RetornoListaComCriticaGenericWS<AutorizacaoStatus, CriticaTO> retornoStatusWS;

        public Processo(final ListAutorizacaoParams param) {
            this.param = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the background work.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // When offline, nothing is requested and false leads to the retry dialog.
                if (FragmentExtended.isOnline(getActivity())) {
                    try {
                        final Date start = new Date();
                        final String setupTag = TAG;

                        final ObjectMapper MAPPER = ProcessoConfiguracao.mapper;
                        JavaType statusType, type;

                        // Jackson needs the full generic type to deserialize the wrapper with
                        // AutorizacaoStatus items and CriticaTO entries.
                        statusType = MAPPER.getTypeFactory().constructParametricType(
                                RetornoListaComCriticaGenericWS.class,
                                AutorizacaoStatus.class,
                                CriticaTO.class);

                        String baseUrlAutorizacao = customizacaoCliente.getUrlBaseAutorizacao();
                        String urlListarStatus = "listarStatus";
                        String url1 = baseUrlAutorizacao + urlListarStatus;

                        // The status request goes first; any exception here skips the list request
                        // and the task returns false.
                        String jsonStatus = new RequestHelper(getContext()).post(setupTag, url1, new ListAutorizacaoStatusParams().get());
                        retornoStatusWS = MAPPER.readValue(jsonStatus, statusType);

                        type = MAPPER.getTypeFactory().constructParametricType(
                                RetornoListaComCriticaGenericWS.class,
                                Autorizacao.class,
                                CriticaTO.class);

                        String urlListarAutorizacoes = "listarAutorizacoes";
                        String url = customizacaoCliente.getUrlBaseAutorizacao() + urlListarAutorizacoes;

                        // Sends the date parameters chosen for this load.
                        String json = new RequestHelper(getContext()).post(setupTag, url, param.get());
                        retornoWS = MAPPER.readValue(
                                json,
                                type);
                        RequestHelper.fakeDelay(start);

                        // True only when both responses were read and parsed.
                        return true;
                    } catch (UnknownHostException e) {
                        LogHelper.log(e);
                    }
                }
            } catch (Exception ex) {
                LogHelper.log(ex);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // A cancelled task leaves the views to the newer load.
            if (isCancelled())
                return;

            // On failure the retry dialog reloads through refresh, which requests no date range.
            if (!success) {
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refresh();
                    }
                };
                AlertAndroid.showRetryDialog(getActivity(), okListener);
            } else {
                // Critica entries are shown when the status response reports failure, but
                // processing still goes on with whatever data it holds.
                if (!retornoStatusWS.getStatus()) {
                    AlertAndroid.showCriticaDialog(getContext(), retornoStatusWS.getCriticaList());
                }
                autorizacaoStatus = Collections.emptyList();

                if (retornoStatusWS.getData() != null && !retornoStatusWS.getData().isEmpty())
                    autorizacaoStatus = retornoStatusWS.getData();

                // TODAS comes first, then descriptions in the order the server sent them; the new
                // adapter starts at position 0, TODAS.
                List<String> descricaoSitutacao = new ArrayList<>();
                descricaoSitutacao.add(TODAS);
                for (AutorizacaoStatus status : autorizacaoStatus) {
                    descricaoSitutacao.add(status.getDescricao());
                }
                CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(getContext(),
                        android.R.layout.simple_spinner_item, descricaoSitutacao);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                situacoesSpinner.setAdapter(dataAdapter);

                stickyListHeadersListView.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                offlineView.setVisibility(View.GONE);
                fundoColorido.setVisibility(View.VISIBLE);
                // Sorted in place by beneficiary name ascending, then by dtSolicitacao newest
                // first. For example, A older, A newer, B becomes A newer, A older, B.
                autorizacoes = new ArrayList<>();
                if (retornoWS.getData() != null && !retornoWS.getData().isEmpty()) {
                    autorizacoes = retornoWS.getData();
                    Collections.sort(autorizacoes, new Comparator<Autorizacao>() {
                        @Override
                        public int compare(Autorizacao a1, Autorizacao a2) {
                            int result = a1.getNomeBeneficiario().compareTo(a2.getNomeBeneficiario());
                            if (result != 0)
                                return result;

                            return a2.getDtSolicitacao().compareTo(a1.getDtSolicitacao());
                        }
                    });
                } else {
                    // The getParent check adds the empty view only once across repeated empty
                    // loads.
                    stickyListHeadersListView.setEmptyView(emptyView);
                    if (emptyView.getParent() == null) {
                        ViewGroup parent = (ViewGroup) stickyListHeadersListView.getParent();
                        parent.addView(emptyView);
                    }
                }

                // Built from the unfiltered list, so earlier spinner selections are not reapplied;
                // the beneficiary spinner reads this adapter, so it must be rebuilt after
                // setAdapter.
                ListAutorizacaoAdapter adapter = new ListAutorizacaoAdapter(getActivity(), autorizacoes, autorizacaoStatus);

                stickyListHeadersListView.setAdapter(adapter);
                buildBeneficiarioSpinner();
                // Invalidating the menu calls onCreateOptionsMenu again, which now inflates the
                // search item.
                isLoaded = true;
                FragmentActivity activity = getActivity();
                activity.invalidateOptionsMenu();
            }

        }
    }

}
