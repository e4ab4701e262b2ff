/*
 * Specializes the utilização fragment for the coparticipação tab. It collects coparticipação
 * entries instead of uses and sums both value totals while collecting. The footer shows the period
 * and the totals, preferring competence values supplied by the record. isAbaUtilizacao returns
 * false, so the adapter sums coparticipação and procedure values separately. Sharing first checks
 * connectivity and passes 1 as the share argument.
 */
package br.com.lannevio.coparticipacaorn389;

import android.view.MenuItem;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.coparticipacao.CoparticipacaoListaTO;
import br.com.lannevio.coparticipacao.CoparticipacaoTO;
import br.com.lannevio.coparticipacao.ShareCoparticipacaoHelper;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

@SuppressWarnings("deprecation")
public class CoparticipacaoFragment extends UtilizacaoFragment {
	private static final String TAG = "Utilizacao";

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_compartilhe){
			// Sharing runs only when online, and a popup is shown otherwise. The item is consumed
			// either way.
			if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())){
				shareCoparticipacaoHelper = new ShareCoparticipacaoHelper(getActivity(), coparticipacaoTO, 1);
				shareCoparticipacaoHelper.share();
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}		
	}

	@Override
	protected void selecionaItensCorretos(List<CoparticipacaoListaTO> lista) {
		// The coparticipação total is reset before summing.
		totalCoparticipacao = 0d;
		if(coparticipacaoTO.getCompetencias() != null && !coparticipacaoTO.getCompetencias().isEmpty() ){ 					
    		// Unlike the parent, a null beneficiary list is not skipped here; null coparticipação lists are.
    		for (CoparticipacaoTO.Beneficiario beneficiario : coparticipacaoTO.getCompetencias().get(0).getBeneficiarios()){
						// A beneficiary whose coparticipação list is null adds no rows.
						if (beneficiario.getCoparticipacoes() == null) continue;
						for (CoparticipacaoTO.Coparticipacao copar : beneficiario.getCoparticipacoes()){
								lista.add(new CoparticipacaoListaTO(beneficiario, copar));
								// Null values count as zero. For example, values 10, null and 5.5
								// add 15.5.
								totalCoparticipacao = totalCoparticipacao + StringHelper.coalesce(copar.getValor(), 0D);
								totalProcedimento = totalProcedimento + StringHelper.coalesce(copar.getValorProcedimento(), 0D);
						}    			
    		}
		}
	}
	
	@Override
	protected void fillTotalRodape(){  
		String periodoStr = "";
		try {
			// If the initial date cannot be parsed, the period label is left unchanged and the
			// error is logged. The rest of the footer is still filled.
			Date dtPeriodo = DataHelper.parse(coparticipacaoTO.getDataInicial(), DataHelper.FormatoData.YYYYtcMMtcDD);
			periodoStr = DataHelper.format(dtPeriodo, "MM/yyyy");
			aqFooter.id(R.id.textViewPeriodo).text(R.string.periodo___, periodoStr);
		} catch (ParseException e) {
			LogHelper.log(e);
		}
		
		// The record's competence value wins, and the summed total is used only when that value is
		// null.
		Double valorCoparticipacao = StringHelper.coalesce(coparticipacaoTO.getValorCompetCopart(), totalCoparticipacao);
		aqFooter.id(R.id.layout_coparticipacao).visible();
		aqFooter.id(R.id.textview_valor_coparticipacao).text(currencyInstance.format(valorCoparticipacao));
		aqFooter.id(R.id.total_label).text(R.string.total_em_servico_);
		Double totalServico = StringHelper.coalesce(coparticipacaoTO.getValorCompetUtiliz(), totalProcedimento);
		aqFooter.id(R.id.textview_valor).text(currencyInstance.format(totalServico));
		// The service total is shown unless the client customization turns it off.
		if (!customizacaoCliente.getUtilizaValorServicoRodapeCoparticipacao()){
			aqFooter.id(R.id.layout_valor_servico).gone();
		} 
	}
	@Override
	protected void fillTotalFamilia(NumberFormat nf, AQuery aqFooter) {
		// When the family value is null, the family layout is left in whatever state it already
		// had.
		if (coparticipacaoTO.getValorCoparticipacaoFamilia() != null) {
			aqFooter.id(R.id.layout_familia).visible();
			aqFooter.id(R.id.textview_valor_familia).text(nf.format(coparticipacaoTO.getValorCoparticipacaoFamilia()));
		}
	}
	@Override
	protected String getEmptyLabel() {
		return customizacaoCliente.getEmptyLabelCoparticipacao();
	}
	@Override
	protected boolean isShowCoparticipacao() {
		return true;
	}
	@Override
	public boolean isAbaUtilizacao() {
		return false;
	}
}
