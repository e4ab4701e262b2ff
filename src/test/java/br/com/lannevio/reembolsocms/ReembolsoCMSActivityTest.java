/*
 * Drives the refund-request feature through its screens, with endpoints under CMS recorded and
 * answered by StandIn. One test lists requests by status tab and walks from a request to its
 * detail, status history, receipts and the image viewer. Another builds a new request with one
 * expense and checks the confirmation and the JSON posted to reembolso/inserir. A third makes the
 * terms check answer false, so the terms must be accepted before the list loads, and a fourth
 * shows that an expense with only an amount is refused. Screens are taken one after another with
 * PeloDashboard.proxima or pedida, and abreDespesas takes a logged-in user from the list to the
 * expenses screen.
 */
package br.com.lannevio.reembolsocms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.Anexo;
import br.com.lannevio.Logado;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.reembolsocms.detalhe.AnexoActivity;
import br.com.lannevio.reembolsocms.detalhe.DetalheReembolsoActivity;
import br.com.lannevio.reembolsocms.detalhe.ImageViewActivity;
import br.com.lannevio.reembolsocms.detalhe.SituacaoActivity;
import br.com.lannevio.reembolsocms.inclusao.DespesasActivity;
import br.com.lannevio.reembolsocms.inclusao.IncluirDespesaActivity;
import br.com.lannevio.reembolsocms.inclusao.TermosActivity;
import br.com.lannevio.reembolsocms.inclusao.TipoReembolsoActivity;
import br.com.lannevio.reembolsocms.lista.ReembolsoCMSActivity;
import br.com.lannevio.selecionaarquivo.ArquivoTO;

