/*
 * Robolectric tests of the authorization-request feature, driven through its screens against
 * StandIn's recorded answers. abreLista opens the protocol list from the logged-in dashboard, and
 * abreFormulario continues through the presentation and guide-type screens to the served form.
 * Tests fill fields found by their hint through campo and layout, tap through child screens with
 * PeloDashboard, and answer alerts with responde. They then check both the drawn texts and the
 * parameters StandIn received, and campos unpacks the submitted field JSON so each field can be
 * asserted by name. Several waits call aguarda with a condition that never holds, only to let that
 * much time pass.
 */
package br.com.lannevio.solicitacaoautorizacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import br.com.lannevio.Anexo;
import br.com.lannevio.Logado;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.selecionaarquivo.ArquivoTO;
import br.com.lannevio.solicitacaoautorizacao.detalhe.AnexosActivity;
import br.com.lannevio.solicitacaoautorizacao.detalhe.HistoricoActivity;
import br.com.lannevio.solicitacaoautorizacao.detalhe.MostrarAnexoActivity;
import br.com.lannevio.solicitacaoautorizacao.detalhe.ProtocoloDetalheActivity;
import br.com.lannevio.solicitacaoautorizacao.inclusao.BeneficiarioActivity;
import br.com.lannevio.solicitacaoautorizacao.inclusao.ConclusaoActivity;
import br.com.lannevio.solicitacaoautorizacao.inclusao.FormularioActivity;
import br.com.lannevio.solicitacaoautorizacao.inclusao.tipoguia.TiposGuiaActivity;
import br.com.lannevio.solicitacaoautorizacao.lista.ProtocoloListActivity;
import br.com.lannevio.solicitacaoautorizacao.to.ConfiguracaoAutorizacaoTO;
import br.com.lannevio.solicitacaoautorizacao.to.TipoGuiaTO;

