/*
 * Checks the refund statement feature: the list loaded for the logged-in user, filtering by
 * status, a reload from the service for another period, and, from one paid item, the detail,
 * status history, provider dialog and sent documents. A second test makes the detail endpoint
 * return a critical message and expects it in an alert. The public helpers abreExtrato,
 * abreDetalhe and abreDocumentos chain in that order, each taking the screen the previous one
 * returned.
 */
package br.com.lannevio.reembolsoextrato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.widget.Spinner;

import br.com.lannevio.Logado;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.Permissao;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.reembolsoextrato.detalhe.DetalheReembolsoActivity;
import br.com.lannevio.reembolsoextrato.detalhe.documentos.AnexosReembolsoActivity;
import br.com.lannevio.reembolsoextrato.detalhe.historico.HistoricoReembolsoActivity;
import br.com.lannevio.reembolsoextrato.lista.ReembolsoExtratoActivity;
import br.com.zalvelio.common.date.DataHelper;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ReembolsoExtratoActivityTest {

	/**
	 * Prefix of the statement endpoints that StandIn records.
	 */
	private static final String EXTRATO = "config.service.example/extrato-reembolso/";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void oExtratoPorPeriodoESituacaoComDetalheHistoricoPrestadorEDocumentos() throws Exception {
		Activity lista = abreExtrato();
		Map<String, String> pedido = StandIn.received(EXTRATO + "extrato_reembolso").get(0);
		assertEquals(LoginHelper.LOGIN, pedido.get("matricula"));
		// The first statement request carries the login as matricula and the beneficiary key as
		// chave_beneficiario.
		assertEquals("884120", pedido.get("chave_beneficiario"));
		List<String> textos = PeloDashboard.desenha(lista);
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Consulta eletiva", "R$ 380,00", "R$ 250,00", "Sessões de fisioterapia", "R$ 960,00")));

		// Only the paid ones.
		Spinner situacao = lista.findViewById(R.id.spinner_status);
		assertEquals(Arrays.asList("Todos", "Em análise", "Negado", "Pago"), itens(situacao));
		situacao.setSelection(3);
		// The condition is never true, so this only lets the looper run for 200 ms; the result is
		// ignored.
		LoginHelper.aguarda(() -> false, 200);
		textos = PeloDashboard.desenha(lista);
		assertTrue(textos.contains("Consulta eletiva"));
		assertFalse(textos.contains("Sessões de fisioterapia"));

		// Another period: asked again from the service. The looper first delivers the spinner's
		// first selection (of the layout pass above), which the screen passes over.
		Spinner periodo = lista.findViewById(R.id.spinner_periodo);
		LoginHelper.aguarda(() -> false, 200);
		// The option is found by the text of autorizacao_30_dias, so its position in the spinner
		// does not matter.
		periodo.setSelection(itens(periodo).indexOf(lista.getString(R.string.autorizacao_30_dias)), false);
		Calendar inicio = Calendar.getInstance();
		inicio.add(Calendar.DATE, -30);
		// The expected start date is today minus 30 days in DataHelper's YYYYtcMMtcDD format,
		// matched against data_inicial in any request received.
		String dataInicial = DataHelper.format(inicio.getTime(), DataHelper.FormatoData.YYYYtcMMtcDD);
		assertTrue(LoginHelper.aguarda(() -> StandIn.received(EXTRATO + "extrato_reembolso").stream().anyMatch(p -> dataInicial.equals(p.get("data_inicial"))), 15000));
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("Consulta eletiva"), 15000));

		Activity detalhe = abreDetalhe(lista);
		textos = PeloDashboard.desenha(detalhe);
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("2024041500120", "Enviado em 15/04/24", "Pago", "Ricardo Almeida Prado",
				"Clínica Ortopédica Planalto", "Consulta em consultório (no horário normal)", "Pago conforme tabela de referência do plano.")));
		// The detail is asked for by the item's key, R-77120, in chave_reembolso.
		assertEquals("R-77120", StandIn.received(EXTRATO + "detalhe_reembolso").get(0).get("chave_reembolso"));

		// The status history.
		detalhe.findViewById(R.id.layout_status).performClick();
		Activity historico = PeloDashboard.proxima(detalhe);
		assertEquals(HistoricoReembolsoActivity.class, historico.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(historico).contains("02/05/2024 - 16:05 - Pago"), 15000));

		// The provider.
		detalhe.findViewById(R.id.layout_prestador).performClick();
		// The provider opens in a dialog, so its texts are read from the latest dialog's window
		// after a short wait, and the dialog is then dismissed.
		LoginHelper.aguarda(() -> false, 200);
		List<String> prestador = LoginHelper.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(prestador.toString(), prestador.containsAll(Arrays.asList("Clínica Ortopédica Planalto", "11.222.333/0001-81", "Brasília")));
		ShadowDialog.getLatestDialog().dismiss();

		// The documents sent, once the storage may be written.
		assertEquals(AnexosReembolsoActivity.class, abreDocumentos(detalhe).getClass());
	}

	@Test
	public void umaCriticaDoServicoNoDetalheEAvisada() throws Exception {
		// A false status with one critical entry: its DESC text must reach the alert shown by the
		// detail.
		StandIn.answer(EXTRATO + "detalhe_reembolso", "{\"status\": false, \"data\": [], \"critical\": [{\"DESC\": \"Reembolso em reprocessamento. Tente mais tarde.\"}]}");
		Activity detalhe = abreDetalhe(abreExtrato());
		String mensagem = PeloDashboard.mensagemDoAlerta();
		assertTrue(mensagem, mensagem.contains("Reembolso em reprocessamento. Tente mais tarde."));
	}

	/** The statement, logged in, from the dashboard icon. */
	public static Activity abreExtrato() throws Exception {
		Activity lista = Logado.abre(FuncionalidadeTP.EXTRATOREEMBOLSO);
		assertEquals(ReembolsoExtratoActivity.class, lista.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("Consulta eletiva"), 20000));
		return lista;
	}

	/** The detail of the paid consultation. */
	public static Activity abreDetalhe(Activity lista) throws Exception {
		PeloDashboard.desenha(lista);
		LoginHelper.toca(lista.getWindow().getDecorView(), "Consulta eletiva");
		Activity detalhe = PeloDashboard.proxima(lista);
		assertEquals(DetalheReembolsoActivity.class, detalhe.getClass());
		// Waits for either the detail's content or an alert, so the error test can use this helper
		// too; the wait's result is not asserted.
		LoginHelper.aguarda(() -> PeloDashboard.desenha(detalhe).contains("Consulta em consultório (no horário normal)") || LoginHelper.alerta() != null, 15000);
		return detalhe;
	}

	/** The documents sent with it: the user lets the app write the storage. */
	public static Activity abreDocumentos(Activity detalhe) throws Exception {
		PeloDashboard.desenha(detalhe);
		detalhe.findViewById(R.id.layout_documentos_enviados).performClick();
		// The click asks for storage write permission, and granting it through Permissao lets the
		// screen start the documents activity.
		Permissao.responde(detalhe, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		return PeloDashboard.proxima(detalhe);
	}

	/**
	 * Collects each spinner entry's text in adapter order, to compare the options and to find an
	 * index by its label.
	 */
	private static List<String> itens(Spinner spinner) {
		List<String> itens = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++) {
			itens.add(spinner.getItemAtPosition(i).toString());
		}
		return itens;
	}
}
