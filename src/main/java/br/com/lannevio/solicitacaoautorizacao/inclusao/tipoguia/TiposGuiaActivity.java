/*
 * Loads the guide types from the server and lets the user pick one before going on to
 * FormularioActivity, shown as step one of two. The activity hosts TiposGuiaFragment with its
 * intent extras. The fragment shows a progress view and starts ProcessoTiposGuia when online; on
 * success it builds a TipoGuiaAdapter over the returned list. A row click and a radio click both
 * reach onClick, which stores the choice in the adapter and enables the continue button. The
 * button passes the chosen guide type and the configuration on to the form.
 */
package br.com.lannevio.solicitacaoautorizacao.inclusao.tipoguia;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.solicitacaoautorizacao.inclusao.FormularioActivity;
import br.com.lannevio.solicitacaoautorizacao.to.ConfiguracaoAutorizacaoTO;
import br.com.lannevio.solicitacaoautorizacao.to.TipoGuiaTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TiposGuiaActivity extends ContainerFragActivity {

    private CustomizacaoCliente customizacaoCliente;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        customizacaoCliente = new CustomizacaoCliente(this);
        super.onCreate(savedInstanceState);

        // getSupportActionBar is used without a null check, so this screen relies on a theme with
        // an action bar.
        getSupportActionBar().setSubtitle(getString(R.string.etapa_1_de_2));
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.tipos_de_guia);
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment = new TiposGuiaFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class TiposGuiaFragment extends ListFragmentBase {

        private TipoGuiaAdapter adapter;
        private ProcessoTiposGuia processoTiposGuia = null;
        private View button;
        private boolean selecionado;
        private CustomizacaoCliente customizacaoCliente;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            customizacaoCliente = new CustomizacaoCliente(getActivity());

            // Final so the button listener can capture it and pass it on to the form under the
            // same key.
            final ConfiguracaoAutorizacaoTO configuracaoTO = (ConfiguracaoAutorizacaoTO) getArguments().getSerializable("ConfiguracaoAtualizacaoTO");

            init(inflater);
            new AnalyticsHelper(getActivity()).trackScreen("Tipos de Guia Solicitação de Autorização");
            View headerView = View.inflate(getActivity(), R.layout.ly_item_header_atualizacao, null);
            ((TextView) headerView.findViewById(R.id.textview)).setText(R.string.autorizacao_header_tipo_guia);
            // Because the header is not selectable, it gets no item clicks. The list's positions
            // shift by one, so the click handler below reads the item through parent.getAdapter(),
            // which accounts for the header, instead of the TipoGuiaAdapter.
            listView.addHeaderView(headerView, null, false);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    TipoGuiaTO tipoGuia = (TipoGuiaTO) parent.getAdapter().getItem(position);
                    onClick(tipoGuia);
                }
            });

            button = mainView.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked at click time; when offline, a toast is shown and
                    // the user stays on this step.
                    if (FragmentExtended.isOnline(getActivity())) {
                        Intent intent = new Intent(getActivity(), FormularioActivity.class);
                        // The button is enabled only after onClick, so a guide type has been set
                        // in the adapter by this point.
                        intent.putExtra("TipoGuiaTO", adapter.getTipoGuiaSelecionado());
                        intent.putExtra("ConfiguracaoAtualizacaoTO", configuracaoTO);
                        startActivity(intent);
                    } else {
                        FragmentExtended.toastResource(getActivity(), R.string.offline);
                    }
                }
            });

            // Progress stays visible and the empty view stays hidden until the task's
            // onPostExecute runs.
            progress.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (FragmentExtended.isOnline(getActivity())) {
                refresh();
            } else {
                waitConnection();
            }

            // On first layout selecionado is false, so the button starts dimmed to 0.4 alpha and
            // disabled.
            updateButton();

            return mainView;
        }

        private void updateButton() {
            float alpha = selecionado ? 1 : 0.4f;
            FieldHelper.setAlpha(button, alpha);
            button.setEnabled(selecionado);
        }

        @Override
        protected int getLayout() {
            return R.layout.ly_atualizacao_beneficiario;
        }

        @Override
        protected void refresh() {
            if (processoTiposGuia != null) {
                processoTiposGuia.cancel(true);
            }
            processoTiposGuia = new ProcessoTiposGuia();
            processoTiposGuia.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Shared by list-row clicks and radio clicks. notifyDataSetChanged rebinds every row so
         * that only the new choice shows as checked.
         */
        private void onClick(TipoGuiaTO tipoGuia) {
            selecionado = true;
            adapter.setTipoGuiaSelecionado(tipoGuia);
            adapter.notifyDataSetChanged();
            updateButton();
        }

        @Override
        public void onDestroy() {
            // Cancelling keeps a late onPostExecute from touching views after the fragment is
            // gone.
            super.onDestroy();
            if (processoTiposGuia != null) {
                processoTiposGuia.cancel(true);
            }
        }

        /**
         * Fetches the guide types with a GET. The result is true only when the reply parsed and
         * holds at least one item.
         */
        private class ProcessoTiposGuia extends AsyncTask<Void, Void, Boolean> {

            private static final String TAG = "ProcessoTiposGuia";
            private RetornoMensageriaWS<TipoGuiaTO, CriticaMensageriaTO> retornoWS = null;

            @Override
            protected Boolean doInBackground(Void... param) {
                boolean ok = true;
                try {
                    Date timestamp = new Date(); // para o FakeDelay

                    ObjectMapper mapper = ProcessoConfiguracao.mapper;
                    JavaType objectType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, TipoGuiaTO.class, CriticaMensageriaTO.class);

                    String idOperadora = customizacaoCliente.getIdOperadora();

                    Map<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put("id_operadora", idOperadora);
                    parameters.put("mshash", customizacaoCliente.getMsHash());

                    String url = customizacaoCliente.getUrlBaseSolicitacaoAutorizacao() + "tipoGuia/listar";
                    RequestHelper requestHelper = new RequestHelper(getContext());
                    String response = requestHelper.get( TAG, url, parameters);
                    retornoWS = mapper.readValue(response, objectType);

                    // A missing or empty list counts as failure, so the user gets a retry dialog
                    // instead of an empty list, and the fake delay is skipped.
                    if (retornoWS == null || retornoWS.getData() == null
                            || retornoWS.getData().isEmpty()) {
                        return false;
                    }
                    RequestHelper.fakeDelay(timestamp);
                } catch (Exception e) {
                    LogHelper.log(e);
                    ok = false;
                }

                return ok;
            }

            @Override
            protected void onPostExecute(Boolean sucesso) {
                super.onPostExecute(sucesso);

                if (isCancelled()) {
                    return;
                }

                // The progress view is hidden for both outcomes, before either the list or the
                // retry dialog appears.
                progress.setVisibility(View.GONE);

                if (sucesso) {
                    // A new adapter is built on every successful load, and the selection listener
                    // is wired before setAdapter binds any rows.
                    adapter = new TipoGuiaAdapter(getActivity(), retornoWS.getData());
                    adapter.setOnTipoGuiaSelectedListener(new TipoGuiaAdapter.OnTipoGuiaSelectedListener() {
                        @Override
                        public void onTipoGuiaSelected(TipoGuiaTO tipoGuia) {
                            onClick(tipoGuia);
                        }
                    });
                    listView.setAdapter(adapter);
                } else {
                    AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refresh();
                        }
                    });
                }
            }
        }
    }
}