import com.bradebex.mobile.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ReembolsoCMSActivityTest {

	/**
	 * Prefix of every refund endpoint checked here; each check joins it with the operation path,
	 * e.g. CMS + "reembolso/listar".
	 */
	private static final String CMS = "config.service.example/reembolso-cms/";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void listaPorSituacaoEMostraODetalhe() throws Exception {
		Activity lista = Logado.abre(FuncionalidadeTP.REEMBOLSOCMS);
		assertEquals(ReembolsoCMSActivity.class, lista.getClass());
		// The list loads asynchronously, so the test waits up to 20 seconds for a known protocol
		// number to be drawn before it reads any text.
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("2024052100042"), 20000));
		List<String> textos = PeloDashboard.desenha(lista);
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Todos", "Solicitado", "Em análise", "Aprovado", "Recusado")));
		assertTrue(textos.containsAll(Arrays.asList("Consulta médica", "R$ 450,00", "R$ 280,00", "Exames e terapias", "2024061800077")));
		// The first listing request must carry the logged-in user's registration as
		// matricula_beneficiario.
		assertEquals(LoginHelper.LOGIN, StandIn.received(CMS + "reembolso/listar").get(0).get("matricula_beneficiario"));

		// The approved ones: their tab's page.
		((AppCompatActivity) lista).getSupportActionBar().getTabAt(3).select();
		ViewPager paginas = lista.findViewById(br.com.lannevio.mutua.R.id.pager);
		assertEquals(3, paginas.getCurrentItem());
		PeloDashboard.desenha(lista);
		// Only that page's view is read, not the whole window, because other pages stay attached;
		// the approved request must be on it and the other one must not.
		List<String> aprovados = LoginHelper.textos(((FragmentStatePagerAdapter) paginas.getAdapter()).getItem(3).getView());
		assertTrue(aprovados.toString(), aprovados.contains("2024052100042") && !aprovados.contains("2024061800077"));

		// The detail: totals, the expense and its receipts.
		LoginHelper.toca(lista.getWindow().getDecorView(), "2024052100042");
		Activity detalhe = PeloDashboard.proxima(lista);
		assertEquals(DetalheReembolsoActivity.class, detalhe.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(detalhe).contains("L-2024-0611"), 15000));
		// Tapping the protocol must ask for the detail by id_reembolso "1042", not by the
		// displayed protocol number.
		assertEquals("1042", StandIn.received(CMS + "reembolso/detalhes").get(0).get("id_reembolso"));
		textos = PeloDashboard.desenha(detalhe);
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Juliana Souza Prado", "R$ 170,00", "Reembolso limitado à tabela do plano.", "2 arquivos anexos")));

		// The status history.
		detalhe.findViewById(R.id.layout_status).performClick();
		// Each click is followed by proxima to get the screen it started, which is checked by
		// class before its content is awaited.
		Activity situacao = PeloDashboard.proxima(detalhe);
		assertEquals(SituacaoActivity.class, situacao.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(situacao).contains("Documentos em análise pela auditoria."), 15000));

		// The receipts: an image opens in the viewer.
		LoginHelper.toca(detalhe.getWindow().getDecorView(), "2 arquivos anexos");
		Activity anexos = PeloDashboard.proxima(detalhe);
		assertEquals(AnexoActivity.class, anexos.getClass());
		assertTrue(PeloDashboard.desenha(anexos).containsAll(Arrays.asList("recibo-consulta.jpg", "nota-fiscal.pdf")));
		PeloDashboard.toca(anexos, "recibo-consulta.jpg");
		assertEquals(ImageViewActivity.class, PeloDashboard.proxima(anexos).getClass());
		// The viewer must fetch the receipt file itself; the wait ends once StandIn has received
		// at least one request for it.
		assertTrue(LoginHelper.aguarda(() -> !StandIn.received("config.service.example/arquivos/reembolso/recibo-consulta.jpg").isEmpty(), 10000));
	}

	@Test
	public void umaNovaSolicitacaoComUmaDespesaEntraNaLista() throws Exception {
		Anexo.configuraAws();
		Activity despesas = abreDespesas();
		// With no expense added yet, the send button starts disabled.
		assertFalse(despesas.findViewById(R.id.button).isEnabled());

		// The expense: who, the provider's CPF, the date, the amount, where, the receipt.
		despesas.findViewById(R.id.button_adicionar).performClick();
		// pedida returns the screen started for a result, and devolve hands that screen's result
		// back to the caller; this is how the beneficiary and state pickers fill the form.
		Activity despesa = PeloDashboard.pedida(despesas);
		despesa.findViewById(R.id.layout_beneficiario).performClick();
		Activity beneficiarios = PeloDashboard.pedida(despesa);
		PeloDashboard.desenha(beneficiarios);
		LoginHelper.toca(beneficiarios.getWindow().getDecorView(), "Juliana Souza Prado");
		PeloDashboard.devolve(despesa, beneficiarios);
		((TextView) despesa.findViewById(R.id.textinput_cpf)).setText("11144477735");
		despesa.findViewById(R.id.layout_despesa).performClick();
		// The date is set in the picker dialog and confirmed with its positive button; the form
		// shows it day first and the payload sends it year first.
		DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
		calendario.updateDate(2024, Calendar.MAY, 14);
		calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((TextView) despesa.findViewById(R.id.textinput_valor)).setText("45000");
		// The amount is typed as digits only: "45000" is shown as "450,00" and sent as 450.0, so
		// the last two digits are cents.
		despesa.findViewById(R.id.layout_estado).performClick();
		Activity estados = PeloDashboard.pedida(despesa);
		PeloDashboard.desenha(estados);
		LoginHelper.toca(estados.getWindow().getDecorView(), "Distrito Federal");
		PeloDashboard.devolve(despesa, estados);
		((TextView) despesa.findViewById(R.id.textinput_cidade)).setText("Brasília");
		despesa.findViewById(R.id.layout_comprovante).performClick();
		Activity anexos = Anexo.tela(despesa);
		Anexo.escolhe(anexos, "recibo-consulta.pdf", "%PDF-1.4 Recibo - Dra. Helena Moura");
		// The adapter's first file gives the name under which the receipt was uploaded; that name
		// must reach the temporary storage and later appear in comprovantes.
		String recibo = ((ArquivoTO) ((ListView) anexos.findViewById(android.R.id.list)).getAdapter().getItem(0)).getNomeEnviado();
		assertTrue(LoginHelper.aguarda(() -> !StandIn.received("127.0.0.1/ms-temporario/" + recibo).isEmpty(), 30000));
		Anexo.conclui(despesa, anexos);
		List<String> formulario = PeloDashboard.desenha(despesa);
		// The form echoes each choice: the beneficiary with the registration before it, the CPF
		// "11144477735" masked as 111.444.777-35, and a count of one selected file.
		assertTrue(formulario.toString(), formulario.containsAll(Arrays.asList("10020030002 - Juliana Souza Prado", "111.444.777-35", "14/05/2024", "450,00",
				"Distrito Federal", "Brasília", "1 arquivo selecionado")));
		// The add menu item saves the expense, and devolve gives it back to the expenses screen,
		// which must then list it.
		shadowOf(despesa).clickMenuItem(R.id.menu_adicionar);
		PeloDashboard.devolve(despesas, despesa);
		assertTrue(PeloDashboard.desenha(despesas).contains("Juliana Souza Prado"));

		// Sent: the confirmation with the protocol, then the list with the new request.
		despesas.findViewById(R.id.button).performClick();
		// Sending shows an alert built from reembolso_enviado with the protocol the service
		// returned.
		assertEquals(despesas.getString(R.string.reembolso_enviado, "2024070300118"), PeloDashboard.mensagemDoAlerta());
		Map<String, String> enviado = StandIn.received(CMS + "reembolso/inserir").get(0);
		// The type chosen in abreDespesas goes out as id_tipo_reembolso "1", and the expenses go
		// as a JSON array string under "despesas".
		assertEquals("1", enviado.get("id_tipo_reembolso"));
		assertEquals(LoginHelper.LOGIN, enviado.get("matricula_beneficiario"));
		JSONObject item = new JSONArray(enviado.get("despesas")).getJSONObject(0);
		assertEquals("10020030002", item.getString("utilizador_matricula"));
		// Inside each expense the date is yyyy-MM-dd, the CPF is unmasked, the amount is a number
		// and the state is its two-letter code, DF for Distrito Federal.
		assertEquals("2024-05-14", item.getString("data_despesa"));
		assertEquals("11144477735", item.getString("prestador_documento"));
		assertEquals(450.0, item.getDouble("valor_despesa"), 0.001);
		assertEquals("DF", item.getString("estado"));
		assertEquals(recibo, item.getJSONArray("comprovantes").getString(0));
		((AlertDialog) LoginHelper.alerta()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the alert opens a fresh list, which must show the new protocol once it has
		// reloaded.
		Activity novaLista = PeloDashboard.proxima(despesas);
		assertEquals(ReembolsoCMSActivity.class, novaLista.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(novaLista).contains("2024070300118"), 20000));
	}

	@Test
	public void semOTermoAceitoPedeOAceiteAntesDaLista() throws Exception {
		String termo = CMS + "termoUso/verificaAceiteTermoUso";
		// A false status with empty data means the terms are not yet accepted.
		StandIn.answer(termo, "{\"status\": false, \"data\": [], \"critical\": []}");
		Activity lista = Logado.abre(FuncionalidadeTP.REEMBOLSOCMS);
		// What the screens opened so far started is left behind.
		while (shadowOf(lista).getNextStartedActivityForResult() != null) {
			continue;
		}
		assertTrue(LoginHelper.aguarda(() -> shadowOf(lista).peekNextStartedActivityForResult() != null, 20000));
		Activity termos = PeloDashboard.pedida(lista);
		assertEquals(TermosActivity.class, termos.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(termos).stream().anyMatch(texto -> texto.startsWith("Declaro que as despesas apresentadas")), 15000));
		// StandIn.data(termo) is served again for the terms check before the user accepts.
		StandIn.answer(termo, StandIn.data(termo));
		termos.findViewById(R.id.button).performClick();
		// Accepting must post to termoUso/inserir with the user's registration and finish the
		// terms screen; its result, handed back to the list, lets the list load.
		assertTrue(LoginHelper.aguarda(termos::isFinishing, 15000));
		assertEquals(LoginHelper.LOGIN, StandIn.received(CMS + "termoUso/inserir").get(0).get("matricula_beneficiario"));
		PeloDashboard.devolve(lista, termos);
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("2024052100042"), 20000));
	}

	@Test
	public void aDespesaIncompletaNaoEntra() throws Exception {
		Activity despesas = abreDespesas();
		despesas.findViewById(R.id.button_adicionar).performClick();
		Activity despesa = PeloDashboard.pedida(despesas);
		assertEquals(IncluirDespesaActivity.class, despesa.getClass());
		((TextView) despesa.findViewById(R.id.textinput_valor)).setText("12000");
		// Only the amount is filled, so saving must show preencha_todos_os_campos and leave the
		// expense screen open.
		shadowOf(despesa).clickMenuItem(R.id.menu_adicionar);
		assertEquals(despesa.getString(R.string.preencha_todos_os_campos), PeloDashboard.mensagemDoAlerta());
		assertFalse(despesa.isFinishing());
	}

	/** From the list, logged in: "+", the presentation, the type "Consulta médica": the new request's expenses. */
	private static Activity abreDespesas() throws Exception {
		Activity lista = Logado.abre(FuncionalidadeTP.REEMBOLSOCMS);
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("2024052100042"), 20000));
		// menu_add opens the presentation screen, whose button becomes visible only after its data
		// has loaded.
		shadowOf(lista).clickMenuItem(R.id.menu_add);
		Activity apresentacao = PeloDashboard.proxima(lista);
		assertTrue(LoginHelper.aguarda(() -> apresentacao.findViewById(R.id.button).getVisibility() == View.VISIBLE, 15000));
		assertTrue(PeloDashboard.desenha(apresentacao).contains("Ricardo Almeida Prado"));
		apresentacao.findViewById(R.id.button).performClick();
		Activity tipos = PeloDashboard.proxima(apresentacao);
		assertEquals(TipoReembolsoActivity.class, tipos.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(tipos).contains("Consulta médica"), 15000));
		// Choosing "Consulta médica" and confirming leads to the expenses screen, which repeats
		// the chosen type.
		LoginHelper.toca(tipos.getWindow().getDecorView(), "Consulta médica");
		tipos.findViewById(R.id.button).performClick();
		Activity despesas = PeloDashboard.proxima(tipos);
		assertEquals(DespesasActivity.class, despesas.getClass());
		assertTrue(PeloDashboard.desenha(despesas).contains("Consulta médica"));
		return despesas;
	}
}
