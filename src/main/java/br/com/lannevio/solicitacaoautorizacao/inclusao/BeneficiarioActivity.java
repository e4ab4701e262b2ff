/*
 * Lets the user pick who a request is for and returns that choice to the caller. The list comes
 * from local family-group data: all active members when the configuration allows dependents,
 * otherwise only the logged-in member. It is sorted by registration with the holder moved to the
 * top. A row tap or a radio tap both go through onClick, which records the choice in the adapter
 * and enables the confirm button. Confirm returns the chosen member as a Parcelable under
 * "GrupoFamiliaTOParam" with RESULT_OK.
 */
package br.com.lannevio.solicitacaoautorizacao.inclusao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.solicitacaoautorizacao.to.ConfiguracaoAutorizacaoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BeneficiarioActivity extends ContainerFragActivity
{
    private CustomizacaoCliente customizacaoCliente;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        customizacaoCliente = new CustomizacaoCliente(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle()
    {
        return getString(R.string.selecione_um_beneficiario);
    }

    @Override
    public Fragment getFragment()
    {
        Fragment fragment = new BeneficiarioFragment();
        fragment.setArguments(getIntent().getExtras());

        return fragment;
    }

    public static class BeneficiarioFragment extends ListFragmentBase implements BeneficiarioSelectListener
    {
        private ConfiguracaoAutorizacaoTO configuracaoTO;
        private boolean selecionado;
        private BeneficiarioAdapter adapter;
        private View button;
        private CustomizacaoCliente customizacaoCliente;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            customizacaoCliente = new CustomizacaoCliente(getActivity());

            Bundle args = getArguments();
            // Required: refresh dereferences configuracaoTO without a null check.
            configuracaoTO = (ConfiguracaoAutorizacaoTO) args.getSerializable("ConfiguracaoAtualizacaoTO");

            init(inflater);

            new AnalyticsHelper(getActivity()).trackScreen("Beneficiario Solicita\u00e7\u00e3o Autoriza\u00e7\u00e3o");

            View headerView = View.inflate(getActivity(), R.layout.ly_item_header_atualizacao, null);
            // Converts 8 dp to pixels for the header padding on all four sides.
            int dimensionHeader = (int) AndroidUtils.pxFromDp(getContext(), 8);
            headerView.setPadding(dimensionHeader, dimensionHeader, dimensionHeader, dimensionHeader);
            TextView textView = (TextView) headerView.findViewById(R.id.textview);
            // The header is kept with empty text, so it works only as padded spacing above the
            // list.
            textView.setText("");

            // A header shifts list positions by one; parent.getAdapter() in the click listener
            // returns the header-wrapping adapter, so getItem(position) still maps to the right
            // member.
            listView.addHeaderView(headerView, null, false);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idListView)
                {
                    GrupoFamiliaTO grupoFamiliaTO = (GrupoFamiliaTO) parent.getAdapter().getItem(position);
                    onClick(grupoFamiliaTO);
                }
            });

            button = mainView.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    // The cast needs GrupoFamiliaTO to be Parcelable. The button is enabled only
                    // after a selection, so a value is normally present.
                    intent.putExtra("GrupoFamiliaTOParam", (Parcelable) adapter.getGrupoFamiliaTOSelecionado());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });

            // Offline, the list is not filled and adapter stays null until the base class's
            // waitConnection leads to a refresh.
            if (FragmentExtended.isOnline(getActivity()))
                refresh();
            else
                waitConnection();

            // Starts disabled at 40% opacity, because selecionado is still false.
            updateButton();

            return mainView;
        }

        @Override
        public void onClick(GrupoFamiliaTO grupoFamiliaTO)
        {
            // Once a member is chosen, selecionado never goes back to false.
            selecionado = true;
            adapter.setGrupoFamiliaTOSelecionado(grupoFamiliaTO);
            // Redraws every row, so the radio of the previous choice is unchecked.
            adapter.notifyDataSetChanged();
            updateButton();
        }

        private void updateButton()
        {
            float alpha = selecionado ? 1f : 0.4f;
            FieldHelper.setAlpha(button, alpha);
            button.setEnabled(selecionado);
        }

        @Override
        protected void refresh()
        {
            List<GrupoFamiliaTO> grupoFamiliaTOs;
            if(configuracaoTO.isPermiteSolcitarParaDependente())
                grupoFamiliaTOs = new GrupoFamiliaDAO(getContext()).findAtivo();
            else
            {
                grupoFamiliaTOs = new ArrayList<GrupoFamiliaTO>();
                GrupoFamiliaTO grupoFamiliaTO = new GrupoFamiliaDAO(getContext()).findLogado();
                grupoFamiliaTOs.add(grupoFamiliaTO);
            }

            Collections.sort(grupoFamiliaTOs, new Comparator<GrupoFamiliaTO>()
            {
                @Override
                public int compare(GrupoFamiliaTO lhs, GrupoFamiliaTO rhs)
                {
                    // Registrations compare as strings, so "10" sorts before "9".
                    return lhs.getMatricula().compareTo(rhs.getMatricula());
                }
            });

            // Records the index of the last holder found. With none, the index stays 0 and no swap
            // happens.
            int position = 0;
            int titularPosition = 0;
            for (GrupoFamiliaTO grupoFamiliaTO : grupoFamiliaTOs)
            {
                if(grupoFamiliaTO.isTitular())
                    titularPosition = position;
                position++;
            }

            // Swapping, not moving, changes the order of the others: sorted [D1, D2, T] becomes
            // [T, D2, D1], while [D1, T, D2] becomes [T, D1, D2].
            if (titularPosition != 0)
                Collections.swap(grupoFamiliaTOs, 0, titularPosition);

            adapter = new BeneficiarioAdapter(getActivity(), grupoFamiliaTOs);
            // Radio taps in the rows are routed to this fragment's onClick, the same path as row
            // taps.
            adapter.setBeneficiarioSelectListener(this);

            listView.setAdapter(adapter);
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();
        }

        @Override
        protected int getLayout()
        {
            return R.layout.ly_atualizacao_beneficiario;
        }
    }
}
