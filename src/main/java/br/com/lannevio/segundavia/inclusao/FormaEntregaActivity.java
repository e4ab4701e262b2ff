/*
 * Loads the available delivery options and a second-copy configuration from two remote GET calls
 * on a background task, then shows the options as radio rows for the user to pick one. The
 * fragment's state ties the steps together: `selecionado` is set by a pick,
 * `configuracaoSegundaViaTO` is set by a successful load, and `updateButton` enables the continue
 * button only when both exist and, if the option requires it, the address field is not blank. The
 * family list, reason and receipts received as arguments pass through unchanged to
 * `ConclusaoSegundaViaActivity`, together with the chosen option and the address text.
 */
package br.com.lannevio.segundavia.inclusao;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.segundavia.ConfiguracaoSegundaViaTO;
import br.com.lannevio.segundavia.FormaEntregaTO;
import br.com.lannevio.segundavia.MotivoTO;
import br.com.lannevio.selecionaarquivo.ArquivoTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListFragmentBase;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormaEntregaActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {
        return getString(R.string.forma_entrega);
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment = new EntregaFragment();
        // Forwards the intent extras as fragment arguments, which is where `onCreateView` reads
        // the family list, reason and receipt parameters.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    /**
     * Both the list row clicks and the adapter's radio button clicks reach the same `onClick`,
     * because the fragment is registered as the adapter's listener.
     */
    public static class EntregaFragment extends ListFragmentBase implements FormaEntregaSelectListener {

        static final String TAG = "FormaEntrega";
        private FormaEntregaAdapter adapter;
        private ProcessoForma processo;
        private CustomizacaoCliente customizacaoCliente;
        private ArrayList<GrupoFamiliaTO> familiaTOList;
        private MotivoTO motivoTO;
        private ArrayList<ArquivoTO> comprovantes;
        /**
         * Stays null until the user picks an option, which keeps the button disabled.
         */
        private FormaEntregaTO selecionado;
        /**
         * Stays null until a load succeeds and returns at least one configuration. The button's
         * click handler reads it, which is reachable only after `updateButton` has enabled the
         * button.
         */
        private ConfiguracaoSegundaViaTO configuracaoSegundaViaTO;
        private View footer;
        private EditText campoEndereco;
        private String enderecoInicial;
        private View layoutEndereco;
        private View button;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            init(inflater);
            campoEndereco = mainView.findViewById(R.id.endereco);
            layoutEndereco = mainView.findViewById(R.id.layout_endereco);
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            new AnalyticsHelper(getActivity()).trackScreen("Forma Entrega Segunda Via");
            View header = View.inflate(getActivity(), R.layout.ly_item_header_warning_via, null);
            ((TextView) header.findViewById(R.id.textview)).setText(R.string.forma_entrega_title);
            footer = View.inflate(getActivity(), R.layout.ly_item_header_warning_via, null);
            // Header and footer are added as non-selectable, so tapping them fires no item click.
            // Since the listener reads the item through `parent.getAdapter()`, which is the
            // header-wrapping adapter, positions map to the right option despite the header row.
            listView.addHeaderView(header, null, false);
            listView.addFooterView(footer, null, false);
            familiaTOList = (ArrayList<GrupoFamiliaTO>) getArguments().getSerializable("GrupoFamiliaTOParam");
            motivoTO = (MotivoTO) getArguments().getSerializable("motivo2ViaTOParam");
            // Receipts are optional. When absent, `comprovantes` stays null and that null is what
            // `confirmar` forwards.
            if (getArguments().getSerializable(MotivoActivity.ARQUIVO_PARAM) != null) {
                comprovantes = (ArrayList<ArquivoTO>) getArguments().getSerializable(MotivoActivity.ARQUIVO_PARAM);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FormaEntregaTO item = (FormaEntregaTO) parent.getAdapter().getItem(position);
                    onClick(item);
                }
            });
            button = mainView.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A blank confirmation text skips the dialog. Otherwise the user must press OK
                    // before moving on, and Cancel just closes the dialog.
                    if (StringHelper.isBlank(configuracaoSegundaViaTO.getTextoConfirmacao())) {
                        confirmar();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(configuracaoSegundaViaTO.getTextoConfirmacao());
                        builder.setTitle(R.string.confirmacao);
                        builder.setNegativeButton(R.string.cancelar, null);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmar();
                            }
                        });
                        builder.create().show();
                    }
                }
            });
            if (FragmentExtended.isOnline(getActivity())) {
                refresh();
            } else {
                waitConnection();
            }
            // Runs before any data has loaded, so the button starts disabled at alpha 0.4.
            updateButton();
            GrupoFamiliaDAO dao = new GrupoFamiliaDAO(getContext());
            GrupoFamiliaTO grupoFamiliaTO = dao.findLogado();
            LoginTO loginTO = grupoFamiliaTO.getLoginTO();
            // Builds the default address from the logged-in user's login data: street, number,
            // complement, district, city, UF and CEP, joined by ", " in that order.
            enderecoInicial = StringHelper.mergeSeparator(", ", loginTO.getENDERECO(), loginTO.getNUMERO(), loginTO.getCOMPLEMENTO(), loginTO.getBAIRRO(), loginTO.getCIDADE(), loginTO.getUF(), loginTO.getCEP());
            // The text is set before the watcher is attached, so this initial fill does not
            // trigger `updateButton` through the watcher.
            campoEndereco.setText(enderecoInicial);
            campoEndereco.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Re-evaluated on every edit, so clearing the address disables the button
                    // whenever the selected option requires one.
                    updateButton();
                }
            });
            return mainView;
        }

        private void confirmar() {
            Intent i = new Intent(getActivity(), ConclusaoSegundaViaActivity.class);
            i.putExtra("formaEntrega2ViaTOParam", selecionado);
            i.putExtra("motivo2ViaTOParam", motivoTO);
            i.putExtra("GrupoFamiliaTOParam", familiaTOList);
            i.putExtra(MotivoActivity.ARQUIVO_PARAM, comprovantes);
            // The current address text is sent even when the option does not require an address
            // and the field is hidden.
            i.putExtra("formaEntrega2ViaEnderecoTOParam", campoEndereco.getText().toString());
            startActivity(i);
        }

        @Override
        public void onClick(FormaEntregaTO obj) {
            // The selection is also handed to the adapter, and the list is redrawn so that only
            // the matching radio button shows as checked.
            selecionado = obj;
            adapter.setFormaEntregaSelecionado(obj);
            adapter.notifyDataSetChanged();
            layoutEndereco.setVisibility(selecionado.hasExigeEndereco() ? View.VISIBLE : View.GONE);
            updateButton();
        }

        private void updateButton() {
            // Example: an option requiring an address is chosen and the configuration is loaded,
            // but the field is blank. `state` becomes false, so the button is disabled and drawn
            // at alpha 0.4.
            boolean state = selecionado != null && configuracaoSegundaViaTO != null;
            if (state && selecionado.hasExigeEndereco())
                state = !FieldHelper.isBlank(campoEndereco);
            float alpha = state ? 1.0F : 0.4F;
            FieldHelper.setAlpha(button, alpha);
            button.setEnabled(state);
        }

        @Override
        protected void refresh() {
            // A running load is cancelled before a new one starts, so an older result cannot
            // replace the adapter after a newer request. `onPostExecute` also checks
            // `isCancelled`.
            if (processo != null) {
                processo.cancel(true);
            }
            processo = new ProcessoForma();
            AsynctaskHelper.executeAsyncTask(processo, new Void[0]);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling means a load that finishes after the fragment is gone does not reach
            // `onPostExecute`, where it would touch views and the activity.
            if (processo != null) {
                processo.cancel(true);
            }
        }

        @Override
        protected int getLayout() {
            return R.layout.ly_forma_segunda_via;
        }

        class ProcessoForma extends AsyncTask<Void, String, Boolean> {

            /**
             * Both responses are kept in fields so that `onPostExecute` can read them on the UI
             * thread.
             */
            private RetornoMensageriaWS<FormaEntregaTO, CriticaMensageriaTO> retornoWS;
            private RetornoMensageriaWS<ConfiguracaoSegundaViaTO, CriticaMensageriaTO> retornoWSConfiguracao;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // When offline, nothing is requested and the method falls through to false,
                    // which leads to the retry dialog.
                    if (FragmentExtended.isOnline(getActivity())) {
                        try {
                            Date t0 = new Date();
                            ObjectMapper mapper = ProcessoConfiguracao.mapper;

                            JavaType type = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, FormaEntregaTO.class, CriticaMensageriaTO.class);
                            String idOperadora = customizacaoCliente.getIdOperadora();
                            Map<String, String> params = new HashMap<>();

                            // fixos
                            params.put("id_operadora", idOperadora);
                            // The same two parameters are sent on both requests.
                            params.put("mshash", customizacaoCliente.getMsHash());

                            String url = customizacaoCliente.getUrlBaseSegundaVia() + "formaEntrega/listar";
                            String json = new RequestHelper(getActivity()).get(TAG, url, params);
                            retornoWS = mapper.readValue(json, type);

                            type = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, ConfiguracaoSegundaViaTO.class, CriticaMensageriaTO.class);
                            // If the options call reports a failure status, the configuration call
                            // is skipped and true is returned. `onPostExecute` then shows the
                            // options' error list and never reaches the unloaded configuration
                            // field.
                            if (retornoWS != null && !retornoWS.getStatus())
                                return true;

                            url = customizacaoCliente.getUrlBaseSegundaVia() + "configuracao/carregar";
                            json = new RequestHelper(getActivity()).get(TAG, url, params);
                            retornoWSConfiguracao = mapper.readValue(json, type);

                            RequestHelper.fakeDelay(t0);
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
            protected void onPostExecute(Boolean success) {
                // Results of a cancelled task are ignored.
                if (!isCancelled()) {
                    if (!success) {
                        AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                refresh();
                            }
                        });
                    } else {

                        // The options' errors take priority; the configuration's errors are shown
                        // only when the options call succeeded.
                        if (!retornoWS.getStatus()) {
                            AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                        } else if (!retornoWSConfiguracao.getStatus()) {
                            AlertAndroid.showCriticaDialog(getContext(), retornoWSConfiguracao.getCriticaList());
                        } else {
                            showListview();
                            // A null or empty options list becomes an empty list, so the adapter
                            // never receives null.
                            List<FormaEntregaTO> lista = Collections.emptyList();

                            if (retornoWS.getData() != null && !retornoWS.getData().isEmpty()) {
                                lista = retornoWS.getData();
                            }
                            adapter = new FormaEntregaAdapter(getActivity(), lista);
                            adapter.setListener(EntregaFragment.this);
                            listView.setAdapter(adapter);

                            // Only the first configuration entry is used. The footer keeps its
                            // layout text when `getTextoRodape()` is null. `updateButton` is not
                            // called here, so the button is re-evaluated on the next pick or
                            // address edit.
                            if (retornoWSConfiguracao.getData() != null && !retornoWSConfiguracao.getData().isEmpty()) {
                                configuracaoSegundaViaTO = retornoWSConfiguracao.getData().get(0);
                                if (configuracaoSegundaViaTO != null) {
                                    if (configuracaoSegundaViaTO.getTextoRodape() != null) {
                                        TextView textView = footer.findViewById(R.id.textview);
                                        textView.setText(configuracaoSegundaViaTO.getTextoRodape());
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }

    }

}
