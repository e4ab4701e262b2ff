package br.com.lannevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.persistencia.DatabaseManager;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.util.Actions;

import com.bradebex.mobile.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import webservices.StandIn;

/**
 * For the tests of every package: starts the app as StartApp does (SplashActivity, then the
 * DashboardActivity it opens) against the stand-in, and logs in as a user would, through the
 * dashboard's menu and the real LoginActivity. The seed user is
 * stubs/webservices/data/config.service.example/login/acesso/10020030001.json.
 */
public final class LoginHelper {

	/** The seed user: titular Ricardo Almeida Prado (dependent Juliana), contract 2024001. */
	public static final String LOGIN = "10020030001";
	/**
	 * Password of the seed user, matching LOGIN.
	 */
	public static final String SENHA = "mutua2024";
	public static final String ROTA_LOGIN = "config.service.example/login/acesso";
	public static final String CONFIGURACAO = "config.service.example/plataforma_beneficiario/rede_credenciada/servicos/versao4/guia-config.php";

	private LoginHelper() {
	}

	/**
	 * Starts the stand-in (once per JVM; the answers a test set stay) and the app on a new database
	 * (the app's DatabaseManager would keep the last test's): the dashboard, resumed, in the
	 * visitor state.
	 */
	public static ActivityController<DashboardActivity> abreDashboard() throws Exception {
		// setup() runs create, start and resume. The 300 ms wait always runs in full (its
		// condition is never true) so start-up callbacks can run.
		ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class, inicia()).setup();
		aguarda(() -> false, 300);
		return dashboard;
	}

	/** Starts the stand-in and the app on a new database, as abreDashboard: what SplashActivity hands over to. */
	public static Intent inicia() throws Exception {
		// StandIn must be running before the splash, which loads its configuration from it.
		StandIn.start();
		// Without this reset the singleton keeps the previous test's database.
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue("SplashActivity did not hand over", aguarda(splash::isFinishing, 30000));
		// Null if the splash finished without starting anything.
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Serves the seed configuration with these fields ("name", "value", ...) set in its "registros". */
	public static void configura(String... campos) throws Exception {
		// Throws ClassCastException if the seed file has no object at resultado.registros, because
		// path() then yields a missing node.
		ObjectNode configuracao = (ObjectNode) new ObjectMapper().readTree(StandIn.data(CONFIGURACAO));
		ObjectNode registros = (ObjectNode) configuracao.path("resultado").path("registros");
		// Arguments are name/value pairs. An odd count throws ArrayIndexOutOfBoundsException on
		// the last name. Values are stored as JSON strings and replace existing keys.
		for (int i = 0; i < campos.length; i += 2) {
			registros.put(campos[i], campos[i + 1]);
		}
		StandIn.answer(CONFIGURACAO, configuracao.toString());
	}

	/** Starts the app and logs the seed user in: the dashboard, resumed again, in the logged-in state. */
	public static DashboardActivity entra() throws Exception {
		return entra(abreDashboard(), LOGIN, SENHA);
	}

	/**
	 * Logs in from the dashboard's menu (Entrar) with these credentials, the dashboard paused and
	 * stopped meanwhile as behind any screen; fails if the login screen doesn't close on a stored user.
	 * Back on the dashboard, its onResume re-validates the login (ProcessoVerificaLogin: under
	 * Robolectric DateUtils.isToday reads another clock, so it never counts as validated today),
	 * which stores the user again; this waits until it has.
	 */
	public static DashboardActivity entra(ActivityController<DashboardActivity> dashboard, String login, String senha) throws Exception {
		shadowOf(dashboard.get()).clickMenuItem(R.id.menu_login);
		Activity tela = abre(shadowOf(dashboard.get()).getNextStartedActivity());
		assertEquals(LoginActivity.class, tela.getClass());
		// The dashboard is paused and stopped only after the login screen is up, matching the real
		// lifecycle order, so retoma can restart and resume it.
		dashboard.pause().stop();
		preenche(tela, login, senha);
		boolean saiu = aguarda(tela::isFinishing, 30000);
		// On failure the message carries the texts of any alert on screen, typically the login
		// error.
		assertTrue("login did not end: " + (alerta() == null ? "" : textos(alerta().getWindow().getDecorView())), saiu);
		assertNotNull(new UsuarioDAO(tela).findUsuario());
		return retoma(dashboard);
	}

	/**
	 * Brings the dashboard back after a login and waits until its re-validation (see entra) has
	 * stored the user again: meanwhile the user's rows are gone, and a next start would find nobody
	 * logged in.
	 */
	public static DashboardActivity retoma(ActivityController<DashboardActivity> dashboard) throws Exception {
		Activity tela = dashboard.get();
		boolean[] revalidado = {false};
		// Registered before resume so the re-login broadcast sent from onResume cannot be missed.
		// The array gives the inner class a value it can change.
		LocalBroadcastManager.getInstance(tela).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				revalidado[0] = true;
			}
		}, new IntentFilter(Actions.getReLoginAction()));
		dashboard.restart().resume();
		assertTrue("the dashboard's re-validation did not end", aguarda(() -> revalidado[0], 30000));
		// Lets the work queued after the broadcast finish before the dashboard is returned.
		aguarda(() -> false, 300);
		return dashboard.get();
	}

	/** Fills a login screen's fields (login, password) as the user types them and taps its button. */
	public static void preenche(Activity tela, String login, String senha) {
		((TextView) tela.findViewById(R.id.edittext_matricula)).setText(login);
		((TextView) tela.findViewById(R.id.edittext_senha)).setText(senha);
		// Fields are set directly, so no key events or input filters are involved.
		tela.findViewById(R.id.button).performClick();
	}

	/**
	 * Taps the view that shows this text (exactly, if one does) as a user would: its nearest ancestor
	 * that takes taps (an icon, a button), or the list item it is in.
	 */
	public static void toca(View raiz, String texto) {
		ArrayList<View> achados = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches ignoring case and part of the text, so a longer or
		// differently cased text can match. The loop below prefers an exact match.
		raiz.findViewsWithText(achados, texto, View.FIND_VIEWS_WITH_TEXT);
		assertFalse("no view shows " + texto, achados.isEmpty());
		View view = achados.get(0);
		for (View achado : achados) {
			if (achado instanceof TextView && texto.contentEquals(((TextView) achado).getText())) {
				view = achado;
				break;
			}
		}
		// Stops at a list row because rows take item clicks, not click listeners. If nothing up
		// the tree has a listener, the topmost view is clicked.
		while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> lista = (AdapterView<?>) view.getParent();
			int posicao = lista.getPositionForView(view);
			lista.performItemClick(view, posicao, lista.getItemIdAtPosition(posicao));
		} else {
			view.performClick();
		}
	}

	/** Creates, starts and resumes the activity an intent names (e.g. getNextStartedActivity's). */
	public static Activity abre(Intent intent) throws ClassNotFoundException {
		assertNotNull("no activity started", intent);
		// Needs an explicit component: an implicit intent has none, and getComponent() returns
		// null here.
		Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	/** StartApp.aguarda: runs the main looper until the condition holds or the time (ms) is up. */
	public static boolean aguarda(BooleanSupplier condicao, long tempo) throws InterruptedException {
		return StartApp.aguarda(condicao, tempo);
	}

	/** The alert dialog on screen (not a progress dialog), the last shown if several; or null. */
	public static Dialog alerta() {
		List<Dialog> dialogos = ShadowDialog.getShownDialogs();
		for (int i = dialogos.size() - 1; i >= 0; i--) {
			Dialog dialog = dialogos.get(i);
			// ProgressDialog extends the platform AlertDialog, so it is excluded explicitly. The
			// && binds tighter than ||, so the exclusion applies only to the platform branch.
			boolean alerta = dialog instanceof androidx.appcompat.app.AlertDialog || dialog instanceof android.app.AlertDialog && !(dialog instanceof android.app.ProgressDialog);
			if (alerta && dialog.isShowing()) {
				return dialog;
			}
		}
		return null;
	}

	/** StartApp.textos: the texts a view shows, in layout order. */
	public static List<String> textos(View view) {
		return StartApp.textos(view);
	}
}
