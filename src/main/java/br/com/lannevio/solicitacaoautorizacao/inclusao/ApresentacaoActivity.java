/*
 * Opening screen for a new authorization request. It fills in the holder's name, registration,
 * phone and email from local data, plus the configured presentation text. Its footer button, when
 * online, opens TiposGuiaActivity and forwards the same ConfiguracaoAutorizacaoTO under the key it
 * was received with. The activity always gives the fragment a non-null argument bundle.
 */
package br.com.lannevio.solicitacaoautorizacao.inclusao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.solicitacaoautorizacao.inclusao.tipoguia.TiposGuiaActivity;
import br.com.lannevio.solicitacaoautorizacao.to.ConfiguracaoAutorizacaoTO;
import br.com.lannevio.to.TitularTO;
import br.com.lannevio.util.widget.FooterButton;
import br.com.lannevio.util.widget.ListFragmentBase;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

public class ApresentacaoActivity extends ContainerFragActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle()
    {
        return getString(R.string.nova_solicitacao);
    }

    @Override
    public Fragment getFragment()
    {
        Bundle args = getIntent().getExtras();

        // With no extras the fragment still gets arguments, so getArguments() is not null; the
        // configuration is then null, and that null is forwarded on click.
        if(args == null)
            args = new Bundle();

        Fragment fragment = new ApresentacaoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static class ApresentacaoFragment extends ListFragmentBase
    {
        private View viewPrincipal;
        private ConfiguracaoAutorizacaoTO configuracaoTO;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            viewPrincipal = inflater.inflate(R.layout.ly_autorizacao_apresentacao, null);

            // The same key is used when forwarding to TiposGuiaActivity.
            configuracaoTO = (ConfiguracaoAutorizacaoTO) getArguments().getSerializable("ConfiguracaoAtualizacaoTO");

            FooterButton button = (FooterButton) viewPrincipal.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Connectivity is checked when the button is tapped, not when the screen
                    // opens.
                    if(FragmentExtended.isOnline(getActivity()))
                    {
                        Intent intent = new Intent(getActivity(), TiposGuiaActivity.class);
                        intent.putExtra("ConfiguracaoAtualizacaoTO", configuracaoTO);
                        startActivity(intent);
                    }
                    else
                    {
                        FragmentExtended.toastResource(getActivity(), R.string.offline);
                    }
                }
            });

            // Filling is synchronous and reads local storage on the main thread.
            refresh();

            return viewPrincipal;
        }

        @Override
        protected void refresh()
        {
            fillFields();
        }

        private void fillFields()
        {
            GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getContext());
            TitularTO titular = grupoFamiliaDAO.findTitular();

            // Without a stored holder, the loading and content views are never switched below.
            if(titular != null)
            {
                String naoInformado = getString(R.string.nao_informado);
                AQuery aq = new AQuery(viewPrincipal);

                aq.id(R.id.textview_nome).text(titular.getNome());
                aq.id(R.id.textview_matricula).text(titular.getMatricula());

                String telefone = titular.getTelefone();
                // A blank phone or email is replaced by the "not informed" text.
                aq.id(R.id.textview_telefone).text(StringHelper.isBlank(telefone) ? naoInformado : telefone);
                aq.id(R.id.textview_email).text(!StringHelper.isBlank(titular.getEmail()) ? titular.getEmail() : naoInformado);

                if(configuracaoTO != null)
                {
                    String textoApresentacao = configuracaoTO.getTextoApresentacao();
                    // A null text keeps whatever message the layout already has; an empty string
                    // would still replace it.
                    if(textoApresentacao != null)
                        aq.id(R.id.autorizacao_apresentacao_message).text(configuracaoTO.getTextoApresentacao());
                }

                // Content is revealed only after every field is set.
                viewPrincipal.findViewById(R.id.loading).setVisibility(View.GONE);
                viewPrincipal.findViewById(R.id.content).setVisibility(View.VISIBLE);
            }
        }
    }
}
