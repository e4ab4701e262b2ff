/*
 * Shows the items of one contact. The activity creates a list fragment and gives it the launching
 * intent's extras, where "contatoTOParam" holds the ContatoTO. The fragment first shows items read
 * through the local DAO. It then starts a background task that downloads that contact's items,
 * replaces the stored ones and redraws the list from the database. If the task fails, an error
 * dialog is shown and the local data stays on screen. The header image URL is the base file URL
 * plus "contatos/" plus the contact's file name.
 */
package br.com.lannevio.contato;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.ContatosItensDAO;
import br.com.lannevio.persistencia.po.ContatoItensPO;
import br.com.lannevio.to.ContatoTO;
import br.com.lannevio.to.ContatosItensTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContatoItensActivity extends ContainerFragActivity {


    @Override
    public String getActivityTitle() {
        return getString(R.string.contatos);
    }

    @Override
    public ListFragment getFragment() {
        // The extras are passed on unchanged as the fragment's arguments; onCreateView reads the
        // ContatoTO from them, so the launch must include "contatoTOParam".
        ListFragment fragment = new Frag();
        Bundle arguments = getIntent().getExtras();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting and analytics are both tagged with the same screen name.
        FirebaseCrashlytics.getInstance().setCustomKey("screen","detalhe_contato");
        new AnalyticsHelper(getContext()).trackScreen("detalhe_contato");
    }

    public static class Frag extends ListFragment {
        private CustomizacaoCliente customizacaoCliente;
        private AnalyticsHelper analyticsHelper;
        private ContatoTO contatoTO;
        /**
         * Inflated in onCreateView and attached to the ListView in onActivityCreated.
         */
        private View headerView;
        private View view;
        /**
         * Kept in a field so that onDestroy can cancel the running download.
         */
        private Processo processo;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            customizacaoCliente= new CustomizacaoCliente(getActivity());
            analyticsHelper = new AnalyticsHelper(getActivity());
            analyticsHelper.trackScreen(R.string.contatos_item);

            // The inflated layout must contain the ListView that ListFragment looks up with
            // android.R.id.list, since onStart and onActivityCreated call getListView.
            this.view = inflater.inflate(R.layout.ly_contato_item, null, false);
            headerView = inflater.inflate(R.layout.ly_header_listview_image, null, false);

            Bundle arguments = getArguments();
            contatoTO = (ContatoTO) arguments.getSerializable("contatoTOParam");

            AppCompatActivity activity = (AppCompatActivity) getActivity();
            // Sets the action bar title to the contact's description; the host must be an
            // AppCompatActivity with a support action bar.
            activity.getSupportActionBar().setTitle(contatoTO.getDescricao());

            return view;

        }

        @Override
        public void onStart() {
            super.onStart();
            ListView listView = getListView();
            listView.setDrawSelectorOnTop(false);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The header is attached only while it has no parent, and it is added before
            // refreshLocal sets the adapter.
            if ((headerView!=null)&&(headerView.getParent()==null)) {
                getListView().addHeaderView(headerView, null, false);
            }

            // Local data is shown at once; the network refresh runs afterwards and redraws on
            // success.
            refreshLocal();

            //processo de busca remota
            processo = new Processo();
            AsynctaskHelper.executeAsyncTask(processo);

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // cancel(true) stops the task, and the isCancelled check in onPostExecute keeps it
            // from showing a dialog or refreshing a destroyed fragment.
            if (processo!=null)
                processo.cancel(true);
        }

        /**
         * Rebuilds the adapter from the database each time it runs. It runs once at start and
         * again after the task finishes without error.
         */
        private void refreshLocal() {
            //LEITURA LOCAL
            ContatosItensDAO dao = new ContatosItensDAO(getActivity());
            List<ContatoItensPO> result = dao.findByContato(contatoTO);

            List<ContatosItensTO> listaItens = new ArrayList<ContatosItensTO>();
            for (ContatoItensPO op : result) {
                listaItens.add(op.getContatosItensTO());
            }

            ContatoItemAdapter adapter = new ContatoItemAdapter(getActivity(),listaItens);
            setListAdapter(adapter);

            AQuery aq2 = new AQuery(headerView);
            // The progress indicator is shown while the image loads from getUrlBaseArquivo() +
            // "contatos/" + file. With no file name it is hidden.
            if (StringHelper.isNotBlank(contatoTO.getFile())) {

                aq2.id(R.id.imageview).progress(br.com.lannevio.mutua.R.id.progress)
                .image(customizacaoCliente.getUrlBaseArquivo() + "contatos/" + contatoTO.getFile(), false, true);
            } else {
                aq2.id(br.com.lannevio.mutua.R.id.progress).gone();
            }
            // When offline, the progress indicator is hidden even if a file name is set.
            if (!FragmentExtended.isOnline(getActivity())) {
                aq2.id(br.com.lannevio.mutua.R.id.progress).gone();
            }
        }

        /**
         * Returns true when offline or after the stored items are replaced, and false when any
         * exception is logged.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {

            @Override
            protected void onPreExecute() {
                // The builder is created on the UI thread before the work starts, so onPostExecute
                // can use it directly.
                builder = new  AlertDialog.Builder(Frag.this.getActivity());
            }


            @Override
            protected Boolean doInBackground(Void... params) {

                if (FragmentExtended.isOnline(getActivity())) {
                    Boolean persist = false;
                    ContatosItensDAO dao = new ContatosItensDAO(getActivity());
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        Map<String, String> parameters = new HashMap<String, String>();
                        // The request is sent with id_operadora, id_contato and mshash to the base
                        // services URL plus "busca_contatos_itens.php".
                        parameters.put("id_operadora", customizacaoCliente.getIdOperadora());
                        parameters.put("id_contato", contatoTO.getId_contato());
                        parameters.put("mshash", customizacaoCliente.getMsHash());

                        String url = customizacaoCliente.getUrlBaseServicos() + "busca_contatos_itens.php";
                        String json = new RequestHelper(getContext()).get("ProcessoContatoItens", url, parameters);

                        // A plain ObjectMapper keeps Jackson's default of failing on unknown
                        // properties, so any top-level key other than "contatos_itens" makes this
                        // throw, and the method returns false.
                        ContatoItensWrapper wrapper = mapper.readValue(json, ContatoItensWrapper.class);
                        List<ContatosItensTO> listaContatoTO = wrapper.lista;

                        // Stored items are removed only after the response has been parsed, so a
                        // failed request or parse leaves them unchanged.
                        dao.removeByContato(contatoTO);
                        for (ContatosItensTO item : listaContatoTO) {
                            ContatoItensPO po = new ContatoItensPO(item);
                            dao.create(po);
                        }
                        persist = true;

                        return persist;
                    } catch (Exception e) {
                        LogHelper.log(e);
                    }
                    return false;

                }
                // When offline, the method returns true, so onPostExecute just redraws from local
                // data and shows no error.
                return true;
            }


            @SuppressWarnings("deprecation")
        @Override
            protected void onPostExecute(Boolean r) {
                if (!isCancelled()) {

                    if (!r) {
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setMessage(getResources().getString(R.string.erro_na_busca));
                        builder.setPositiveButton(R.string.ok, null);
                        builder.create().show();
                    } else {
                        refreshLocal();
                    }

                }
            }

            private AlertDialog.Builder builder;
            String msg;

        }

    }

    /**
     * Jackson target for the item response: the "contatos_itens" array is bound to lista.
     */
    private static class ContatoItensWrapper {
        @JsonProperty("contatos_itens")
        public List<ContatosItensTO> lista;

    }

}
