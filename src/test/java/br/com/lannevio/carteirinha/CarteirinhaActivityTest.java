/*
 * Checks the ID-card screen: a ViewPager of CarteirinhaFrag pages, each rendering front and back
 * HTML into WebViews, plus a flip button and an optional token row. abreCarteirinha logs in and
 * opens the screen from the dashboard tile. cartao finds a page's fragment by its position
 * argument, and html reads the HTML last loaded into one of its WebViews. The token is checked
 * against TwoFactorAuthUtil with 120 s, 6 digits and HmacSHA1, and changing pages moves the token
 * to the selected member's seed.
 */
package br.com.lannevio.carteirinha;

import static android.os.Looper.getMainLooper;
import static br.com.lannevio.LoginHelper.aguarda;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.TwoFactorAuthUtil;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CarteirinhaActivityTest {

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
	}

	@Test
	public void cartaoDeCadaMembroFrenteVersoEToken() throws Exception {
		// Turns the token row on for this test only.
		LoginHelper.configura("ativa_token_cartao_virtual", "1");
		Activity tela = abreCarteirinha();

		// One card per active member: the logged-in titular first, then the others by name.
		CarteirinhaFrag carlos = cartao(tela, 0);
		String frente = html(carlos, R.id.webview);
		assertTrue(frente, frente.contains("<b>Mútua Saúde Nacional</b><br>Carlos Eduardo Menezes<br>Carteirinha 10020050001"
				+ "<br>Acomodação: Apartamento<br>Validade: 31/12/2027"));
		String verso = html(carlos, R.id.webviewVerso);
		assertTrue(verso, verso.contains("CNS 700501234567891 - ANS nº 419761<br>Carências: Consultas e exames simples: Cumprida; Internações e cirurgias: Cumprida"));
		// The pager already creates the page next to the current one, so position 1 can be read
		// before any swipe.
		assertTrue(html(cartao(tela, 1), R.id.webview).contains("Beatriz Rocha Menezes<br>Carteirinha 10020050002"));

		// Flipping shows the back.
		tela.findViewById(R.id.botao_virar).performClick();
		// Advancing the main looper by one second lets the flip animation finish before the
		// visibilities are read.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, carlos.getView().findViewById(R.id.carteirinhaVerso).getVisibility());
		assertEquals(View.INVISIBLE, carlos.getView().findViewById(R.id.carteirinhaFrente).getVisibility());

		// The token: the member's code of the time step (served SEED, length 6, 120 s, SHA1) and its countdown.
		assertToken(tela, "JBSWY3DPEHPK3PXP");
		// The pattern allows 00:00 through 02:59, which covers a 120 s countdown.
		assertTrue(((TextView) tela.findViewById(R.id.textview_token_cronometro)).getText().toString().matches("0[0-2]:[0-5]\\d"));
		((ViewPager) tela.findViewById(R.id.pager)).setCurrentItem(1);
		aguarda(() -> false, 500);
		assertToken(tela, "MFRGGZDFMZTWQ2LK");
		// Once page 1 is current, the pager has created the page at position 2.
		assertTrue(html(cartao(tela, 2), R.id.webview).contains("Lucas Rocha Menezes<br>Carteirinha 10020050003"));
	}

	@Test
	public void semTokenNaConfiguracaoOCartaoVemSemCodigo() throws Exception {
		Activity tela = abreCarteirinha();
		assertTrue(html(cartao(tela, 0), R.id.webview).contains("Carlos Eduardo Menezes"));
		assertEquals(View.GONE, tela.findViewById(R.id.linear_layout_token_carteirinha).getVisibility());
		// Without the token, the number view is left empty as well as hidden.
		assertEquals("", ((TextView) tela.findViewById(R.id.textview_token_numero)).getText().toString());
	}

	private static Activity abreCarteirinha() throws Exception {
		DashboardActivity dashboard = LoginHelper.entra(LoginHelper.abreDashboard(), "10020050001", "carlos2024");
		LoginHelper.toca(dashboard.getWindow().getDecorView(), new CustomizacaoCliente(dashboard).getLabelDashboard(FuncionalidadeTP.CARTERINHA));
		Activity tela = LoginHelper.abre(shadowOf(dashboard).getNextStartedActivity());
		assertEquals(CarteirinhaActivity.class, tela.getClass());
		aguarda(() -> false, 500);
		return tela;
	}

	/**
	 * Keeps only CarteirinhaFrag pages whose position argument matches. Exactly one must exist, so
	 * a page not yet created, or a duplicate, fails the assertion.
	 */
	private static CarteirinhaFrag cartao(Activity tela, int posicao) {
		List<CarteirinhaFrag> cartoes = ((FragmentActivity) tela).getSupportFragmentManager().getFragments().stream()
				.filter(CarteirinhaFrag.class::isInstance).map(CarteirinhaFrag.class::cast)
				.filter(f -> f.getArguments().getInt(CarteirinhaFrag.PARAM_POSICAO) == posicao).toList();
		assertEquals(1, cartoes.size());
		return cartoes.get(0);
	}

	private static String html(CarteirinhaFrag cartao, int webview) {
		// Reads the data of the last loadDataWithBaseURL call; a WebView that never loaded HTML
		// makes this throw a NullPointerException.
		return shadowOf((WebView) cartao.getView().findViewById(webview)).getLastLoadDataWithBaseURL().data;
	}

	private static void assertToken(Activity tela, String semente) throws Exception {
		TwoFactorAuthUtil token = new TwoFactorAuthUtil(120, 6, "HmacSHA1");
		long agora = System.currentTimeMillis();
		String mostrado = ((TextView) tela.findViewById(R.id.textview_token_numero)).getText().toString();
		// Matching the current window or the one 5 s earlier tolerates the screen having drawn its
		// code just before a 120 s boundary.
		assertTrue(mostrado, mostrado.equals(token.generateNumberString(semente, agora)) || mostrado.equals(token.generateNumberString(semente, agora - 5000)));
	}
}
