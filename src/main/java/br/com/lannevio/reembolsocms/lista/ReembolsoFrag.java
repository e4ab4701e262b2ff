package br.com.lannevio.reembolsocms.lista;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.reembolsocms.ConfiguracaoReembolsoPrefs;
import br.com.lannevio.reembolsocms.inclusao.TermosActivity;
import br.com.lannevio.reembolsocms.to.ConfiguracaoTO;
import br.com.lannevio.reembolsocms.to.ReembolsoWrapper;
import br.com.lannevio.reembolsocms.to.TermosTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.CriticaTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.lannevio.util.RetornoMensageriaWS;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class ReembolsoFrag extends FragmentExtended {

    /**
     * Assigned only after a successful load with accepted terms, so it is null until then;
     * initTabs reads it.
     */
    private StatusReembolsoTabAdapter adapter;
    private ViewPager mPager;
    /**
     * Current background load, kept so a new load or onDestroy can cancel it.
     */
    private ProcessoGrupoStatus processoGrupoStatus;
    private BroadcastReceiver refreshReembolso;
    private View progress;
    private ActionBar actionBar;
    /**
     * Read from the "idRegistroParam" argument; stays null when no arguments are set.
     */
    private String idRegistro;
    private boolean aceitouTermos = false;
    private View offlineView;
    /**
     * Non-null only while waiting for connectivity; cleared once online so onDestroy does not
     * unregister it a second time.
     */
    private BroadcastReceiver onConnectReceiver;
    /**
     * Request code for TermosActivity, checked in onActivityResult.
     */
    private static int TERMO_RESULT = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.ly_tab, null);
        mPager = (ViewPager) _view.findViewById(br.com.lannevio.mutua.R.id.pager);
        progress = _view.findViewById(br.com.lannevio.mutua.R.id.progress);
        // The spinner shows from the start; waitConnection hides it if the device is offline.
        progress.setVisibility(View.VISIBLE);
        offlineView = _view.findViewById(R.id.layout_offline);

        if (getArguments() != null) {
            this.idRegistro = getArguments().getString("idRegistroParam");
        }

        // Offline: show the retry panel instead of loading.
        if (!isOnline()) {
            waitConnection();
        } else {
            refresh();
        }


        // A refresh broadcast hides the tabs and pager, then restarts the load the same way
        // refresh() does.
        refreshReembolso = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                hideTabs();
                mPager.setVisibility(View.GONE);

                if (processoGrupoStatus != null) {
                    processoGrupoStatus.cancel(true);
                }

                processoGrupoStatus = new ProcessoGrupoStatusImpl(getActivity());
                AsynctaskHelper.executeAsyncTask(processoGrupoStatus);
            }
        };
        // Registered with LocalBroadcastManager, so only in-app broadcasts reach it; it is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReembolso, new IntentFilter(Actions.getRefreshReembolso()));

        // adiciona o menu ao fragment
        setHasOptionsMenu(true);

        return _view;
    }

    /**
     * Returns the action bar to standard navigation so the tab strip disappears while a reload
     * runs.
     */
    private void hideTabs() {
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * Needs adapter assigned first. It switches the action bar to tab mode and links tabs and
     * pager both ways: tapping a tab moves the pager, and swiping selects the tab.
     */
    private void initTabs() {
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        mPager.setVisibility(View.VISIBLE);

        ActionBar.TabListener listener = new ActionBar.TabListener() {
            public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
                // Nao Implementado
            }

            public void onTabSelected(ActionBar.Tab arg0, FragmentTransaction arg1) {
                mPager.setCurrentItem(arg0.getPosition());
            }

            public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
                // Nao Implementado
            }

        };

        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // Old tabs are cleared first, so a reload with 3 groups ends with 3 tabs rather than 6.
        actionBar.removeAllTabs();
        // Set tabs on actionbar
        for (int i = 0; i < adapter.getCount(); i++) {
            actionBar.addTab(actionBar.newTab().setText(adapter.getPageTitle(i)).setTabListener(listener));
        }


    }

    /**
     * Registers a system connectivity receiver, wires the retry button, and swaps the spinner for
     * the offline panel.
     */
    public void waitConnection() {
        onConnectReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Connectivity broadcasts also arrive on disconnects, so the online state is
                // checked again before loading.
                if (FragmentExtended.isOnline(getActivity())) {
                    offlineView.setVisibility(View.GONE);

                    refresh();

                    // Unregistered after the first successful reconnection, so later network
                    // changes do not start more loads.
                    getActivity().unregisterReceiver(onConnectReceiver);
                    onConnectReceiver = null;
                }
            }
        };

        getActivity().registerReceiver(onConnectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        AQuery aq = new AQuery(offlineView);
        aq.id(R.id.button_tente_novamente).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry loads only when the online check passes.
                if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                    refresh();
                }
            }
        });

        progress.setVisibility(View.GONE);
        offlineView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels the previous task before starting a new one, so its result is dropped by the
     * isCancelled check in onPostExecute.
     */
    private void refresh() {
        if (processoGrupoStatus != null) {
            processoGrupoStatus.cancel(true);
        }
        processoGrupoStatus = new ProcessoGrupoStatusImpl(getActivity());
        AsynctaskHelper.executeAsyncTask(processoGrupoStatus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (processoGrupoStatus != null) {
            processoGrupoStatus.cancel(true);
        }

        if (processoGrupoStatus != null) {
            processoGrupoStatus.cancel(true);
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReembolso);

        if (onConnectReceiver != null) {
            getActivity().unregisterReceiver(onConnectReceiver);
        }

    }

    /**
     * UI side of the load: the ProcessoGrupoStatus parent returns success in onPostExecute and
     * exposes the parsed configuration, terms, groups and reimbursements through getters.
     */
    private class ProcessoGrupoStatusImpl extends ProcessoGrupoStatus {

        public ProcessoGrupoStatusImpl(Context context) {
            super(context);
        }

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            offlineView.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Boolean isOk) {
            // A cancelled task leaves the UI alone because a newer load now owns it.
            if (!isCancelled()) {
                progress.setVisibility(View.GONE);
                getFragmentManager().beginTransaction();
                // A failed request shows a retry dialog that calls refresh().
                if (isOk == false) {
                    AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            refresh();
                        }
                    });
                } else {
                    RetornoListaComCriticaGenericWS<ConfiguracaoTO, CriticaTO> retornoConfiguracao = getConfiguracaoParsed();
                    RetornoListaComCriticaGenericWS<TermosTO, CriticaTO> retornoTermo = getTermosParsed();
                    RetornoMensageriaWS<GrupoStatus, CriticaMensageriaTO> retornoGrupos = getGrupoStatus();
                    RetornoMensageriaWS<ReembolsoWrapper, CriticaMensageriaTO> retornoReembolsos = getExtratos();


                    // A configuration error is checked first, then a group error; terms and data
                    // are handled only when neither failed.
                    if ((retornoConfiguracao != null) && (!retornoConfiguracao.getStatus())) {
                        CriticaFrag criticaFrag = new CriticaFrag();
                        Bundle arguments = new Bundle();
                        ArrayList<CriticaTO> lista = new ArrayList<>();
                        if (retornoConfiguracao.getCriticaList() != null) {
                            // The errors are copied into a new list, so a null error list produces
                            // an empty one.
                            lista.addAll(retornoConfiguracao.getCriticaList());
                        }
                        arguments.putSerializable("criticaTOList", lista);
                        arguments.putSerializable("criticaCloseActivityParam", true);

                        criticaFrag.setArguments(arguments);
                        getFragmentManager().beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
                    } else if ((retornoGrupos != null) && (!retornoGrupos.getStatus())) {
                        CriticaFrag criticaFrag = new CriticaFrag();
                        Bundle arguments = new Bundle();
                        List<CriticaMensageriaTO> lista = new ArrayList<>();
                        if (retornoGrupos.getCriticaList() != null) {
                            lista.addAll(retornoGrupos.getCriticaList());
                        }
                        // The raw ArrayList cast is needed because the list is declared as List,
                        // and putSerializable needs a Serializable value.
                        arguments.putSerializable("criticaTOList", (ArrayList) lista);
                        arguments.putSerializable("criticaCloseActivityParam", true);
                        criticaFrag.setArguments(arguments);
                        getFragmentManager().beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
                    } else {

                        // If the terms are not accepted, TermosActivity opens and its result comes
                        // back in onActivityResult.
                        aceitouTermos = retornoTermo.getStatus();
                        if (!aceitouTermos) {
                            Intent it = new Intent(getActivity(), TermosActivity.class);
                            startActivityForResult(it, TERMO_RESULT);
                        } else {
                            // Saves the first configuration entry to preferences. This assumes the
                            // configuration result is present and has at least one item.
                            ConfiguracaoReembolsoPrefs.set(ReembolsoFrag.this.getContext(), retornoConfiguracao.getData().get(0));
                            List<GrupoStatus> grupoStatuses = new ArrayList<>();

                            GrupoStatus all = new GrupoStatus();
                            all.setDescricao(getString(R.string.todos));
                            all.setReembolsoListTO(retornoReembolsos.getData().get(0).getListReembolsoTO());
                            grupoStatuses.add(all);

                            grupoStatuses.addAll(retornoGrupos.getData());
                            adapter = new StatusReembolsoTabAdapter(getActivity(), getActivity().getSupportFragmentManager(), grupoStatuses);
                            adapter.notifyDataSetChanged();
                            // initTabs runs after the adapter is assigned because it reads
                            // adapter.getCount for the tab titles.
                            initTabs();
                            mPager.setAdapter(adapter);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from the terms screen starts the load again. Any other result code or
        // request code finishes the host activity.
        if (resultCode == Activity.RESULT_OK && requestCode == TERMO_RESULT) {
            refresh();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Factory that attaches the given arguments, such as "idRegistroParam", before the fragment is
     * used.
     */
    public static ReembolsoFrag newInstance(Bundle arguments) {
        ReembolsoFrag fragUsuariosAutorizados = new ReembolsoFrag();
        fragUsuariosAutorizados.setArguments(arguments);
        return fragUsuariosAutorizados;
    }

}
