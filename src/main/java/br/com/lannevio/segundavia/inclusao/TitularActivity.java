/*
 * Starts a new request by showing the logged-in holder's name, CPF, phone and email, read from the
 * stored login JSON of the group that GrupoFamiliaDAO marks as logged in. Its button opens
 * BeneficiarioActivity.
 */
package br.com.lannevio.segundavia.inclusao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.cpfcnpj.CPFCNPJHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.io.IOException;

public class TitularActivity extends ContainerFragActivity {

    private static final String TAG = "HubSegundaVia";

    @Override
    public String getActivityTitle() {
        return getString(R.string.nova_solicitacao);
    }

    @Override
    public Fragment getFragment() {
        return new TitularFragment();
    }

    public static class TitularFragment extends FragmentExtended {
        private static final String TAG = "titularSegundaVia";
        private CustomizacaoCliente customizacaoCliente;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.ly_titular_segunda_via, null, false);
            new AnalyticsHelper(getActivity()).trackScreen("Titular Segunda Via");
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            AQuery aq = new AQuery(view);
            aq.id(R.id.button).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(BeneficiarioActivity.class);
                }
            });
            // With no logged-in group, the text views keep their layout values.
            GrupoFamiliaTO lastLogado = new GrupoFamiliaDAO(getContext()).findLogado();
            if(lastLogado != null) {
                LoginTO loginTO = null;
                try {
                    // Parses the stored login response; if parsing fails, the stack trace is
                    // printed and the fields keep their layout values.
                    loginTO = ProcessoConfiguracao.mapper.readValue(lastLogado.getJsonRetornoLogin(), LoginTO.class);
                    aq.id(R.id.textview_nome).text(loginTO.getNOME());
                    // A blank CPF is shown as "-" and is never passed to the formatter.
                    String cpfFormatado = StringHelper.isNotBlank(loginTO.getCPF()) ? CPFCNPJHelper.formatarCpf(loginTO.getCPF()) : "-";
                    aq.id(R.id.textview_cpf).text(cpfFormatado);
                    // Arguments are given in order of preference: mobile number, then landline,
                    // then "-".
                    String tel = StringHelper.coalesce(loginTO.getTEL_CELULAR(), loginTO.getTEL(), "-");
                    aq.id(R.id.textview_telefone).text( tel);
                    aq.id(R.id.textview_email).text(StringHelper.coalesce(loginTO.getEMAIL(), "-"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return view;
        }
    }
}