import com.bradebex.mobile.R;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SolicitacaoAutorizacaoTest {

	/**
	 * Prefix of the form endpoints. Each request is looked up by appending its action name, such
	 * as get_protocolo or submit_formulario.
	 */
	private static final String FORMULARIO = "config.service.example/solicitacao-autorizacao/formulario/";

	/**
	 * Unlike the other test classes' setups, no storage is configured here; only the test that
	 * uploads calls Anexo.configuraAws itself.
	 */
	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void listaComSituacaoEODetalheComHistoricoEAnexos() throws Exception {
		Activity lista = abreLista();
		List<String> textos = PeloDashboard.desenha(lista);
		// The list shows each protocol's guide type and status. The drawn texts are passed as the
		// assertion message so that a failure prints what was on screen.
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Exames", "Autorizada", "Internação", "SA-2024-009233", "Em análise")));

		LoginHelper.toca(lista.getWindow().getDecorView(), "SA-2024-009120");
		Activity detalhe = PeloDashboard.proxima(lista);
		assertEquals(ProtocoloDetalheActivity.class, detalhe.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(detalhe).contains("Autorizado. Senha 55KD-2201, válida por 30 dias."), 15000));
		// The detail asks for the protocol by its bare number: tapping SA-2024-009120 sends
		// id_protocolo 9120, without prefix or leading zeros.
		assertEquals("9120", StandIn.received(FORMULARIO + "get_protocolo").get(0).get("id_protocolo"));
		textos = PeloDashboard.desenha(detalhe);
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Exames", "Autorizada", "03/06/2024", "Ricardo Almeida Prado", "10020030001",
				"Titular", "PROCEDIMENTO", "Procedimento solicitado", "Ressonância magnética do joelho", "2 arquivos anexos")));

		// The status history.
		detalhe.findViewById(R.id.layout_status).performClick();
		Activity historico = PeloDashboard.proxima(detalhe);
		assertEquals(HistoricoActivity.class, historico.getClass());
		// The history is loaded separately, so the wait lasts until an entry's timestamp and
		// status are both drawn.
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(historico).containsAll(Arrays.asList("05/06/2024 14:32:00", "Autorizada")), 15000));
		assertEquals("9120", StandIn.received(FORMULARIO + "historico").get(0).get("id_protocolo"));

		// The attachments: one opens in the viewer.
		LoginHelper.toca(detalhe.getWindow().getDecorView(), "2 arquivos anexos");
		Activity anexos = PeloDashboard.proxima(detalhe);
		assertEquals(AnexosActivity.class, anexos.getClass());
		assertTrue(PeloDashboard.desenha(anexos).containsAll(Arrays.asList("pedido-9120-1.jpg", "pedido-9120-2.jpg")));
		LoginHelper.toca(anexos.getWindow().getDecorView(), "pedido-9120-2.jpg");
		Activity anexo = PeloDashboard.proxima(anexos);
		assertEquals(MostrarAnexoActivity.class, anexo.getClass());
		// The viewer receives the tapped file's full address under this extra key, the files path
		// followed by the file name.
		assertEquals("https://config.service.example/solicitacao-autorizacao/arquivos/pedido-9120-2.jpg",
				anexo.getIntent().getStringExtra("br.com.lannevio.sendarquivo.retornoparam"));
	}

	@Test
	public void umaNovaSolicitacaoEntraNaLista() throws Exception {
		// Needed because this test uploads the doctor's request and the Before method does not
		// configure storage.
		Anexo.configuraAws();
		Activity formulario = abreFormulario();

		// The beneficiary, with her contact data.
		campo(formulario, "Beneficiário").performClick();
		// pedida and devolve are paired: the screen opened for a result here is later handed back
		// to the form together with its result.
		Activity beneficiarios = PeloDashboard.pedida(formulario);
		assertEquals(BeneficiarioActivity.class, beneficiarios.getClass());
		PeloDashboard.desenha(beneficiarios);
		LoginHelper.toca(beneficiarios.getWindow().getDecorView(), "Juliana Souza Prado");
		beneficiarios.findViewById(R.id.button).performClick();
		PeloDashboard.devolve(formulario, beneficiarios);
		// Choosing a beneficiary raises a confirmation alert. Its positive answer fills the name
		// and, as checked next, the contact fields.
		responde(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Juliana Souza Prado", campo(formulario, "Beneficiário").getText().toString());
		String celular = campo(formulario, "Celular").getText().toString();
		// Only the prefix of the mobile number is checked.
		assertTrue(celular, celular.startsWith("(61) 9912"));

		// The procedure, its character, the exams from the list, the doctor's request.
		campo(formulario, "Procedimento solicitado").setText("Ressonância magnética do joelho");
		campo(formulario, "Caráter do atendimento").performClick();
		((androidx.appcompat.app.AlertDialog) LoginHelper.alerta()).getListView().performItemClick(null, 0, 0);
		// Position 0 of the character list is shown as Eletivo and is submitted as E, as asserted
		// on the submitted fields below.
		assertEquals("Eletivo", campo(formulario, "Caráter do atendimento").getText().toString());
		// Waits the full 300 ms, since the condition never holds, before the next field is opened.
		LoginHelper.aguarda(() -> false, 300);
		campo(formulario, "Exames").performClick();
		Activity escolhidos = PeloDashboard.pedida(formulario);
		LoginHelper.toca(escolhidos.getWindow().getDecorView(), "Adicionar");
		Activity opcoes = PeloDashboard.pedida(escolhidos);
		PeloDashboard.desenha(opcoes);
		LoginHelper.toca(opcoes.getWindow().getDecorView(), "Raio-X do tórax");
		PeloDashboard.devolve(escolhidos, opcoes);
		LoginHelper.toca(escolhidos.getWindow().getDecorView(), "Concluir");
		PeloDashboard.devolve(formulario, escolhidos);
		// One exam chosen from the options shows as a count rather than a name; the submission
		// carries the exam's code instead.
		assertEquals("1 item selecionado", campo(formulario, "Exames").getText().toString());
		campo(formulario, "Pedido médico").performClick();
		Activity anexos = Anexo.tela(formulario);
		Anexo.escolhe(anexos, "pedido-medico.pdf", "%PDF-1.4 Pedido médico - RM do joelho");
		// The uploaded request's sent name becomes the field's value, and the submission must
		// carry this same name.
		String pedido = ((ArquivoTO) ((ListView) anexos.findViewById(android.R.id.list)).getAdapter().getItem(0)).getNomeEnviado();
		// The upload to the temporary bucket must land before the attachment screen is closed.
		assertTrue(LoginHelper.aguarda(() -> !StandIn.received("127.0.0.1/ms-temporario/" + pedido).isEmpty(), 30000));
		Anexo.conclui(formulario, anexos);

		// Sent after the confirmation: the protocol, then the list with it.
		formulario.findViewById(R.id.button).performClick();
		// Sending first asks for confirmation; nothing is posted until the positive button is
		// tapped.
		assertEquals(formulario.getString(R.string.confirma_envio_solicitacao), PeloDashboard.mensagemDoAlerta());
		responde(DialogInterface.BUTTON_POSITIVE);
		Activity conclusao = PeloDashboard.proxima(formulario);
		assertEquals(ConclusaoActivity.class, conclusao.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(conclusao).contains("#SA-2024-009377"), 15000));
		Map<String, String> enviado = StandIn.received(FORMULARIO + "submit_formulario").get(0);
		// tipo_guia 2 is the Exames guide type chosen in abreFormulario, the same id given to
		// TipoGuiaTO in the recreation test.
		assertEquals("2", enviado.get("tipo_guia"));
		assertEquals("d", enviado.get("tipo"));
		assertEquals(LoginHelper.LOGIN, enviado.get("matricula_titular"));
		Map<String, String> campos = campos(enviado);
		// The beneficiary field is sent as the registration number, a comma, then the name.
		assertEquals("10020030002,Juliana Souza Prado", campos.get("beneficiario"));
		assertEquals("Ressonância magnética do joelho", campos.get("procedimento"));
		assertEquals("E", campos.get("carater"));
		assertEquals("40805026", campos.get("exames"));
		assertEquals(pedido, campos.get("pedido"));
		conclusao.findViewById(R.id.button).performClick();
		Activity novaLista = PeloDashboard.proxima(conclusao);
		assertEquals(ProtocoloListActivity.class, novaLista.getClass());
		// The new protocol, shown with a leading # on the conclusion screen, must appear in the
		// refreshed list.
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(novaLista).contains("SA-2024-009377"), 20000));
	}

	@Test
	public void semOsCamposObrigatoriosOuComEmailInvalidoNaoEnvia() throws Exception {
		Activity formulario = abreFormulario();
		// An address ending in @ fails the e-mail check while the required procedure stays empty,
		// so two checks fail at once.
		campo(formulario, "E-mail").setText("juliana.prado@");
		formulario.findViewById(R.id.button).performClick();
		// The alert tells of the last check that failed.
		assertEquals(formulario.getString(R.string.email_invalido), PeloDashboard.mensagemDoAlerta());
		// Each failing field keeps its own error, even though the alert shows only one message.
		assertEquals(formulario.getString(R.string.campo_obrigatorio), layout(formulario, "Procedimento solicitado").getError().toString());
		assertEquals(formulario.getString(R.string.email_invalido), layout(formulario, "E-mail").getError().toString());
		// No screen is started, so the form stays open when validation fails.
		assertTrue(shadowOf(formulario).peekNextStartedActivity() == null);
	}

	/** A later field that meets its condition leaves the failure of an earlier one standing. */
	@Test
	public void umCampoCondicionalPreenchidoNaoApagaOErroDeOutro() throws Exception {
		// Serves a form of three fields: a required procedure, an observation whose conditional
		// requirement refers to its own filling, and an optional file field. The file field lets
		// abreFormulario's wait for Pedido médico still end.
		StandIn.answer(FORMULARIO + "get_formulario", "{\"status\": true, \"data\": [{\"grupo\": [{\"id_grupo\": \"2\", \"nome\": \"Procedimento\", \"campo\": ["
				+ "{\"id_campo\": \"2\", \"label\": \"Procedimento solicitado\", \"nome\": \"procedimento\", \"tipo\": \"text\", \"obrigatorio\": true, \"editavel\": true},"
				+ "{\"id_campo\": \"3\", \"label\": \"Observação\", \"nome\": \"observacao\", \"tipo\": \"text\", \"obrigatorio\": false, \"editavel\": true,"
				+ " \"obrigatoriedade_condicional\": [{\"id_campo\": \"3\", \"tipo\": \"preenchido\"}]},"
				+ "{\"id_campo\": \"5\", \"label\": \"Pedido médico\", \"nome\": \"pedido\", \"tipo\": \"file\", \"obrigatorio\": false, \"editavel\": true}]}]}]}");
		Activity formulario = abreFormulario();
		// Filling the observation meets its own condition, while the procedure left empty must
		// still fail.
		campo(formulario, "Observação").setText("Jejum de 8 horas");
		formulario.findViewById(R.id.button).performClick();
		assertEquals(formulario.getString(R.string.campo_obrigatorio), PeloDashboard.mensagemDoAlerta());
		assertEquals(formulario.getString(R.string.campo_obrigatorio), layout(formulario, "Procedimento solicitado").getError().toString());
	}

	/** The conclusion posts the form once: a recreated screen shows the protocol it got. */
	@Test
	public void aConclusaoEnviaUmaVezMesmoRecriada() throws Exception {
		// Opens the list first so that findLogado below has a logged-in member to return.
		abreLista();
		// Builds the conclusion screen directly, with an empty field list and guide type 2,
		// skipping the form.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConclusaoActivity.class)
				.putExtra("GrupoFamiliaTOParam", (Parcelable) new GrupoFamiliaDAO(RuntimeEnvironment.getApplication()).findLogado())
				.putExtra("FormularioActivityParam", "[]")
				.putExtra("TipoGuiaTO", new TipoGuiaTO(2, null, null, "Exames"))
				.putExtra("ConfiguracaoAtualizacaoTO", new ConfiguracaoAutorizacaoTO());
		ActivityController<ConclusaoActivity> conclusao = Robolectric.buildActivity(ConclusaoActivity.class, intent).setup();
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(conclusao.get()).contains("#SA-2024-009377"), 15000));
		// Recreation must reuse the protocol already received: after a 1 s wait the screen still
		// shows it, and submit_formulario was recorded only once.
		conclusao.recreate();
		LoginHelper.aguarda(() -> false, 1000);
		assertTrue(PeloDashboard.desenha(conclusao.get()).contains("#SA-2024-009377"));
		assertEquals(1, StandIn.received(FORMULARIO + "submit_formulario").size());
	}

	/**
	 * Waits up to 20 s for a known protocol, so the list is served before any test taps it.
	 */
	private static Activity abreLista() throws Exception {
		Activity lista = Logado.abre(FuncionalidadeTP.SOLICITACAO_AUTORIZACOES);
		assertEquals(ProtocoloListActivity.class, lista.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("SA-2024-009120"), 20000));
		return lista;
	}

	/** From the list: "+", the presentation, the guide type "Exames": the served form. */
	private static Activity abreFormulario() throws Exception {
		Activity lista = abreLista();
		// The add menu item opens the presentation screen that comes before the guide types.
		shadowOf(lista).clickMenuItem(R.id.menu_add);
		Activity apresentacao = PeloDashboard.proxima(lista);
		List<String> textos = PeloDashboard.desenha(apresentacao);
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Ricardo Almeida Prado", "10020030001",
				"Envie o pedido médico e os exames. A operadora responde em até 5 dias úteis.")));
		apresentacao.findViewById(R.id.button).performClick();
		Activity tipos = PeloDashboard.proxima(apresentacao);
		assertEquals(TiposGuiaActivity.class, tipos.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(tipos).contains("Exames"), 15000));
		LoginHelper.toca(tipos.getWindow().getDecorView(), "Exames");
		tipos.findViewById(R.id.button).performClick();
		Activity formulario = PeloDashboard.proxima(tipos);
		assertEquals(FormularioActivity.class, formulario.getClass());
		// The form is built from the served definition, so the appearance of its file field marks
		// the end of loading. get_formulario must have been asked for guide type 2.
		assertTrue(LoginHelper.aguarda(() -> layout(formulario, "Pedido médico") != null, 15000));
		assertEquals("2", StandIn.received(FORMULARIO + "get_formulario").get(0).get("tipo_guia"));
		LoginHelper.aguarda(() -> false, 300);
		return formulario;
	}

	/** The form's fields as sent ("campos": a JSON list of name and value), by name. */
	public static Map<String, String> campos(Map<String, String> enviado) throws JSONException {
		Map<String, String> campos = new HashMap<>();
		// The campos parameter holds a JSON array as text; parsing throws JSONException if the
		// text is malformed.
		JSONArray lista = new JSONArray(enviado.get("campos"));
		for (int i = 0; i < lista.length(); i++) {
			JSONObject campo = lista.getJSONObject(i);
			// A field without valor still gets an entry, while one without nome throws. A repeated
			// name keeps its last value.
			campos.put(campo.getString("nome"), campo.optString("valor"));
		}
		return campos;
	}

	/** The form's field whose label is the given one (the registration update's form is built the same way). */
	public static EditText campo(Activity formulario, String label) {
		// Throws NullPointerException when no field has the label, since layout then returns null.
		return layout(formulario, label).getEditText();
	}

	/**
	 * Collects every TextInputLayout under the fields container. It returns the first whose hint
	 * is the label, or the label followed by " *", so both plain and starred hints match; it
	 * returns null when none matches.
	 */
	public static TextInputLayout layout(Activity formulario, String label) {
		List<TextInputLayout> layouts = new ArrayList<>();
		procura(formulario.findViewById(R.id.layout_cadastro_nativo_campos), layouts);
		for (TextInputLayout layout : layouts) {
			// String.valueOf turns a null hint into the text null, so layouts without a hint never
			// match a real label.
			String hint = String.valueOf(layout.getHint());
			if (hint.equals(label) || hint.equals(label + " *")) {
				return layout;
			}
		}
		return null;
	}

	/**
	 * Depth-first walk. A TextInputLayout is collected without descending into it, so only
	 * outermost layouts are gathered.
	 */
	private static void procura(View view, List<TextInputLayout> layouts) {
		if (view instanceof TextInputLayout) {
			layouts.add((TextInputLayout) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				procura(((ViewGroup) view).getChildAt(i), layouts);
			}
		}
	}

	/** Taps the button of the alert on screen. */
	private static void responde(int botao) throws InterruptedException {
		// Waits up to 10 s for an alert to appear, then taps the given button on whichever of the
		// two AlertDialog classes it is.
		assertTrue(LoginHelper.aguarda(() -> LoginHelper.alerta() != null, 10000));
		Dialog alerta = LoginHelper.alerta();
		if (alerta instanceof androidx.appcompat.app.AlertDialog) {
			((androidx.appcompat.app.AlertDialog) alerta).getButton(botao).performClick();
		} else {
			((android.app.AlertDialog) alerta).getButton(botao).performClick();
		}
		// Pauses the full 100 ms after the tap, since the condition never holds.
		LoginHelper.aguarda(() -> false, 100);
	}
}
