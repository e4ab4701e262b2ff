package br.com.lannevio.boleto;

import android.content.Context;

import br.com.zalvelio.common.date.DataHelper;

import com.bradebex.mobile.R;

/**
 * Texto e cor da situacao de um boleto, iguais na listagem e no detalhe.
 */
public class BoletoHelper {

	public static final int SITUACAO_ABERTO = 1;
	public static final int SITUACAO_PAGO = 2;

	/**
	 * Um boleto em aberto com o vencimento ja passado aparece como vencido.
	 */
	public static String getDescricao(Context context, BoletoTO boletoTO) {
		switch (boletoTO.getSituacao()) {
			case SITUACAO_PAGO:
				return context.getString(R.string.pago);
			case SITUACAO_ABERTO:
				// Compared with midnight today, so a bill due today still shows as open. Only
				// earlier due dates count as overdue.
				if (boletoTO.getDtVencimento() != null && boletoTO.getDtVencimento().before(DataHelper.zeroHoraDiaAtual())) {
					return context.getString(R.string.boleto_vencido);
				}
				return context.getString(R.string.boleto_em_aberto);
			// Any other situacao, including 0 from a missing key, shows "-".
			default:
				return "-";
		}
	}

	/**
	 * Id do recurso de cor do texto da situacao.
	 */
	public static int getCorStatus(int situacao) {
		// Only situacao is checked, so an overdue bill keeps the open color.
		switch (situacao) {
			case SITUACAO_PAGO:
				return R.color.senha_ok;
			case SITUACAO_ABERTO:
				return R.color.accent_color;
			default:
				return R.color.secundary_text;
		}
	}
}
