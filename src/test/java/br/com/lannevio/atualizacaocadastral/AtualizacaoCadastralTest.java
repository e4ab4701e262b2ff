/*
 * Robolectric tests of the registration update feature. They cover the protocol list with its
 * detail and history, a full new request from the form to the list, the form's validation, a
 * member the service refuses, and the conclusion screen sending only once and showing critiques.
 * Each test starts and resets StandIn and calls PeloDashboard.novoProcesso, then checks both what
 * is drawn and what StandIn received. The private helpers chain: abreFormulario goes through
 * abreBeneficiarios, which goes through abreLista, so every flow starts from the logged-in list.
 * campo, campos and layout come from SolicitacaoAutorizacaoTest.
 */
package br.com.lannevio.atualizacaocadastral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static br.com.lannevio.solicitacaoautorizacao.SolicitacaoAutorizacaoTest.campo;
import static br.com.lannevio.solicitacaoautorizacao.SolicitacaoAutorizacaoTest.campos;
import static br.com.lannevio.solicitacaoautorizacao.SolicitacaoAutorizacaoTest.layout;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.ListView;

import br.com.lannevio.Anexo;
import br.com.lannevio.Logado;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.atualizacaocadastral.detalhe.HistoricoActivity;
import br.com.lannevio.atualizacaocadastral.detalhe.ProtocoloDetalheActivity;
import br.com.lannevio.atualizacaocadastral.inclusao.BeneficiarioActivity;
import br.com.lannevio.atualizacaocadastral.inclusao.ConclusaoActivity;
import br.com.lannevio.atualizacaocadastral.inclusao.FormularioActivity;
import br.com.lannevio.atualizacaocadastral.lista.ProtocoloListActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.selecionaarquivo.ArquivoTO;
import br.com.lannevio.util.widget.estadoscidades.EstadoCidadeActivity;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AtualizacaoCadastralTest {

	/**
	 * Base path of the form service; each endpoint checked below is appended to it.
	 */
	private static final String FORMULARIO = "config.service.example/atualizar-cadastro/formulario/";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void osProtocolosComDetalheEHistorico() throws Exception {
		Activity lista = abreLista();
		List<String> textos = PeloDashboard.desenha(lista);
		// The list must show the holder's row, with its matricula, date and status.
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Ricardo Almeida Prado", "Titular", "10020030001", "20/02/2024", "Aprovado")));

		// Tapping a protocol opens its detail, and the detail request must carry that protocol's
		// id.
		LoginHelper.toca(lista.getWindow().getDecorView(), "ATC-2024-004410");
		Activity detalhe = PeloDashboard.proxima(lista);
		assertEquals(ProtocoloDetalheActivity.class, detalhe.getClass());
		// Waits up to 15 seconds for the detail text before checking the request.
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(detalhe).contains("Dados conferidos com o documento enviado."), 15000));
		assertEquals("4410", StandIn.received(FORMULARIO + "get_protocolo").get(0).get("id_protocolo"));
		textos = PeloDashboard.desenha(detalhe);
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Aprovado", "20/02/2024", "CONTATO", "Celular", "(61) 98877-6655",
				"E-mail", "ricardo.prado@email.example", "DOCUMENTOS", "1 arquivo anexo (JPG)")));

		// Tapping the status row opens the history.
		detalhe.findViewById(R.id.layout_status).performClick();
		Activity historico = PeloDashboard.proxima(detalhe);
		assertEquals(HistoricoActivity.class, historico.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(historico).containsAll(Arrays.asList("22/02/2024", "Aprovado", "20/02/2024", "Solicitado")), 15000));
		assertEquals("4410", StandIn.received(FORMULARIO + "historico").get(0).get("id_protocolo"));
	}

	@Test
	public void umaNovaSolicitacaoEntraNaLista() throws Exception {
		// Sets the AWS SDK properties the upload reads; this must run before the attachment is
		// picked.
		Anexo.configuraAws();
		Activity formulario = abreFormulario();
		assertEquals("Juliana Souza Prado", campo(formulario, "Nome completo").getText().toString());
		// The name comes from the chosen dependent and cannot be edited.
		assertTrue(!campo(formulario, "Nome completo").isEnabled());

		// CPF and birth date are typed one key at a time so their masks apply; the service later
		// receives them formatted.
		digita(campo(formulario, "CPF"), "11144477735");
		digita(campo(formulario, "Data de nascimento"), "23091981");
		campo(formulario, "Estado civil").performClick();
		((androidx.appcompat.app.AlertDialog) LoginHelper.alerta()).getListView().performItemClick(null, 1, 1);
		assertEquals("Casado(a)", campo(formulario, "Estado civil").getText().toString());
		digita(campo(formulario, "Celular"), "61991234567");
		campo(formulario, "E-mail").setText("juliana.prado@email.example");
		escolhe(formulario, "Estado", "São Paulo");
		assertEquals("SP", campo(formulario, "Estado").getText().toString());
		// Picking a city makes the form ask the service for the chosen state's cities.
		escolhe(formulario, "Cidade", "Campinas");
		assertEquals("SP", StandIn.received("config.service.example/utilidades/api/cep/get_cidades").get(0).get("uf"));
		campo(formulario, "Logradouro").setText("Rua Barão de Jaguara, 900");
		campo(formulario, "Comprovante de residência").performClick();
		Activity anexos = Anexo.tela(formulario);
		Anexo.escolhe(anexos, "conta-de-luz.pdf", "%PDF-1.4 Conta de luz - Juliana Souza Prado");
		// The sent name of the uploaded file is both the path the upload must reach and the value
		// the form must send as comprovante.
		String comprovante = ((ArquivoTO) ((ListView) anexos.findViewById(android.R.id.list)).getAdapter().getItem(0)).getNomeEnviado();
		// Waits up to 30 seconds for the upload request under that name.
		assertTrue(LoginHelper.aguarda(() -> !StandIn.received("127.0.0.1/ms-temporario/" + comprovante).isEmpty(), 30000));
		Anexo.conclui(formulario, anexos);

		// Sending first asks for confirmation, and the positive button goes on to the conclusion.
		formulario.findViewById(R.id.button).performClick();
		assertEquals(formulario.getString(R.string.confirma_envio_informacoes), PeloDashboard.mensagemDoAlerta());
		responde(DialogInterface.BUTTON_POSITIVE);
		Activity conclusao = PeloDashboard.proxima(formulario);
		assertEquals(ConclusaoActivity.class, conclusao.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(conclusao).contains("#ATC-2024-004587"), 15000));
		// The first submit request carries the dependent's matricula, the type and the fields,
		// which campos reads out of the request.
		Map<String, String> enviado = StandIn.received(FORMULARIO + "submit_formulario").get(0);
		assertEquals("10020030002", enviado.get("matricula"));
		assertEquals("d", enviado.get("tipo"));
		Map<String, String> campos = campos(enviado);
		assertEquals("Juliana Souza Prado", campos.get("nome"));
		assertEquals("111.444.777-35", campos.get("cpf"));
		assertEquals("23/09/1981", campos.get("nascimento"));
		assertEquals("C", campos.get("estado_civil"));
		assertEquals("juliana.prado@email.example", campos.get("email"));
		assertEquals("SP", campos.get("uf"));
		assertEquals("Campinas", campos.get("cidade"));
		assertEquals(comprovante, campos.get("comprovante"));

		// The conclusion's button opens a new list that must include the new protocol.
		conclusao.findViewById(R.id.button).performClick();
		Activity novaLista = PeloDashboard.proxima(conclusao);
		assertEquals(ProtocoloListActivity.class, novaLista.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(novaLista).contains("ATC-2024-004587"), 20000));
	}

	@Test
	public void umCpfInvalidoEOsObrigatoriosVaziosNaoEnviam() throws Exception {
		Activity formulario = abreFormulario();
		digita(campo(formulario, "CPF"), "12345678900");
		formulario.findViewById(R.id.button).performClick();
		assertEquals(formulario.getString(R.string.preencha_campos_obrigatorios), PeloDashboard.mensagemDoAlerta());
		// An invalid CPF and an empty required field each get their own error, and no screen is
		// started.
		assertEquals(formulario.getString(R.string.cpf_invalido), layout(formulario, "CPF").getError().toString());
		assertEquals(formulario.getString(R.string.campo_obrigatorio), layout(formulario, "Celular").getError().toString());
		assertTrue(shadowOf(formulario).peekNextStartedActivity() == null);
	}

	@Test
	public void quemNaoPodeSolicitarEAvisado() throws Exception {
		// A pode_solicitar answer with status false carries the message the app must show.
		StandIn.answer(FORMULARIO + "pode_solicitar", "{\"status\": false, \"mensagem\": \"Já existe uma atualização cadastral em análise para este beneficiário.\", \"data\": []}");
		Activity beneficiarios = abreBeneficiarios();
		LoginHelper.toca(beneficiarios.getWindow().getDecorView(), "Juliana Souza Prado");
		beneficiarios.findViewById(R.id.button).performClick();
		assertTrue(PeloDashboard.mensagemDoAlerta().contains("Já existe uma atualização cadastral em análise para este beneficiário."));
		assertEquals("10020030002", StandIn.received(FORMULARIO + "pode_solicitar").get(0).get("matricula"));
		assertTrue(shadowOf(beneficiarios).peekNextStartedActivity() == null);
	}

	/** The conclusion posts the form once: a recreated screen shows the protocol it got. */
	@Test
	public void aConclusaoEnviaUmaVezMesmoRecriada() throws Exception {
		ActivityController<ConclusaoActivity> conclusao = conclusao();
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(conclusao.get()).contains("#ATC-2024-004587"), 15000));
		// After a recreate and a one-second wait, the protocol must still be drawn and the service
		// must have exactly one submit.
		conclusao.recreate();
		LoginHelper.aguarda(() -> false, 1000);
		assertTrue(PeloDashboard.desenha(conclusao.get()).contains("#ATC-2024-004587"));
		assertEquals(1, StandIn.received(FORMULARIO + "submit_formulario").size());
	}

	/** A form the service refuses shows its messages, not the retry. */
	@Test
	public void umaRecusaMostraAsCriticasDoServico() throws Exception {
		// An answer with status false and one critical entry must show its descricao followed by a
		// newline, not the retry.
		StandIn.answer(FORMULARIO + "submit_formulario", "{\"status\": false, \"critical\": [{\"descricao\": \"CPF divergente.\"}], \"data\": []}");
		conclusao();
		assertEquals("CPF divergente.\n", PeloDashboard.mensagemDoAlerta());
	}

	/** The conclusion as the form starts it, for the logged-in member. */
	private static ActivityController<ConclusaoActivity> conclusao() throws Exception {
		abreLista();
		// Extras as the form passes them: the logged-in member as the beneficiary and an empty
		// JSON field list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConclusaoActivity.class)
				.putExtra("GrupoFamiliaTOParam", (Parcelable) new GrupoFamiliaDAO(RuntimeEnvironment.getApplication()).findLogado())
				.putExtra("FormularioActivityParam", "[]");
		// setup runs the lifecycle through resume, so the conclusion starts its submit.
		return Robolectric.buildActivity(ConclusaoActivity.class, intent).setup();
	}

	private static Activity abreLista() throws Exception {
		Activity lista = Logado.abre(FuncionalidadeTP.ATUALIZACAO_DADOS_NATIVA);
		assertEquals(ProtocoloListActivity.class, lista.getClass());
		// Waits up to 20 seconds for a protocol from the service's list.
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("ATC-2024-004410"), 20000));
		return lista;
	}

	/** From the list: "+", the presentation: the beneficiaries. */
	private static Activity abreBeneficiarios() throws Exception {
		Activity lista = abreLista();
		// The add menu item opens the presentation screen, whose button leads on to the
		// beneficiaries.
		shadowOf(lista).clickMenuItem(R.id.menu_add);
		Activity apresentacao = PeloDashboard.proxima(lista);
		assertTrue(PeloDashboard.desenha(apresentacao).containsAll(Arrays.asList("Ricardo Almeida Prado", "10020030001", "ricardo.prado@email.example")));
		apresentacao.findViewById(R.id.button).performClick();
		Activity beneficiarios = PeloDashboard.proxima(apresentacao);
		assertEquals(BeneficiarioActivity.class, beneficiarios.getClass());
		PeloDashboard.desenha(beneficiarios);
		return beneficiarios;
	}

	/** The dependent chosen, allowed by the service: the served form. */
	private static Activity abreFormulario() throws Exception {
		Activity beneficiarios = abreBeneficiarios();
		LoginHelper.toca(beneficiarios.getWindow().getDecorView(), "Juliana Souza Prado");
		beneficiarios.findViewById(R.id.button).performClick();
		// The form opens only after the service allows the chosen dependent, so this waits for a
		// started activity.
		assertTrue(LoginHelper.aguarda(() -> shadowOf(beneficiarios).peekNextStartedActivity() != null, 15000));
		Activity formulario = PeloDashboard.proxima(beneficiarios);
		assertEquals(FormularioActivity.class, formulario.getClass());
		// The form is built from the service's answer. The test waits until the attachment field
		// exists, then 300 ms more.
		assertTrue(LoginHelper.aguarda(() -> layout(formulario, "Comprovante de residência") != null, 15000));
		LoginHelper.aguarda(() -> false, 300);
		return formulario;
	}

	/** Taps a state or city field and picks the place in the list the service fills. */
	private static void escolhe(Activity formulario, String label, String lugar) throws Exception {
		campo(formulario, label).performClick();
		// The place list is opened for a result, and devolve hands it back to the form after the
		// tap.
		Activity lugares = PeloDashboard.pedida(formulario);
		assertEquals(EstadoCidadeActivity.class, lugares.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lugares).contains(lugar), 15000));
		LoginHelper.toca(lugares.getWindow().getDecorView(), lugar);
		PeloDashboard.devolve(formulario, lugares);
	}

	/** Types the text one key at a time, as the user does: the field's mask formats it meanwhile. */
	private static void digita(EditText campo, String texto) {
		// Each append goes through the field's text watchers, so a mask reformats as it would
		// while typing.
		for (char tecla : texto.toCharArray()) {
			campo.append(String.valueOf(tecla));
		}
	}

	/** Taps the button of the alert on screen. */
	private static void responde(int botao) throws InterruptedException {
		Dialog alerta = LoginHelper.alerta();
		// The alert may be either AlertDialog class, so the button is taken from whichever one it
		// is.
		if (alerta instanceof androidx.appcompat.app.AlertDialog) {
			((androidx.appcompat.app.AlertDialog) alerta).getButton(botao).performClick();
		} else {
			((android.app.AlertDialog) alerta).getButton(botao).performClick();
		}
		// Short wait for what the tap sets off.
		LoginHelper.aguarda(() -> false, 100);
	}
}
