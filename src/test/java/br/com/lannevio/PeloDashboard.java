package br.com.lannevio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.guia.CriterioPesquisaAdapter;
import br.com.lannevio.persistencia.DatabaseManager;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LocationHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import webservices.StandIn;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does (SplashActivity, then the dashboard it opens) and opens a feature
 * by tapping its dashboard icon; then follows the screens the app opens, as the user sees them.
 */
public final class PeloDashboard {

	private PeloDashboard() {
	}

	/** The route of the operator's configuration that SplashActivity loads. */
	public static final String CONFIGURACAO = "config.service.example/plataforma_beneficiario/rede_credenciada/servicos/versao4/guia-config.php";

	/** Serves the seed configuration with these settings added, e.g. "\"utiliza_multi_operadora\": \"1\"". */
	public static void configuracaoCom(String... ajustes) throws IOException {
		String configuracao = StandIn.data(CONFIGURACAO);
		// The text is spliced after the first "registros": { and must match that exact spacing.
		// Each setting needs a trailing comma before the existing fields, so registros must not be
		// empty. Because this uses a regex replacement, a $ or \ in a setting is read as a group
		// reference or escape.
		StandIn.answer(CONFIGURACAO, configuracao.replaceFirst("\"registros\": \\{", "\"registros\": {" + String.join(", ", ajustes) + ","));
	}

	/**
	 * What a new app process starts with, as on a device each run: the app's singletons forget the
	 * database, configuration, search criteria, position and file folders of the test before.
	 */
	public static void novoProcesso() throws ReflectiveOperationException {
		// Field names are looked up by reflection. A rename in the app or library throws
		// NoSuchFieldException here.
		estatico(DatabaseManager.class, "instance").set(null, null);
		estatico(CustomizacaoCliente.class, "configuracaoTO").set(null, null);
		estatico(LocationHelper.class, "currentLocation").set(null, null);
		((Map<?, ?>) estatico(FileProvider.class, "sCache").get(null)).clear();
		CriterioPesquisaAdapter.setCriterioPesquisaTO(new CriterioPesquisaTO());
	}

	private static Field estatico(Class<?> classe, String nome) throws NoSuchFieldException {
		Field campo = classe.getDeclaredField(nome);
		campo.setAccessible(true);
		return campo;
	}

