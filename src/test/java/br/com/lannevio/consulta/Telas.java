package br.com.lannevio.consulta;

import static br.com.lannevio.LoginHelper.abre;
import static br.com.lannevio.LoginHelper.aguarda;
import static br.com.lannevio.LoginHelper.alerta;
import static br.com.lannevio.LoginHelper.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.consulta.home.ConsultaActivity;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.util.CustomizacaoCliente;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import webservices.StandIn;

/** The appointment screens as the user goes through them (for the consulta and consulta.marcadas tests). */
public final class Telas {

	/** Where the stand-in keeps each scheduling service's requests. */
	public static final String AGENDAMENTO = "config.service.example/agendamento/webservice/routing/";

	/**
	 * Holds static helpers only.
	 */
	private Telas() {
	}

	/** Logs the seed family's titular in and opens the appointments from the dashboard. */
	public static Activity abreConsulta() throws Exception {
		DashboardActivity dashboard = LoginHelper.entra(LoginHelper.abreDashboard(), "10020050001", "carlos2024");
		LoginHelper.toca(dashboard.getWindow().getDecorView(), new CustomizacaoCliente(dashboard).getLabelDashboard(FuncionalidadeTP.AGENDAMENTO));
		Activity tela = abre(shadowOf(dashboard).getNextStartedActivity());
		assertEquals(ConsultaActivity.class, tela.getClass());
		return tela;
	}

	/** What the app sent to a scheduling service, the last request. */
	public static Map<String, String> enviado(String servico) {
		List<Map<String, String>> pedidos = StandIn.received(AGENDAMENTO + servico);
		// The last request is taken, since a screen may call the same service more than once.
		assertTrue("nothing sent to " + servico, !pedidos.isEmpty());
		return pedidos.get(pedidos.size() - 1);
	}

	/** Waits for a list row that shows this text and taps it. */
	public static void escolhe(Activity tela, String texto) throws Exception {
		aguardaLinha(tela, texto);
		// Searched again after the wait, since the row's position is only known now.
		Object[] linha = linha(tela.getWindow().getDecorView(), texto);
		ListView lista = (ListView) linha[0];
		int posicao = (Integer) linha[1];
		// The id comes from the adapter, so listeners that use it get the real one.
		lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, lista.getItemIdAtPosition(posicao));
		// Gives the click handler 300 ms, e.g. to start the next screen.
		aguarda(() -> false, 300);
	}

	/** Waits for a list row that shows this text. */
	public static void aguardaLinha(Activity tela, String texto) throws Exception {
		assertTrue("no row shows " + texto + " in " + textos(tela.getWindow().getDecorView()),
				aguarda(() -> linha(tela.getWindow().getDecorView(), texto) != null, 20000));
	}

	/** Opens the screen a tap started for a result, picks the row with this text and hands the result back. */
	public static void escolhePorResultado(Activity tela, String texto) throws Exception {
		ShadowActivity.IntentForResult pedido = shadowOf(tela).getNextStartedActivityForResult();
		Activity lista = abre(pedido.intent);
		escolhe(lista, texto);
		// Picking a row must finish the list with a result; receiveResult then hands it to the
		// caller's onActivityResult.
		assertTrue(lista.isFinishing());
		shadowOf(tela).receiveResult(pedido.intent, shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
		aguarda(() -> false, 300);
	}

	/** The row (list, position) whose view shows the text, in any visible list under the view. */
	private static Object[] linha(View view, String texto) {
		// Hidden subtrees are skipped, so rows of a list that isn't shown never match.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// A list with no adapter yet has no rows to search.
		if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
			ListView lista = (ListView) view;
			for (int i = 0; i < lista.getCount(); i++) {
				// Rows come from the adapter, so rows off screen are found too.
				if (textos(lista.getAdapter().getView(i, null, lista)).contains(texto)) {
					return new Object[] {lista, i};
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Object[] achada = linha(((ViewGroup) view).getChildAt(i), texto);
				if (achada != null) {
					return achada;
				}
			}
		}
		return null;
	}

	/** The on-screen row view (laid out in its list) that shows this text. */
	public static View linhaNaTela(Activity tela, String texto) {
		ArrayList<View> achados = new ArrayList<>();
		tela.getWindow().getDecorView().findViewsWithText(achados, texto, View.FIND_VIEWS_WITH_TEXT);
		for (View view : achados) {
			// Climbs from the matching text view up to the view that is directly a row of a list.
			while (view.getParent() instanceof View && !(view.getParent() instanceof ListView)) {
				view = (View) view.getParent();
			}
			// Only rows laid out and shown count, unlike linha(), which builds rows from the
			// adapter.
			if (view.getParent() instanceof ListView && view.isShown()) {
				return view;
			}
		}
		fail("no row on screen shows " + texto);
		// Never reached after fail(); the return is needed only to compile.
		return null;
	}

	/** Waits for an alert whose texts hold this one and taps its button (DialogInterface.BUTTON_...). */
	public static void responde(String texto, int botao) throws Exception {
		// On failure, the message includes the texts of any other alert that is showing.
		assertTrue("no alert with " + texto + (alerta() == null ? "" : " but " + textos(alerta().getWindow().getDecorView())),
				aguarda(() -> alerta() != null && String.join("\n", textos(alerta().getWindow().getDecorView())).contains(texto), 20000));
		((AlertDialog) alerta()).getButton(botao).performClick();
		aguarda(() -> false, 300);
	}

	public static void ok(String texto) throws Exception {
		responde(texto, DialogInterface.BUTTON_POSITIVE);
	}

	/** The fragment of this class the activity holds, once it has its view. */
	public static <T extends Fragment> T fragmento(Activity tela, Class<T> classe) throws Exception {
		// A fragment is added before its view exists, so the wait covers both.
		aguarda(() -> busca(tela, classe) != null && busca(tela, classe).getView() != null, 20000);
		T fragmento = busca(tela, classe);
		assertTrue("no " + classe.getSimpleName(), fragmento != null && fragmento.getView() != null);
		return fragmento;
	}

	/**
	 * The first fragment of the class wins when there are several.
	 */
	private static <T extends Fragment> T busca(Activity tela, Class<T> classe) {
		for (Fragment fragmento : ((FragmentActivity) tela).getSupportFragmentManager().getFragments()) {
			if (classe.isInstance(fragmento)) {
				return classe.cast(fragmento);
			}
		}
		return null;
	}
}
