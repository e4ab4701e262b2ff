/*
 * Follows the card second-copy screens: the list, the detail and its history, and a new request. A
 * new request passes through TitularActivity, the beneficiaries screen, MotivoActivity,
 * FormaEntregaActivity and ConclusaoSegundaViaActivity. ateOMotivo carries a test from the list to
 * the reasons screen, so both request tests share that path. Assertions read screen texts and the
 * parameters StandIn recorded under SEGUNDA_VIA. The last test builds the conclusion directly and
 * recreates it to show the include request is sent only once. Every test runs on a w360dp by
 * h1500dp screen configuration.
 */
package br.com.lannevio.segundavia;

import static br.com.lannevio.LoginHelper.aguarda;
import static br.com.lannevio.LoginHelper.toca;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.Anexo;
import br.com.lannevio.Logado;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.segundavia.detalhe.DetalheSegundaViaActivity;
import br.com.lannevio.segundavia.detalhe.HistoricoSegundaViaActivity;
import br.com.lannevio.segundavia.inclusao.ConclusaoSegundaViaActivity;
import br.com.lannevio.segundavia.inclusao.FormaEntregaActivity;
import br.com.lannevio.segundavia.inclusao.MotivoActivity;
import br.com.lannevio.segundavia.inclusao.TitularActivity;
import br.com.lannevio.segundavia.listagem.ListSegundaViaActivity;
import br.com.lannevio.selecionaarquivo.ArquivoTO;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class ListSegundaViaActivityTest {

	/**
	 * Base address of the second-copy services; the tests read recorded parameters under it.
	 */
	private static final String SEGUNDA_VIA = "config.service.example/segunda-via/";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
		Anexo.configuraAws();
	}

	@Test
	public void pedidosDetalheHistoricoENovoPedidoComAnexoEntraNaLista() throws Exception {
		Activity lista = abreLista();
		// A row shows its protocol, its reason, its card count ("2 cartões") and its status.
		assertTrue(PeloDashboard.textos(lista).containsAll(List.of("2VIA-2024-000731", "Perda", "2 cartões", "Enviado")));

		// The detail (holder's family on the card, delivery address) and its history.
		toca(lista.getWindow().getDecorView(), "2VIA-2024-000731");
		Activity detalhe = PeloDashboard.proxima(lista);
		assertEquals(DetalheSegundaViaActivity.class, detalhe.getClass());
		assertTrue(PeloDashboard.mostra(detalhe, "#2VIA-2024-000731"));
		assertTrue(PeloDashboard.textos(detalhe).containsAll(List.of("Correios", "Juliana Souza Prado",
				"SCS Quadra 2, Bloco C, 120, Asa Sul, Brasília, DF, 70302-000")));
		// Opening the detail requests the row's request by id_solicitacao_cartao 7310.
		assertEquals("7310", StandIn.received(SEGUNDA_VIA + "solicitacao/carregar").get(0).get("id_solicitacao_cartao"));
		// The status row opens the history, which lists each status with its date.
		detalhe.findViewById(R.id.layout_status).performClick();
		Activity historico = PeloDashboard.proxima(detalhe);
		assertEquals(HistoricoSegundaViaActivity.class, historico.getClass());
		assertTrue(PeloDashboard.mostra(historico, "15/03/2024"));
		assertTrue(PeloDashboard.textos(historico).containsAll(List.of("12/03/2024", "Solicitado", "Em processamento", "20/03/2024", "Enviado")));

		// A new request: the holder, the member, a reason that asks for the police report, Correios.
		Activity motivo = ateOMotivo(lista);
		toca(motivo.getWindow().getDecorView(), "Roubo ou furto");
		// With "Roubo ou furto" chosen, the button stays disabled until a police report is
		// attached.
		assertFalse(motivo.findViewById(R.id.button).isEnabled());
		motivo.findViewById(R.id.layout_comprovante).performClick();
		Activity anexos = Anexo.tela(motivo);
		Anexo.escolhe(anexos, "boletim-ocorrencia.pdf", "%PDF-1.4 Boletim de ocorrência 4471/2024");
		// The name the file was sent under. It is used to find the upload request and must come
		// back as the include request's arquivos.
		String boletim = ((ArquivoTO) ((ListView) anexos.findViewById(android.R.id.list)).getAdapter().getItem(0)).getNomeEnviado();
		// The upload goes to the ms-temporario address under that name; the wait allows up to 30
		// s.
		assertTrue(aguarda(() -> !StandIn.received("127.0.0.1/ms-temporario/" + boletim).isEmpty(), 30000));
		Anexo.conclui(motivo, anexos);
		// Once the attachment screen concludes, the reasons screen counts the chosen files.
		assertEquals("1 arquivo selecionado", ((TextView) motivo.findViewById(R.id.textViewComprovante)).getText().toString());
		motivo.findViewById(R.id.button).performClick();
		Activity entrega = PeloDashboard.proxima(motivo);
		assertEquals(FormaEntregaActivity.class, entrega.getClass());
		assertTrue(PeloDashboard.mostra(entrega, "Correios"));
		toca(entrega.getWindow().getDecorView(), "Correios");
		// Here the postal code appears without its hyphen (70302000), while the detail showed
		// 70302-000.
		assertEquals("SCS Quadra 2, Bloco C, 120, Asa Sul, Brasília, DF, 70302000", ((TextView) entrega.findViewById(R.id.endereco)).getText().toString());
		entrega.findViewById(R.id.button).performClick();
		// Continuing with Correios first shows a cost alert; its positive button confirms the
		// request.
		assertTrue(PeloDashboard.mensagemDoAlerta().startsWith("A segunda via tem custo de R$ 15,00"));
		((AlertDialog) LoginHelper.alerta()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Sent: the protocol, what the app sent, and the request in the list.
		Activity conclusao = PeloDashboard.proxima(entrega);
		assertEquals(ConclusaoSegundaViaActivity.class, conclusao.getClass());
		assertTrue(PeloDashboard.mostra(conclusao, "#2VIA-2024-000812"));
		// Reason 2 matches "Roubo ou furto" and delivery 2 matches Correios. matriculas holds the
		// chosen member.
		Map<String, String> enviado = StandIn.received(SEGUNDA_VIA + "solicitacao/incluir").get(0);
		assertEquals("2", enviado.get("id_motivo"));
		assertEquals("2", enviado.get("id_forma_entrega"));
		assertEquals("10020030002", enviado.get("matriculas"));
		assertEquals(boletim, enviado.get("arquivos"));
		conclusao.findViewById(R.id.button).performClick();
		// The conclusion's button opens a fresh list, which must show the new protocol with one
		// card and Solicitado.
		Activity nova = PeloDashboard.proxima(conclusao);
		assertEquals(ListSegundaViaActivity.class, nova.getClass());
		assertTrue(PeloDashboard.mostra(nova, "2VIA-2024-000812"));
		assertTrue(PeloDashboard.textos(nova).containsAll(List.of("Roubo ou furto", "1 cartão", "Solicitado")));
	}

	@Test
	public void semEnderecoOuComCriticaOPedidoNaoSegue() throws Exception {
		// An answer with status false and a critical entry. Its descricao must become the alert
		// message checked at the end.
		StandIn.answer(SEGUNDA_VIA + "solicitacao/incluir",
				"{\"status\": false, \"data\": [], \"critical\": [{\"descricao\": \"Já existe um pedido de segunda via em andamento para este beneficiário.\"}]}");
		Activity motivo = ateOMotivo(abreLista());
		toca(motivo.getWindow().getDecorView(), "Cartão danificado");
		motivo.findViewById(R.id.button).performClick();
		Activity entrega = PeloDashboard.proxima(motivo);
		assertTrue(PeloDashboard.mostra(entrega, "Correios"));
		toca(entrega.getWindow().getDecorView(), "Correios");
		((TextView) entrega.findViewById(R.id.endereco)).setText("");
		assertFalse(entrega.findViewById(R.id.button).isEnabled());
		toca(entrega.getWindow().getDecorView(), "Retirar na sede");
		entrega.findViewById(R.id.button).performClick();
		((AlertDialog) LoginHelper.alerta()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The conclusion opens and shows the critical description instead of a protocol.
		PeloDashboard.proxima(entrega);
		assertEquals("Já existe um pedido de segunda via em andamento para este beneficiário.", PeloDashboard.mensagemDoAlerta().trim());
		assertEquals("1", StandIn.received(SEGUNDA_VIA + "solicitacao/incluir").get(0).get("id_forma_entrega"));
	}

	/** The request is sent once: a recreated conclusion shows the protocol it got. */
	@Test
	public void aConclusaoEnviaUmaVezMesmoRecriada() throws Exception {
		abreLista();
		// The intent carries only the reason and delivery ids, read by the app's mapper into
		// MotivoTO and FormaEntregaTO.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConclusaoSegundaViaActivity.class)
				.putExtra(MotivoTO.PARAM, ProcessoConfiguracao.mapper.readValue("{\"id_motivo_solic_cartao\": \"3\"}", MotivoTO.class))
				.putExtra(FormaEntregaTO.PARAM, ProcessoConfiguracao.mapper.readValue("{\"id_forma_entrega_cartao\": \"1\"}", FormaEntregaTO.class));
		ActivityController<ConclusaoSegundaViaActivity> conclusao = Robolectric.buildActivity(ConclusaoSegundaViaActivity.class, intent).setup();
		assertTrue(PeloDashboard.mostra(conclusao.get(), "#2VIA-2024-000812"));
		// After the recreate the protocol is still shown, and the include request was recorded
		// only once.
		conclusao.recreate();
		assertTrue(PeloDashboard.mostra(conclusao.get(), "#2VIA-2024-000812"));
		assertEquals(1, StandIn.received(SEGUNDA_VIA + "solicitacao/incluir").size());
	}

	/** Logs in and opens the card second copy from the dashboard: the requests once loaded. */
	private static Activity abreLista() throws Exception {
		Activity lista = Logado.abre(FuncionalidadeTP.SEGUNDA_VIA_CARTAO);
		assertEquals(ListSegundaViaActivity.class, lista.getClass());
		assertTrue(PeloDashboard.mostra(lista, "2VIA-2024-000731"));
		return lista;
	}

	/** From the list, a new request for the dependent: the holder's screen, the member, the reasons. */
	private static Activity ateOMotivo(Activity lista) throws Exception {
		// The add menu item starts the holder's screen.
		shadowOf(lista).clickMenuItem(R.id.menu_add);
		Activity titular = PeloDashboard.proxima(lista);
		assertEquals(TitularActivity.class, titular.getClass());
		assertTrue(PeloDashboard.textos(titular).containsAll(List.of("Ricardo Almeida Prado", "529.982.247-25", "(61) 98877-6655")));
		titular.findViewById(R.id.button).performClick();
		Activity beneficiarios = PeloDashboard.proxima(titular);
		// Lets up to 300 ms pass. The beneficiaries' button must stay disabled until a member is
		// tapped.
		aguarda(() -> false, 300);
		assertFalse(beneficiarios.findViewById(R.id.button).isEnabled());
		toca(beneficiarios.getWindow().getDecorView(), "Juliana Souza Prado");
		beneficiarios.findViewById(R.id.button).performClick();
		Activity motivo = PeloDashboard.proxima(beneficiarios);
		assertEquals(MotivoActivity.class, motivo.getClass());
		assertTrue(PeloDashboard.mostra(motivo, "Roubo ou furto"));
		return motivo;
	}
}
