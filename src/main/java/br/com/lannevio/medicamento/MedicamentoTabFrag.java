/*
 * Shows two medicine pages in a ViewPager: a search against the remote service and the list saved
 * on the device. The pages are mirrored by tabs in the host's action bar. Choosing a tab moves the
 * pager, and swiping a page selects the tab. The tabs are removed again when the view is
 * destroyed. In the search page, a button stores the typed term locally and then runs one
 * background request at a time. That request fills the list, shows the empty text or shows an
 * error dialog, and a tap on a row opens the detail in online mode.
 */
package br.com.lannevio.medicamento;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.PesquisaMedicamentoDAO;
import br.com.lannevio.persistencia.po.PesquisaMedicamentoPO;
import br.com.lannevio.to.MedicamentoTO;
import br.com.lannevio.to.PesquisaMedicamentoTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abas dos medicamentos: a busca no servico e a lista guardada no aparelho, espelhadas nas abas da
 * action bar como em GuiaTabFrag.
 */
public class MedicamentoTabFrag extends FragmentExtended {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_tab, null);

        final ViewPager pager = view.findViewById(R.id.pager);
        // The page instances are built anew on every onCreateView and handed out by getItem. Index
        // i here must match index i in titulos, since tab position and page position are used as
        // the same number.
        final Fragment[] paginas = new Fragment[]{new PesquisaFrag(), new MedicamentoFavoritoFrag()};
        final int[] titulos = new int[]{R.string.buscar, R.string.medicamento_minha_lista};
        // The child fragment manager ties the pages to this fragment's lifetime rather than the
        // activity's.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return paginas[position];
            }

            @Override
            public int getCount() {
                return paginas.length;
            }
        });

        // This assumes the host is an AppCompatActivity with a support action bar; any other host
        // makes the cast or the next call fail.
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Only selection matters: the tab's position becomes the pager's current item.
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }
        };
        // This is the other half of the sync, so a swipe also moves the highlighted tab.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });
        // The tabs are added after both listeners exist and in the order of titulos, so tab 0 is
        // the search page and tab 1 is the saved list.
        for (int titulo : titulos) {
            actionBar.addTab(actionBar.newTab().setText(titulo).setTabListener(tabListener));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The action bar belongs to the activity, so without this the tabs and the tab mode would
        // stay on screens shown after this one.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.removeAllTabs();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * Busca medicamentos pelo termo; o ultimo termo buscado volta preenchido. O toque abre o detalhe
     * em modo online (com o subsidio).
     */
    public static class PesquisaFrag extends FragmentExtended {

        private static final String TAG = "PesquisaMedicamento";

        private EditText campoBusca;
        private ListView listView;
        private AQuery aq;
        private Processo processo;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.ly_pesquisa_medicamento, container, false);
            aq = new AQuery(view);
            campoBusca = (EditText) view.findViewById(R.id.edittext);
            listView = (ListView) view.findViewById(R.id.listview);

            // findLast is read as returning the newest search first; only its term is used, and an
            // empty result leaves the field blank.
            List<PesquisaMedicamentoTO> ultima = new PesquisaMedicamentoDAO(getContext()).findLast();
            if (!ultima.isEmpty()) {
                campoBusca.setText(ultima.get(0).getTermo());
            }

            aq.id(R.id.button).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buscar();
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row's MedicamentoTO goes under "medicamentoTOParam", the same key
                    // EditPrescricaoActivity reads, and PARAM_ONLINE marks the detail as coming
                    // from the service.
                    Intent it = new Intent(getActivity(), MedicamentoDetalheActivity.class);
                    it.putExtra("medicamentoTOParam", (MedicamentoTO) parent.getAdapter().getItem(position));
                    it.putExtra(MedicamentoDetalheActivity.PARAM_ONLINE, true);
                    startActivity(it);
                }
            });
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // O medicamento pode ter entrado ou saido da lista no detalhe.
            if (listView.getAdapter() != null) {
                ((MedicamentoAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }

        @Override
        public void onDestroy() {
            // This cancels a request still running, so its result is not delivered to a fragment
            // that is gone.
            super.onDestroy();
            if (processo != null) {
                processo.cancel(true);
            }
        }

        /**
         * Validates the term, stores it, then starts a new request; the stored term is what the
         * next onCreateView puts back in the field.
         */
        private void buscar() {
            // The term is trimmed, so a field of only spaces counts as empty and only shows the
            // toast.
            String termo = campoBusca.getText().toString().trim();
            if (termo.length() == 0) {
                toastResource(getContext(), R.string.informe_medicamento);
                return;
            }
            // Offline, nothing is stored and no request is made.
            if (!isOnlineWithPopup(getActivity(), getFragmentManager())) {
                return;
            }
            PesquisaMedicamentoTO pesquisa = new PesquisaMedicamentoTO();
            pesquisa.setTermo(termo);
            pesquisa.setData(new Date());
            // The search is saved before the request runs, so it is kept even when the request
            // then fails.
            new PesquisaMedicamentoDAO(getContext()).create(new PesquisaMedicamentoPO(pesquisa));

            // Any earlier request is cancelled first, so a slow older answer cannot replace the
            // list of the newer term.
            if (processo != null) {
                processo.cancel(true);
            }
            processo = new Processo(termo);
            AsynctaskHelper.executeAsyncTask(processo);
        }

        /**
         * Runs one request for a fixed term. itens is written on the background thread and read
         * only in onPostExecute, after a true result.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {

            private final String termo;
            private List<MedicamentoTO> itens;

            Processo(String termo) {
                this.termo = termo;
            }

            @Override
            protected void onPreExecute() {
                // While loading, the progress is the only visible part; the list and the empty
                // text are hidden until the answer decides which one to show.
                aq.id(R.id.progress).visible();
                aq.id(R.id.textview_vazio).gone();
                listView.setVisibility(View.GONE);
            }

            @Override
            protected Boolean doInBackground(Void... nothing) {
                try {
                    CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
                    Map<String, String> parameters = new HashMap<String, String>();
                    // The service gets two query values: the operator id from the client
                    // customization and the term.
                    parameters.put("id_operadoras", customizacaoCliente.getIdOperadora());
                    parameters.put("termo", termo);

                    String url = customizacaoCliente.getUrlBaseServicos() + "medicamentos.php";
                    String result = new RequestHelper(getContext()).get(TAG, url, parameters);

                    // Jackson's findValue returns the first field named "medicamentos" anywhere in
                    // the tree. convertValue turns that node into a List of MedicamentoTO.
                    JavaType type = ProcessoConfiguracao.mapper.getTypeFactory().constructCollectionType(List.class, MedicamentoTO.class);
                    itens = ProcessoConfiguracao.mapper.convertValue(ProcessoConfiguracao.mapper.readTree(result).findValue("medicamentos"), type);
                    // With no such field, findValue gives null and convertValue gives null as
                    // well. The answer then counts as a successful search with no hits, and the
                    // empty text is shown.
                    if (itens == null) {
                        itens = new ArrayList<MedicamentoTO>();
                    }
                    return true;
                } catch (Exception e) {
                    LogHelper.log(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // A cancelled task, or a fragment no longer attached, must not touch the views or
                // open a dialog with a null context.
                if (isCancelled() || getActivity() == null) {
                    return;
                }
                aq.id(R.id.progress).gone();
                // On failure the list stays hidden as onPreExecute left it. Example: an answer
                // with "medicamentos": [] takes the empty-text branch, and one with two items sets
                // a fresh adapter over those two.
                if (!result) {
                    AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.erro_na_busca);
                } else if (itens.isEmpty()) {
                    aq.id(R.id.textview_vazio).visible();
                } else {
                    listView.setAdapter(new MedicamentoAdapter(getActivity(), itens));
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
