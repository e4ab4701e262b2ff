/*
 * Introduction screen for a new registration-update request. The fragment fills in the titular's
 * name, registration number, phone and email from the local family-group store, showing a "not
 * informed" text for a blank phone or email. Its footer button opens BeneficiarioActivity with the
 * ConfiguracaoAtualizacaoTO received in the extras, but only while the device is online.
 */
package br.com.lannevio.atualizacaocadastral.inclusao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.atualizacaocadastral.to.ConfiguracaoAtualizacaoTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.TitularTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.widget.FooterButton;
import br.com.lannevio.util.widget.ListFragmentBase;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

public class ApresentacaoActivity extends ContainerFragActivity {

    private CustomizacaoCliente customizacaoCliente;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The customization object is created before super.onCreate, so it already exists while
        // the base class sets up.
        customizacaoCliente = new CustomizacaoCliente(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.nova_solicitacao);
    }

    @Override
    public Fragment getFragment() {
        // Missing extras are replaced by an empty Bundle, so the fragment's getArguments is never
        // null.
        Bundle arg = getIntent().getExtras();
        if (arg == null) {
            arg = new Bundle();
        }
        Fragment fragment = new ApresentacaoFragment();
        fragment.setArguments(arg);
        return fragment;
    }


    public static class ApresentacaoFragment extends ListFragmentBase {

        private View viewPrincipal;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            viewPrincipal = inflater.inflate(R.layout.ly_atualizacao_apresentacao, null);
            // The configuration is declared final so the click listener can capture it and pass it
            // on unchanged.
            final ConfiguracaoAtualizacaoTO configuracaoAtualizacaoTO = (ConfiguracaoAtualizacaoTO) getArguments().getSerializable("ConfiguracaoAtualizacaoTO");

            FooterButton button = viewPrincipal.findViewById(R.id.button);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked again at click time, since the screen may have gone
                    // offline after it was shown.
                    if (FragmentExtended.isOnline(getActivity())) {
                        Intent intent = new Intent(getActivity(), BeneficiarioActivity.class);
                        intent.putExtra("ConfiguracaoAtualizacaoTO", configuracaoAtualizacaoTO);
                        startActivity(intent);

                    } else {
                        FragmentExtended.toastResource(getActivity(), R.string.offline);
                    }
                }
            });


            // The titular data is filled in only when online, even though refresh reads local
            // storage; when offline, only a toast is shown.
            if (FragmentExtended.isOnline(getActivity())) {
                refresh();
            } else {
                FragmentExtended.toastResource(getActivity(), R.string.offline);
            }

            return viewPrincipal;
        }

        @Override
        protected void refresh() {

            // The titular is read synchronously on the calling thread from the local DAO; no
            // network request is made.
            GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getContext());
            TitularTO titular = grupoFamiliaDAO.findTitular();

            // If no titular is stored, the fields keep their layout defaults.
            if (titular != null) {
                String nao_informado = getString(R.string.nao_informado);
                AQuery aQuery = new AQuery(viewPrincipal);
                aQuery.id(R.id.textview_nome).text(titular.getNome());
                aQuery.id(R.id.textview_matricula).text(titular.getMatricula());

                //Se o telefone estiver vazio.
                String telefone = titular.getTelefone();
                // A blank phone or email shows the nao_informado text instead of an empty field.
                if (StringHelper.isBlank(telefone)) {
                    aQuery.id(R.id.textview_telefone).text(nao_informado);
                } else {
                    aQuery.id(R.id.textview_telefone).text(titular.getTelefone());
                }
                //Caso o email esteja vazio
                if (StringHelper.isBlank(titular.getEmail())) {
                    aQuery.id(R.id.textview_email).text(nao_informado);
                } else {
                    aQuery.id(R.id.textview_email).text(titular.getEmail());
                }

            }

        }
    }
}
