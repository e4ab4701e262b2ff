/*
 * Loads refund records and their status groups for a chosen period, then shows them in a
 * sticky-header list that can be narrowed locally by beneficiary and by status. onCreateView wires
 * the views and spinners, then either starts a load or waits for connectivity. Each load runs in a
 * ProcessoGrupoStatusImpl; its onPostExecute sorts the records, rebuilds both filter spinners,
 * sets the list adapter and may open the detail of the record whose key came in the arguments.
 * Changing the period spinner starts a new load, and its last entry opens a date-range screen
 * whose result also starts a load. reembolsoList and grupoStatusList are written by each
 * successful load and read by filterLocal.
 */
package br.com.lannevio.reembolsoextrato.lista;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.autorizacao.AutorizacaoPeriodoActivity;
import br.com.lannevio.autorizacao.IPeriodo;
import br.com.lannevio.autorizacao.Periodo;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.reembolsoextrato.detalhe.DetalheReembolsoActivity;
import br.com.lannevio.reembolsoextrato.model.GrupoStatus;
import br.com.lannevio.reembolsoextrato.model.PeriodoFiltro;
import br.com.lannevio.reembolsoextrato.model.Reembolso;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.util.CustomSpinnerAdapter;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ReembolsoFrag extends FragmentExtended {

    /**
     * Fixed first entry of both filter spinners; when it is selected (compared
     * case-insensitively), that filter accepts every record.
     */
    private final String TODOS = "Todos";

    private View progress, emptyView, filtroView;
    private View offlineView;
    private BroadcastReceiver onConnectReceiver;

    private StickyListHeadersListView listView;

    private Spinner spinnerBeneficiario, spinnerStatus, spinnerPeriodo;

    private ReembolsoAdapter adapter;

    /**
     * Assigned in onPostExecute before the filter spinners receive their adapters, so filterLocal,
     * which only the spinner listeners call, finds it set.
     */
    private List<Reembolso> reembolsoList;
    private List<GrupoStatus> grupoStatusList;
    private ProcessoGrupoStatus processoGrupoStatus;

    /**
     * Record key taken from the arguments; once a loaded record with this key has been opened, the
     * field is cleared so later reloads don't open it again.
     */
    private String idRegistro;
    /**
     * Starts true so the selection the period spinner reports for its first adapter is swallowed
     * instead of starting a second load; onActivityResult sets it again before re-setting the
     * adapter.
     */
    boolean atualizacaoAutomatica = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ly_listagem_reembolso_extrato, null);

        final CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());

        progress = rootView.findViewById(br.com.lannevio.mutua.R.id.progress);
        progress.setVisibility(View.VISIBLE);

        offlineView = rootView.findViewById(R.id.layout_offline);

        listView = (StickyListHeadersListView) rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen opens only when the connectivity check passes; the tapped
                // record goes under "Reembolso.PARAM", the same key used by the automatic open in
                // onPostExecute.
                boolean onlineWithPopup = FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager());
                if (onlineWithPopup) {
                    final Reembolso itemAtPosition = (Reembolso) listView.getItemAtPosition(position);
                    Intent detalhes = new Intent(getActivity(), DetalheReembolsoActivity.class);
                    detalhes.putExtra("Reembolso.PARAM", itemAtPosition);
                    startActivity(detalhes);
                }
            }
        });

        emptyView = rootView.findViewById(android.R.id.empty);
        // This panel is shown by filterLocal whenever no record passes both filters.
        final AQuery aQuery = new AQuery(emptyView);
        aQuery.id(R.id.image).image(R.drawable.help_refund);
        aQuery.id(R.id.textview_titulo).text(R.string.nao_existem_reembolsos_exibir);

        spinnerBeneficiario = (Spinner) rootView.findViewById(R.id.spinner_beneficiario);
        spinnerStatus = (Spinner) rootView.findViewById(R.id.spinner_status);
        spinnerPeriodo = (Spinner) rootView.findViewById(R.id.spinner_periodo);

        // Shared by the beneficiary and status spinners: any change re-filters the already loaded
        // list without a network call.
        final AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                filterLocal();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        };

        spinnerBeneficiario.setOnItemSelectedListener(onItemSelectedListener);
        spinnerStatus.setOnItemSelectedListener(onItemSelectedListener);

        // The adapter is set before the listener, but Spinner still reports its initial selection
        // after layout, which atualizacaoAutomatica absorbs.
        fillPeriodo();
        spinnerPeriodo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (atualizacaoAutomatica) {
                    atualizacaoAutomatica = false;
                    return;
                }

                final String textoPeriodo = getString(R.string.autorizacao_selecione);
                // The last entry opens the date-range picker; any other entry's label, including a
                // custom range label inserted at index 0 by onActivityResult, is passed to
                // PeriodoFiltro as text.
                if (textoPeriodo.equals(spinnerPeriodo.getSelectedItem())) {
                    abreDatas();
                } else {
                    refresh(new PeriodoFiltro(spinnerPeriodo.getSelectedItem().toString()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        filtroView = rootView.findViewById(R.id.layout_filtro);
        filtroView.setBackgroundColor(customizacaoCliente.getFontColor90Porcento());
        if (getArguments() != null)
            idRegistro = getArguments().getString("idRegistroParam");


        // Offline, the fragment shows the retry panel and waits; online, it loads at once with a
        // default PeriodoFiltro.
        if (!isOnline()) waitConnection();
        else refresh(new PeriodoFiltro());

        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * An empty Periodo is handed to the range screen; its result comes back through
     * onActivityResult, which does not check the request code 0.
     */
    private void abreDatas() {
        Intent it = new Intent(getActivity(), AutorizacaoPeriodoActivity.class);
        Bundle b = new Bundle();
        Periodo periodo = new Periodo();
        b.putSerializable("periodo", periodo);
        it.putExtras(b);
        startActivityForResult(it, 0);
    }

    /**
     * The receiver reacts to connectivity broadcasts; the first one that finds the device online
     * hides the offline panel, loads, unregisters itself and nulls the field so onDestroy won't
     * unregister it again.
     */
    public void waitConnection() {
        onConnectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (FragmentExtended.isOnline(getActivity())) {
                    offlineView.setVisibility(View.GONE);
                    refresh(new PeriodoFiltro());
                    getActivity().unregisterReceiver(onConnectReceiver);
                    onConnectReceiver = null;
                }
            }
        };
        getActivity().registerReceiver(onConnectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        AQuery aQuery = new AQuery(offlineView);
        aQuery.id(R.id.button_tente_novamente).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean onlineWithPopup = FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager());
                if (onlineWithPopup)
                    refresh(new PeriodoFiltro());
            }
        });

        // The spinner of progress is swapped for the offline panel until a broadcast or the retry
        // button starts a load.
        progress.setVisibility(View.GONE);
        offlineView.setVisibility(View.VISIBLE);

    }

    /**
     * Cancelling the running load, together with the isCancelled check in onPostExecute, keeps
     * only the newest period's result on screen.
     */
    private void refresh(PeriodoFiltro periodoFiltro) {
        if (processoGrupoStatus != null)
            processoGrupoStatus.cancel(true);

        processoGrupoStatus = new ProcessoGrupoStatusImpl(getActivity(), periodoFiltro);

        processoGrupoStatus.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Only the UI side lives here; the background work and the results read by getGrupoStatus and
     * getExtratos come from ProcessoGrupoStatus.
     */
    private class ProcessoGrupoStatusImpl extends ProcessoGrupoStatus {

        public ProcessoGrupoStatusImpl(Context context, PeriodoFiltro periodoFiltro) {
            super(context, periodoFiltro);
        }

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            offlineView.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (isCancelled()) return;
            progress.setVisibility(View.GONE);

            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            // On failure only an error dialog is added; the list, spinners and stored data keep
            // their previous state.
            if (!success) {
                transaction.add(AlertDialogFragment.newInstance(null, null,
                        Integer.valueOf(R.string.falha_acesso_servidor)),
                        "AlertDialogFragment").commitAllowingStateLoss();

            } else {
                final RetornoMensageriaWS<GrupoStatus, CriticaMensageriaTO> grp = getGrupoStatus();
                final RetornoMensageriaWS<Reembolso, CriticaMensageriaTO> reembolso = getExtratos();

                reembolsoList = reembolso.getData();
                grupoStatusList = grp != null && grp.getData() != null
                        ? grp.getData() : new ArrayList<GrupoStatus>();
                // Orders by beneficiary name ascending and, within the same name, newest inclusion
                // date first: Ana with dates 1 and 3 and Bia with date 2 end up as Ana 3, Ana 1,
                // Bia 2.
                Collections.sort(reembolsoList, new Comparator<Reembolso>() {
                    @Override
                    public int compare(Reembolso lhs, Reembolso rhs) {
                        int beneficiario = lhs.getNomeBeneficiario().compareTo(rhs.getNomeBeneficiario());
                        if (beneficiario == 0)
                            return rhs.getDataInclusao().compareTo(lhs.getDataInclusao());
                        return beneficiario;
                    }
                });

                fillStatus();
                fillBeneficiario();

                filtroView.setVisibility(View.VISIBLE);
                // When the status-group call reports a failed status, its messages are shown in a
                // CriticaFrag and no list adapter is set; otherwise the whole sorted list is
                // shown.
                if (grp != null && !grp.getStatus()) {
                    final Fragment criticaFrag = CriticaFrag.getInstance(grp.getCriticaList());
                    getFragmentManager().beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
                } else {


                    adapter = new ReembolsoAdapter(getActivity(), reembolsoList,
                            grupoStatusList);
                    listView.setAdapter(adapter);

                    // The record is matched by its key, only the first match is opened, and the
                    // key is then dropped.
                    if (idRegistro != null) {
                        for (Reembolso item : reembolsoList) {
                            if (item.getChaveReembolso().equals(idRegistro)) {
                                Intent it = new Intent(ReembolsoFrag.this.getContext(), DetalheReembolsoActivity.class);
                                it.putExtra("Reembolso.PARAM", item);
                                startActivity(it);

                                idRegistro = null;

                                break;
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Stops a load still running and unregisters the connectivity receiver if it never saw a
     * connection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (processoGrupoStatus != null)
            processoGrupoStatus.cancel(true);
        if (onConnectReceiver != null)
            getActivity().unregisterReceiver(onConnectReceiver);
    }


    private void fillBeneficiario() {
        final Set<String> benefSet = new LinkedHashSet<String>();
        benefSet.add(TODOS);
        final Set<String> filtroBeneficiario = new TreeSet<String>();
        for (Reembolso reembolso : reembolsoList) {
            filtroBeneficiario.add(reembolso.getNomeBeneficiario());
        }

        benefSet.addAll(filtroBeneficiario);

        final ArrayList<String> beneficios = new ArrayList<String>(benefSet);
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getContext(),
                android.R.layout.simple_spinner_item, beneficios);
        spinnerBeneficiario.setAdapter(adapter);
    }

    /**
     * Options come from the status-group descriptions, not from the records, sorted and
     * deduplicated the same way as the beneficiary list.
     */
    private void fillStatus() {
        final Set<String> statusSet = new LinkedHashSet<String>();
        statusSet.add(TODOS);
        final Set<String> filtroStatus = new TreeSet<String>();
        for (GrupoStatus grupoStatus : grupoStatusList) {
            filtroStatus.add(grupoStatus.getDescricao());
        }

        statusSet.addAll(filtroStatus);

        final ArrayList<String> statusList = new ArrayList<String>(statusSet);
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getContext(),
                android.R.layout.simple_spinner_item, statusList);
        spinnerStatus.setAdapter(adapter);
    }

    /**
     * Five fixed entries, the last one opening the date-range picker; onActivityResult may later
     * put a custom range label in front of them.
     */
    private void fillPeriodo() {
        final List<String> list = new ArrayList<String>();
        list.add(getString(R.string.autorizacao_recentes));
        list.add(getString(R.string.autorizacao_30_dias));
        list.add(getString(R.string.autorizacao_3_meses));
        list.add(getString(R.string.autorizacao_6_meses));
        list.add(getString(R.string.autorizacao_selecione));

        final CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getContext(),
                android.R.layout.simple_spinner_item, list);
        spinnerPeriodo.setAdapter(adapter);
    }

    /**
     * A record is kept only if it matches both spinners; an empty result shows emptyView and hides
     * the list, otherwise the list gets a new adapter over the filtered records.
     */
    private void filterLocal() {
        final List<Reembolso> filtrado = new ArrayList<Reembolso>();
        for (Reembolso reembolso : reembolsoList) {
            boolean atendeStatus = atendeStatus(reembolso);
            boolean atendeBenef = atendeBeneficiario(reembolso);

            if (atendeStatus && atendeBenef) {
                filtrado.add(reembolso);
            }
        }


        if (filtrado.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new ReembolsoAdapter(getActivity(), filtrado, grupoStatusList));
        }

    }

    private boolean atendeBeneficiario(Reembolso reembolso) {
        final String selected = (String) spinnerBeneficiario.getSelectedItem();
        if (TODOS.equalsIgnoreCase(selected))
            return true;

        return selected.equalsIgnoreCase(reembolso.getNomeBeneficiario());
    }

    private boolean atendeStatus(Reembolso reembolso) {
        final String selected = (String) spinnerStatus.getSelectedItem();
        if (TODOS.equalsIgnoreCase(selected))
            return true;

        // The selected label, built by fillStatus from group descriptions, is compared with the
        // record's own status description.
        return selected.equalsIgnoreCase(reembolso.getStatusDescricao());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed range is handled; a cancelled picker leaves the period spinner and the
        // loaded data unchanged.
        if (resultCode == Activity.RESULT_OK) {
            IPeriodo periodo = (IPeriodo) data.getSerializableExtra("periodo");

            refresh(new PeriodoFiltro(periodo.getDtInicial(), periodo.getDtFinal()));

            CustomSpinnerAdapter adapter = (CustomSpinnerAdapter) spinnerPeriodo.getAdapter();

            // A custom date range shown earlier is replaced by the new one
            if (adapter.getItem(0).contains("-"))
                adapter.remove(adapter.getItem(0));

            // The range is shown as day and month only, so 5 January to 20 February becomes "05/01
            // - 20/02".
            String text = String.format("%s - %s",
                    DataHelper.format(periodo.getDtInicial(), "dd/MM"),
                    DataHelper.format(periodo.getDtFinal(), "dd/MM"));
            // Placed at index 0, where re-setting the adapter shows it as the selected entry.
            adapter.insert(text, 0);

            // The load for this range has already started, so the selection callback caused by
            // re-setting the adapter must be swallowed.
            atualizacaoAutomatica = true;
            spinnerPeriodo.setAdapter(adapter);
        }
    }

    /**
     * The bundle may carry "idRegistroParam", the key of a record whose detail opens right after
     * the first successful load.
     */
    public static ReembolsoFrag newInstance(Bundle bundle) {

        ReembolsoFrag reembolsoFrag = new ReembolsoFrag();
        reembolsoFrag.setArguments(bundle);

        return reembolsoFrag;
    }
}
