/*
 * Covers the registration-update web form and the registration component screen. The form test
 * waits for the WebView to receive HTML through loadDataWithBaseURL and checks the family group
 * posted to the form route. It then feeds URLs straight into the WebViewClient to check navigation
 * and closing. The failure test makes the form route answer null, then restores its normal data
 * before tapping retry. The last test checks the contract data drawn on screen and that the
 * attachment opens in a viewer.
 */
package br.com.lannevio.cadastro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.Logado;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;

import com.bradebex.mobile.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CadastroActivityTest {

	/**
	 * Route under which the form request is both answered and recorded.
	 */
	private static final String FORMULARIO = "config.service.example/atualizar-cadastro/";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void oFormularioWebRecebeOGrupoFamiliarEFechaAoSalvar() throws Exception {
		Activity tela = Logado.abre(FuncionalidadeTP.ATUALIZACAO_DADOS);
		assertEquals(CadastroActivity.class, tela.getClass());
		WebView web = webView(tela.getWindow().getDecorView());
		ShadowWebView shadow = shadowOf(web);
		// The page arrives asynchronously; until then getLastLoadDataWithBaseURL returns null.
		assertTrue(LoginHelper.aguarda(() -> shadow.getLastLoadDataWithBaseURL() != null, 20000));
		assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("Atualização de dados cadastrais"));
		// The family group travels as a JSON array string in the request's beneficiarios
		// parameter; the loop collects each element's NOME.
		JSONArray beneficiarios = new JSONArray(StandIn.received(FORMULARIO).get(0).get("beneficiarios"));
		List<String> nomes = new ArrayList<>();
		for (int i = 0; i < beneficiarios.length(); i++) {
			nomes.add(beneficiarios.getJSONObject(i).getString("NOME"));
		}
		assertEquals(2, nomes.size());
		assertTrue(nomes.toString(), nomes.containsAll(Arrays.asList("Ricardo Almeida Prado", "Juliana Souza Prado")));

		// A link of the same server opens in another form screen; the page that tells of success closes it.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://config.service.example/atualizar-cadastro/endereco");
		Intent outra = shadowOf(tela).getNextStartedActivity();
		assertEquals(CadastroActivity.class.getName(), outra.getComponent().getClassName());
		assertEquals("https://config.service.example/atualizar-cadastro/endereco", outra.getStringExtra(CadastroActivity.WebViewFrag.PARAM_URL));
		// A URL with status=sucesso makes the screen finish itself instead of opening another form
		// screen.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://config.service.example/atualizar-cadastro/salvar?status=sucesso");
		assertTrue(tela.isFinishing());
	}

	@Test
	public void umaFalhaDoServidorOfereceTentarDeNovo() throws Exception {
		// A null answer makes the form request fail, which raises the retry alert.
		StandIn.answer(FORMULARIO, null);
		Activity tela = Logado.abre(FuncionalidadeTP.ATUALIZACAO_DADOS);
		assertEquals(tela.getString(R.string.falha_envio_dados_servidor), PeloDashboard.mensagemDoAlerta());
		// Restores the route's normal data before retrying, so the positive button's second
		// request succeeds and received then holds two requests.
		StandIn.answer(FORMULARIO, StandIn.data(FORMULARIO));
		((AlertDialog) LoginHelper.alerta()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowWebView shadow = shadowOf(webView(tela.getWindow().getDecorView()));
		assertTrue(LoginHelper.aguarda(() -> shadow.getLastLoadDataWithBaseURL() != null, 20000));
		assertEquals(2, StandIn.received(FORMULARIO).size());
	}

	@Test
	public void oComponenteCadastralMostraOsBeneficiariosDoContratoEOAnexo() throws Exception {
		Activity tela = Logado.abre(FuncionalidadeTP.COMPONENTE_CADASTRAL);
		assertEquals(ComponenteCadastralActivity.class, tela.getClass());
		List<String> textos = PeloDashboard.desenha(tela);
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Informações do cliente", "Mútua Saúde Nacional - coletivo por adesão",
				"Cliente: Ricardo Almeida Prado", "Matrícula: 10020030001", "Nascimento: 12/04/1978", "Cliente: Juliana Souza Prado",
				"Nascimento: 23/09/1981")));
		// The product line is matched by prefix because the drawn text continues past it.
		assertTrue(textos.stream().anyMatch(texto -> texto.startsWith("Mútua Saúde Nacional - Ambulatorial e hospitalar com obstetrícia")));

		tela.findViewById(R.id.button_anexo).performClick();
		Intent anexo = shadowOf(tela).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, anexo.getAction());
		// The attachment opens as an ACTION_VIEW on the PDF's URL.
		assertEquals("https://config.service.example/arquivos/componente_cadastral.pdf", anexo.getDataString());
	}

	/**
	 * Depth-first search of the view tree that returns the first WebView in child order, or null
	 * when there is none. For example, if a decor view holds a frame whose second child is the
	 * WebView, the first child yields null and the second is returned.
	 */
	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView achado = webView(((ViewGroup) view).getChildAt(i));
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}
}
