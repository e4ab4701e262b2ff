/*
 * Shows the registration data of active beneficiaries. getInstance stores a contract in the
 * arguments and onCreateView reads it back. Beneficiaries are then loaded through GrupoFamiliaDAO,
 * filtered by that contract or, without one, all active ones, and listed by an inline
 * ArrayAdapter. A button opens the attachment URL from the client customization.
 */
package br.com.lannevio.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

/**
 * Componente cadastral (PIN-SS): os dados cadastrais dos beneficiarios ativos do contrato (ou de
 * todos, sem contrato) e o link para o anexo configurado.
 */
public class ComponenteCadastralFragment extends FragmentExtended {

	/**
	 * contrato may be null; onCreateView then loads every active beneficiary.
	 */
	public static ComponenteCadastralFragment getInstance(ContratoTO contrato) {
		ComponenteCadastralFragment fragment = new ComponenteCadastralFragment();
		Bundle args = new Bundle();
		args.putSerializable(ContratoTO.PARAM, contrato);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
		View view = inflater.inflate(R.layout.ly_componente_cadastral, container, false);
		// O fragment cobre a lista de contratos no mesmo container, entao precisa de fundo proprio.
		view.setClickable(true);

		// Arguments are null-checked, so a fragment created without getInstance also falls back to
		// all active beneficiaries.
		ContratoTO contrato = getArguments() != null ? (ContratoTO) getArguments().getSerializable(ContratoTO.PARAM) : null;
		GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getActivity());
		List<GrupoFamiliaTO> beneficiarios = contrato != null ? grupoFamiliaDAO.findAtivoByContrato(contrato.getCdContrato()) : grupoFamiliaDAO.findAtivo();

		AQuery aq = new AQuery(view);
		aq.id(R.id.textview_titulo).text(customizacaoCliente.getLabelComponenteCadastralInformacoesCliente());
		aq.id(R.id.textview_contrato).text(contrato != null ? contrato.getDescricao() : null, true);
		// The URL is read when the button is clicked, not when the screen is built.
		aq.id(R.id.button_anexo).text(customizacaoCliente.getLabelComponenteCadastralAnexo()).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLink(getActivity(), customizacaoCliente.getUrlAnexoComponenteCadastral(), null);
			}
		});

		// Read once and captured by the adapter, so every row reuses the same label.
		final String labelCliente = customizacaoCliente.getLabelComponenteCadastralCliente();
		((ListView) view.findViewById(android.R.id.list)).setAdapter(new ArrayAdapter<GrupoFamiliaTO>(getActivity(), 0, beneficiarios) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled, so every view in them is reset below, including the birth
				// date line.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.ly_item_beneficiario_dados, parent, false);
				}
				GrupoFamiliaTO item = getItem(position);
				AQuery itemAq = new AQuery(convertView);
				// A label X and beneficiary name Y give "X: Y".
				itemAq.id(R.id.textview_nome).text(labelCliente + ": " + item.getNome());
				itemAq.id(R.id.textview_matricula).text(getString(R.string.beneficiario_matricula, item.getMatricula()));
				itemAq.id(R.id.textview_info).text(StringHelper.mergeSeparator(" - ", item.getPlano(), item.getSegmentoConvenio(),
						item.getAbrangenciaConvenio(), item.getAcomodacaoConvenio()), true);
				// Both branches set visibility because a recycled row may come from a beneficiary
				// with the opposite case.
				if (item.getDtNascimento() != null) {
					itemAq.id(R.id.textview_data).visible().text(getString(R.string.beneficiario_nascimento, DataHelper.format(item.getDtNascimento())));
				} else {
					itemAq.id(R.id.textview_data).gone();
				}
				return convertView;
			}
		});
		return view;
	}
}
