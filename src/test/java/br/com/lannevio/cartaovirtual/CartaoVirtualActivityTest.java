/*
 * Checks the virtual card flow: log in, tap the dashboard tile, pick a member, then read the
 * card's front, back and token menu. cartaoDe drives that navigation, with fixed waits so
 * asynchronous loads settle before the next tap. The token test recomputes the expected code with
 * TwoFactorAuthUtil and the served seed. It accepts the current window or the one 5 s earlier,
 * because the screen may have drawn its code before a window turned. The second test turns the
 * token off through configuration and checks that only the QR code is offered.
 */
package br.com.lannevio.cartaovirtual;

import static br.com.lannevio.LoginHelper.aguarda;
import static br.com.lannevio.LoginHelper.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.cartaovirtual.cartao.CartaoVirtualActivity;
import br.com.lannevio.cartaovirtual.selecionarusuario.SelecionarUsuarioActivity;
import br.com.lannevio.cartaovirtual.token.TokenActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.TwoFactorAuthUtil;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class CartaoVirtualActivityTest {

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
	}

	@Test
	public void cartaoDoMembroEscolhidoComCarenciasEToken() throws Exception {
		Activity cartao = cartaoDe("Beatriz Rocha Menezes");
		assertEquals("Mútua Saúde Nacional", texto(cartao, R.id.textview_nome_plano_cartao_virtual));
		assertEquals("coletivo por adesão", texto(cartao, R.id.textview_info_plano_cartao_virtual));
		assertEquals("Beatriz Rocha Menezes", texto(cartao, R.id.textview_nome_cartao_virtual));
		assertEquals("Apartamento", texto(cartao, R.id.textview_acomodacao_cartao_virtual));
		assertEquals("31/12/2027", texto(cartao, R.id.textview_val_cartao_virtual));
		assertEquals("Nacional", texto(cartao, R.id.textview_abrangencia_cartao_virtual));

		// The back: the waiting periods up to the first one still counted in days, the CNS and ANS numbers.
		((Switch) cartao.findViewById(R.id.switch_cartao_virtual)).setChecked(true);
		// aguarda with a condition that is never true just waits the full 500 ms, letting the flip
		// and the back's content settle.
		aguarda(() -> false, 500);
		List<String> verso = textos(cartao.findViewById(R.id.ly_cartao_virtual_verso));
		// The back lists waiting periods and the CNS and ANS numbers; a period further down the
		// served list must be left out.
		assertTrue(verso.toString(), verso.containsAll(List.of("Parto a termo", "15/03/2027", "700502345678912", "ANS nº 419761")));
		assertTrue(verso.toString(), !verso.contains("Cirurgias eletivas"));

		// The token screen: the code of the served seed (8 digits, 60 s, SHA256) and its countdown.
		shadowOf(cartao).clickMenuItem(R.id.action_token);
		Activity token = LoginHelper.abre(shadowOf(cartao).getNextStartedActivity());
		assertEquals(TokenActivity.class, token.getClass());
		aguarda(() -> false, 1000);
		// Period 60 s, 8 digits and HmacSHA256 must match what the app uses for this seed, or the
		// codes differ.
		TwoFactorAuthUtil codigo = new TwoFactorAuthUtil(60, 8, "HmacSHA256");
		long agora = System.currentTimeMillis();
		String mostrado = texto(token, R.id.textViewToken);
		// Accepting the code for now or for 5 s ago covers a window boundary crossed between the
		// screen's draw and this check; with a 60 s step the two codes differ only when a boundary
		// fell inside those 5 s.
		assertTrue(mostrado, mostrado.equals(codigo.generateNumberString("ONSWG4TFORZXEZLU", agora))
				|| mostrado.equals(codigo.generateNumberString("ONSWG4TFORZXEZLU", agora - 5000)));
		// The pattern allows 00:00 through 01:59, which covers a 60 s countdown.
		assertTrue(texto(token, R.id.textViewTokenExpira).matches("0[01]:[0-5]\\d"));
		assertEquals(token.getString(R.string.token_gerado), texto(token, R.id.textViewTokenGeracao));
	}

	@Test
	public void semTokenNaConfiguracaoFicaSoOQrCode() throws Exception {
		// With the token disabled, the same menu item leads to a screen with only the QR code.
		LoginHelper.configura("cartao_unimed_utiliza_token", "0");
		Activity cartao = cartaoDe("Carlos Eduardo Menezes");
		// Here the card shows the member's name in upper case, with the middle name reduced to an
		// initial.
		assertEquals("CARLOS E MENEZES", texto(cartao, R.id.textview_nome_cartao_virtual));
		shadowOf(cartao).clickMenuItem(R.id.action_token);
		Activity token = LoginHelper.abre(shadowOf(cartao).getNextStartedActivity());
		assertEquals(token.getString(R.string.title_qrcode), ((AppCompatActivity) token).getSupportActionBar().getTitle().toString());
		assertEquals(View.GONE, token.findViewById(R.id.textViewToken).getVisibility());
		assertEquals(token.getString(R.string.qrcode_gerado), texto(token, R.id.textViewTokenGeracao));
	}

	/** Logs in, opens the virtual card from the dashboard and picks the member. */
	private static Activity cartaoDe(String membro) throws Exception {
		// Logs in as the group's titular, so the selection screen lists the members of that group.
		DashboardActivity dashboard = LoginHelper.entra(LoginHelper.abreDashboard(), "10020050001", "carlos2024");
		// The tile is found by its customised label, so the test follows whatever label the client
		// configuration gives the card feature.
		LoginHelper.toca(dashboard.getWindow().getDecorView(), new CustomizacaoCliente(dashboard).getLabelDashboard(FuncionalidadeTP.CARTAO_VIRTUAL));
		Activity selecao = LoginHelper.abre(shadowOf(dashboard).getNextStartedActivity());
		assertEquals(SelecionarUsuarioActivity.class, selecao.getClass());
		// Waits for the member list to load before tapping a name.
		aguarda(() -> false, 300);
		LoginHelper.toca(selecao.getWindow().getDecorView(), membro);
		Activity cartao = LoginHelper.abre(shadowOf(selecao).getNextStartedActivity());
		assertEquals(CartaoVirtualActivity.class, cartao.getClass());
		aguarda(() -> false, 300);
		return cartao;
	}

	/**
	 * Assumes the id names a TextView in the activity; a missing view makes getText throw a
	 * NullPointerException.
	 */
	private static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}
}
