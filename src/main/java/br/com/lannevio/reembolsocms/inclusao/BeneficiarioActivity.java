/*
 * Lets the user pick one active member of the family group and hands the choice back to the
 * calling screen. The list is read from the local database and filtered by the contract stored as
 * selected, or holds all active members when none is stored. Tapping a row or its radio button
 * ends in onClick, which returns the member with RESULT_OK and closes the activity.
 */
package br.com.lannevio.reembolsocms.inclusao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.atualizacaocadastral.inclusao.BeneficiarioSelectListener;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.bradebex.mobile.R;

import java.io.Serializable;
import java.util.List;

public class BeneficiarioActivity extends ContainerFragActivity {
    private CustomizacaoCliente customizacaoCliente;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customizacaoCliente = new CustomizacaoCliente(this);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.selecionar_usuario);
    }

    @Override
    public Fragment getFragment() {
        Fragment f = new BeneficiarioFragment();
        // Extras are passed on as they are, so the fragment's arguments are null when the intent
        // carries none.
        f.setArguments(getIntent().getExtras());
        return f;
    }


    public static class BeneficiarioFragment extends ListFragmentBase implements BeneficiarioSelectListener {

        private BeneficiarioAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            init(inflater);

            AnalyticsHelper analyticsHelper = new AnalyticsHelper(getActivity());
            analyticsHelper.trackScreen("BeneficiarioTO Reembolso");

            //Header
            View headerView = View.inflate(getActivity(), R.layout.ly_item_header_atualizacao, null);
            TextView textView = (TextView) headerView.findViewById(R.id.textview);
            textView.setText(R.string.beneficiario_reembolso);
            // Passing false makes the header not selectable, so item clicks come only from member
            // rows.
            listView.addHeaderView(headerView, null, false);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list's adapter accounts for the header, so with one header, position 1
                    // maps to the first member.
                    GrupoFamiliaTO grupoFamiliaTO = (GrupoFamiliaTO) parent.getAdapter().getItem(position);
                    onClick(grupoFamiliaTO);
                }
            });

            if (FragmentExtended.isOnline(getActivity())) {
                refresh();
            } else {
                // Offline, the list is not filled here; the base class's waitConnection handles
                // that case.
                waitConnection();
            }

            return mainView;
        }

        @Override
        public void onClick(GrupoFamiliaTO grupoFamiliaTO) {
            Intent data = new Intent();
            // The caller reads the member back under this key; the cast requires the object to be
            // Serializable at runtime.
            data.putExtra("GrupoFamiliaTOParam", (Serializable) grupoFamiliaTO);
            getActivity().setResult(RESULT_OK, data);
            getActivity().finish();
        }

        @Override
        protected void refresh() {
            String cdContrato = ContratoPrefs.getCdContratoSelecionado(getActivity());
            List<GrupoFamiliaTO> beneficiarioTOList = null;
            // Without a stored contract, every active member is listed.
            if (cdContrato != null) {
                beneficiarioTOList = new GrupoFamiliaDAO(getContext()).findAtivoByContrato(cdContrato);
            } else {
                beneficiarioTOList = new GrupoFamiliaDAO(getContext()).findAtivo();
            }

            // Each refresh replaces the earlier adapter and registers this fragment as its
            // radio-button listener, so row taps and radio taps both reach onClick.
            adapter = new BeneficiarioAdapter(getActivity(), beneficiarioTOList);
            adapter.setBeneficiarioSelectListener(this);
            listView.setAdapter(adapter);
        }

        @Override
        protected int getLayout() {
            return R.layout.ly_reembolsocms_beneficiario;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
}