	/** The dashboard the launcher opens. */
	public static DashboardActivity dashboard() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The dashboard is built from the splash's own intent, so it gets the same extras the
		// splash passed.
		assertTrue("the splash didn't open the dashboard", StartApp.aguarda(splash::isFinishing, 30000));
		Intent intent = shadowOf(splash).getNextStartedActivity();
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
		StartApp.aguarda(() -> false, 500);
		return dashboard;
	}

	/** Taps the feature's icon on the dashboard (turning its pages to find it) and opens the screen it starts. */
	public static Activity abre(FuncionalidadeTP funcionalidade) throws Exception {
		DashboardActivity dashboard = dashboard();
		String label = new CustomizacaoCliente(dashboard).getLabelDashboard(funcionalidade);
		View icone = comTexto(dashboard.getWindow().getDecorView(), label);
		ViewPager pager = pager(dashboard.getWindow().getDecorView());
		// Pages are turned from 0 only when the icon is not already visible. With no pager, or
		// none containing the icon, the assertion below fails.
		for (int pagina = 0; icone == null && pager != null && pagina < pager.getAdapter().getCount(); pagina++) {
			pager.setCurrentItem(pagina, false);
			StartApp.aguarda(() -> false, 200);
			icone = comTexto(dashboard.getWindow().getDecorView(), label);
		}
		assertNotNull("no icon " + label + " on the dashboard", icone);
		// If no ancestor has a listener, the walk reaches the root, whose parent is not a View,
		// and the cast throws.
		while (!icone.hasOnClickListeners()) {
			icone = (View) icone.getParent();
		}
		icone.performClick();
		return proxima(dashboard);
	}

	/** The screen the activity has just started, created and shown. */
	public static Activity proxima(Activity activity) throws Exception {
		// Lets a start that was posted rather than made within the click reach the queue before it
		// is read.
		StartApp.aguarda(() -> false, 100);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(activity.getClass().getSimpleName() + " started no screen", intent);
		return abre(intent);
	}

	/** The screen the activity has just started for a result, created and shown. */
	public static Activity pedida(Activity activity) throws Exception {
		StartApp.aguarda(() -> false, 100);
		ShadowActivity.IntentForResult pedido = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull(activity.getClass().getSimpleName() + " started no screen for a result", pedido);
		return abre(pedido.intent);
	}

	/** Hands the result of a screen that has finished back to the screen that asked for it. */
	public static void devolve(Activity origem, Activity tela) throws InterruptedException {
		assertTrue(tela.getClass().getSimpleName() + " didn't finish", tela.isFinishing());
		// The origin is matched by the intent it started, which is the one the screen was built
		// from (pedida), so that intent must be passed unchanged.
		shadowOf(origem).receiveResult(tela.getIntent(), shadowOf(tela).getResultCode(), shadowOf(tela).getResultIntent());
		StartApp.aguarda(() -> false, 100);
	}

	/** Creates and shows the screen of an intent. */
	public static Activity abre(Intent intent) throws Exception {
		Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	/** StartApp.aguarda: runs the main looper until the condition holds or the time (ms) is up. */
	public static boolean aguarda(BooleanSupplier condicao, long tempo) throws InterruptedException {
		return StartApp.aguarda(condicao, tempo);
	}

	/** StartApp.textos: the texts a view shows, in layout order. */
	public static List<String> textos(View view) {
		return StartApp.textos(view);
	}

	/** The texts the activity's screen shows. */
	public static List<String> textos(Activity activity) {
		return StartApp.textos(activity.getWindow().getDecorView());
	}

	/** The screen's texts after a layout pass (which lays out the lists' rows), money with plain spaces. */
	public static List<String> desenha(Activity tela) {
		View decor = tela.getWindow().getDecorView();
		// A fixed 1080x1920 exact layout makes lists create their rows, which exist only after
		// layout.
		decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1080, 1920);
		List<String> textos = new ArrayList<>();
		for (String texto : textos(tela)) {
			textos.add(texto.replace('\u00a0', ' '));
		}
		return textos;
	}

	/** StartApp.alerta: the alert dialog on screen, or null. */
	public static Dialog alerta() {
		return StartApp.alerta();
	}

	/** Waits (up to 15 s) for an alert with the message; gives the message of the alert on screen then, or null. */
	public static String alertaCom(String mensagem) throws InterruptedException {
		StartApp.aguarda(() -> mensagem.equals(mensagemNaTela()), 15000);
		// After the 15 s timeout this returns whatever alert is showing, which may be another
		// message or null, so callers compare the result.
		return mensagemNaTela();
	}

	/** Waits for an alert dialog and gives its message. */
	public static String mensagemDoAlerta() throws InterruptedException {
		assertTrue("no alert", StartApp.aguarda(() -> StartApp.alerta() != null, 15000));
		return mensagemNaTela();
	}

	private static String mensagemNaTela() {
		Dialog alerta = StartApp.alerta();
		TextView mensagem = alerta == null ? null : alerta.findViewById(android.R.id.message);
		return mensagem == null ? null : mensagem.getText().toString();
	}

	/** Taps the shown view with the text (or the nearest container of it that takes taps). */
	public static void toca(Activity activity, String texto) throws InterruptedException {
		toca(activity.getWindow().getDecorView(), texto);
	}

	/** Taps, within a part of the screen, the shown view with the text (or its nearest container that takes taps). */
	public static void toca(View parte, String texto) throws InterruptedException {
		View view = comTexto(parte, texto);
		assertNotNull("no " + texto + " in " + textos(parte), view);
		// Climbs to the nearest ancestor with a click listener. If none exists, the cast at the
		// root throws.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		StartApp.aguarda(() -> false, 100);
	}

	/** Waits until the screen shows the text. */
	public static boolean mostra(Activity activity, String texto) throws InterruptedException {
		return StartApp.aguarda(() -> StartApp.textos(activity.getWindow().getDecorView()).contains(texto), 15000);
	}

	/** Taps the row of a list that shows the text. */
	public static void tocaNaLinha(ListView lista, String texto) {
		// Runs pending layout first so the visible rows exist as children.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < lista.getChildCount(); i++) {
			if (StartApp.textos(lista.getChildAt(i)).contains(texto)) {
				// Children cover only the visible rows. For example, with first visible 5 and
				// child 2, the position is 7. Rows scrolled out of view are never found.
				int posicao = lista.getFirstVisiblePosition() + i;
				lista.performItemClick(lista.getChildAt(i), posicao, lista.getItemIdAtPosition(posicao));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + texto + " in " + StartApp.textos(lista));
	}

	/** The shown view whose text is the given one, or null. */
	public static View comTexto(View view, String texto) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Exact, case-sensitive equality, unlike LoginHelper.toca. The first match in depth-first
		// child order wins.
		if (view instanceof TextView && texto.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View achado = comTexto(((ViewGroup) view).getChildAt(i), texto);
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first ViewPager found depth-first, or null.
	 */
	private static ViewPager pager(View view) {
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ViewPager achado = pager(((ViewGroup) view).getChildAt(i));
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}
}
