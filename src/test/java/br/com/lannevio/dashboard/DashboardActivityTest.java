/*
 * Robolectric tests that drive DashboardActivity the way a user or the system reaches it, then
 * check which screen each action starts. Each test sets what StandIn serves, either through
 * PeloDashboard.configuracaoCom or StandIn.answer. It then opens the dashboard through
 * LoginHelper, or through SplashActivity with an OpenFuncionalidade extra, taps a label or a
 * carousel page, and reads the started Intent. The helpers aberta, abreGrupo, carrossel and inicia
 * all empty the shadow activity's queue of started Intents, so each assertion sees only what the
 * latest action started. StandIn and the DatabaseManager singleton are shared process state, so
 * both are reset before every test.
 */
package br.com.lannevio.dashboard;

import static android.os.Looper.getMainLooper;
import static br.com.lannevio.LoginHelper.aguarda;
import static br.com.lannevio.LoginHelper.alerta;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.SplashActivity;
import br.com.lannevio.carrossel.CarrouselFuncionalidadeAdapter;
import br.com.lannevio.carteirinha.CarteirinhaActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OpenFuncionalidade;
import br.com.lannevio.contato.ContatoActivity;
import br.com.lannevio.contrato.selecionado.ListContratoActivity;
import br.com.lannevio.guia.GuiaActivity;
import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.noticia.NoticiaActivity;
import br.com.lannevio.persistencia.DatabaseManager;
import br.com.lannevio.persistencia.dao.InboxDAO;
import br.com.lannevio.persistencia.po.InboxPO;
import br.com.lannevio.to.CarrosselTO;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

	/**
	 * Route key of the banner request, used both to serve the carousel JSON and to read back the
	 * parameters the app sent.
	 */
	private static final String BANNERS = "config.service.example/cms/banners";
	/**
	 * Dashboard menu with one plain feature and one group of three features. Inside the group, the
	 * carteirinha entry needs a login, so a visitor's tap goes to LoginActivity. The boletos entry
	 * is also hidden for visitors, which is why the visitor test expects it to be missing and the
	 * logged-in test expects it to be present.
	 */
	private static final String GRUPO = "\"menu_dashboard\": {\"dashboard\": ["
			+ "{\"id\": 4, \"tipo\": \"funcionalidade\", \"label\": \"Encontre um médico\", \"icone\": \"dash_rede\", \"cor_icone\": \"#0B6E4F\"},"
			+ "{\"tipo\": \"grupo\", \"nome\": \"Meu plano\", \"label\": \"Meu plano\", \"icone\": \"dash_extra_01\", \"funcionalidades\": ["
			+ "{\"id\": 3, \"label\": \"Minha carteirinha\", \"icone\": \"dash_carteirinha\", \"login_obrigatorio\": true},"
			+ "{\"id\": 14, \"label\": \"Meus boletos\", \"icone\": \"dash_boletos\", \"login_obrigatorio\": true, \"esconde_para_visitante\": true},"
			+ "{\"id\": 8, \"label\": \"Fale com a Mútua\", \"icone\": \"dash_contatos\"}]}]}";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
		// Clears the static DatabaseManager instance so the next call builds it against this
		// test's application; without this, a helper from an earlier test's application would be
		// reused.
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
	}

	@Test
	public void mostraAsFuncionalidadesComRotulosECoresEAbreATocada() throws Exception {
		PeloDashboard.configuracaoCom("\"labelfunc_0\": \"Notícias da Mútua\"", "\"cor_func_label_0\": \"#B3261E\"");
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		View tela = dashboard.getWindow().getDecorView();
		// comTexto finds the view showing that text; the cast assumes the label is a TextView.
		assertEquals(Color.parseColor("#B3261E"), ((TextView) PeloDashboard.comTexto(tela, "Notícias da Mútua")).getCurrentTextColor());
		String rede = new CustomizacaoCliente(dashboard).getLabelDashboard(FuncionalidadeTP.REDE_CREDENCIADA);
		assertEquals(Color.parseColor("#1F3A5F"), ((TextView) PeloDashboard.comTexto(tela, rede)).getCurrentTextColor());

		LoginHelper.toca(tela, "Notícias da Mútua");
		// aberta drains every started Intent and returns the last one that names a class, so
		// earlier Intents from the dashboard's start do not interfere.
		assertEquals(NoticiaActivity.class.getName(), aberta(dashboard).getComponent().getClassName());
	}

	@Test
	public void comAsFuncionalidadesBloqueadasSoARedeCredenciadaAbre() throws Exception {
		PeloDashboard.configuracaoCom("\"bloqueia_funcionalidades\": \"1\"", "\"tx_bloqueia_mensagem\": \"Funcionalidade indisponível durante a manutenção.\"");
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		CustomizacaoCliente cliente = new CustomizacaoCliente(dashboard);
		LoginHelper.toca(dashboard.getWindow().getDecorView(), cliente.getLabelDashboard(FuncionalidadeTP.CONTATOS));
		// The alert appears asynchronously, so the test polls alerta() up to the given limit
		// instead of checking once.
		assertTrue(aguarda(() -> alerta() != null, 5000));
		assertEquals("Funcionalidade indisponível durante a manutenção.", mensagem());
		assertEquals(null, aberta(dashboard));
		alerta().dismiss();

		LoginHelper.toca(dashboard.getWindow().getDecorView(), cliente.getLabelDashboard(FuncionalidadeTP.REDE_CREDENCIADA));
		assertEquals(GuiaActivity.class.getName(), aberta(dashboard).getComponent().getClassName());
	}

	@Test
	public void oGrupoAbreGrupoActivityComAsFuncionalidadesDoVisitante() throws Exception {
		PeloDashboard.configuracaoCom(GRUPO);
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		assertTrue(LoginHelper.textos(dashboard.getWindow().getDecorView()).containsAll(List.of("Encontre um médico", "Meu plano")));
		Activity grupo = abreGrupo(dashboard);
		assertEquals("Meu plano", ((AppCompatActivity) grupo).getSupportActionBar().getTitle().toString());
		List<String> textos = LoginHelper.textos(grupo.getWindow().getDecorView());
		assertTrue(textos.toString(), textos.containsAll(List.of("Minha carteirinha", "Fale com a Mútua")));
		assertFalse(textos.toString(), textos.contains("Meus boletos"));

		LoginHelper.toca(grupo.getWindow().getDecorView(), "Fale com a Mútua");
		assertEquals(ContatoActivity.class.getName(), aberta(grupo).getComponent().getClassName());
		// a login-gated one asks for the login, which then opens it
		LoginHelper.toca(grupo.getWindow().getDecorView(), "Minha carteirinha");
		// The login Intent arrives later than a plain tap's, so the test polls with peek, which
		// leaves the Intent in the queue for aberta to read next.
		assertTrue(aguarda(() -> shadowOf(grupo).peekNextStartedActivity() != null, 10000));
		Intent login = aberta(grupo);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(FuncionalidadeTP.CARTERINHA, login.getSerializableExtra(LoginActivity.PARAM_REDIRECT));
	}

	@Test
	public void logadoOGrupoMostraTudoEAbreAFuncionalidadeQuePedeLogin() throws Exception {
		PeloDashboard.configuracaoCom(GRUPO);
		Activity grupo = abreGrupo(LoginHelper.entra());
		List<String> textos = LoginHelper.textos(grupo.getWindow().getDecorView());
		assertTrue(textos.toString(), textos.containsAll(List.of("Minha carteirinha", "Meus boletos", "Fale com a Mútua")));

		// Clears what StandIn has recorded, so get(0) at the end is the login request made by the
		// tap, not the one made by entra().
		StandIn.reset();
		LoginHelper.toca(grupo.getWindow().getDecorView(), "Minha carteirinha");
		assertTrue(aguarda(() -> shadowOf(grupo).peekNextStartedActivity() != null, 30000));
		assertEquals(CarteirinhaActivity.class.getName(), aberta(grupo).getComponent().getClassName());
		// The login sent by the tap must carry LG_TYPE "5".
		assertEquals("5", StandIn.received(LoginHelper.ROTA_LOGIN).get(0).get("LG_TYPE"));
	}

	@Test
	public void oCarrosselMostraOsBannersServidosEAbreAFuncionalidadeDoBanner() throws Exception {
		// Three banners are served; the third one's end date has already passed, so the app is
		// expected to drop it and keep two.
		StandIn.answer(BANNERS, "{\"carrossel\": ["
				+ banner("11", "Campanha de vacinação contra a gripe", "2099-12-31", "0", "5012") + ","
				+ banner("12", "Sua carteirinha no celular", "2099-12-31", "3", null) + ","
				+ banner("13", "Campanha de 2020", "2020-12-31", "8", null) + "]}");
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		// The banner request must carry plataforma "1".
		assertEquals("1", StandIn.received(BANNERS).get(0).get("plataforma"));
		ViewPager carrossel = carrossel(dashboard);
		List<String> titulos = new ArrayList<>();
		for (CarrosselTO banner : ((CarrouselFuncionalidadeAdapter) carrossel.getAdapter()).getLista()) {
			titulos.add(banner.getTitulo());
		}
		// Only the count and the titles are checked, not their order, so positions are looked up
		// with indexOf below.
		assertTrue(titulos.toString(), titulos.size() == 2 && titulos.containsAll(List.of("Campanha de vacinação contra a gripe", "Sua carteirinha no celular")));

		int vacinacao = titulos.indexOf("Campanha de vacinação contra a gripe");
		// The vaccination banner has id_funcionalidade "0" and id_registro 5012; clicking it opens
		// NoticiaActivity with that record id.
		pagina(carrossel, vacinacao).performClick();
		Intent noticia = aberta(dashboard);
		assertEquals(NoticiaActivity.class.getName(), noticia.getComponent().getClassName());
		assertEquals("5012", noticia.getStringExtra(CarrosselTO.PARAM_ID_REGISTRO));
		// the card asks a visitor to log in first
		pagina(carrossel, 1 - vacinacao).performClick();
		Intent login = aberta(dashboard);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(FuncionalidadeTP.CARTERINHA, login.getSerializableExtra(LoginActivity.PARAM_REDIRECT));
	}

	@Test
	public void semBannersValidosOCarrosselMostraOsDoAplicativo() throws Exception {
		StandIn.answer(BANNERS, "{\"carrossel\": [" + banner("13", "Campanha de 2020", "2020-12-31", "8", null) + "]}");
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		ViewPager carrossel = carrossel(dashboard);
		List<CarrosselTO> lista = ((CarrouselFuncionalidadeAdapter) carrossel.getAdapter()).getLista();
		assertEquals(3, lista.size());
		assertEquals(R.drawable.banner_app1, lista.get(0).getResBanner());
		pagina(carrossel, 0).performClick();
		assertEquals(GuiaActivity.class.getName(), aberta(dashboard).getComponent().getClassName());
	}

	@Test
	public void umInicioComOpenFuncionalidadeParaAbreAFuncionalidade() throws Exception {
		Activity dashboard = inicia(new OpenFuncionalidade(FuncionalidadeTP.NOTICIAS, Map.of(CarrosselTO.PARAM_ID_REGISTRO, "5013")));
		Intent noticia = aberta(dashboard);
		assertEquals(NoticiaActivity.class.getName(), noticia.getComponent().getClassName());
		assertEquals("5013", noticia.getStringExtra(CarrosselTO.PARAM_ID_REGISTRO));

		Intent login = aberta(inicia(new OpenFuncionalidade(FuncionalidadeTP.CARTERINHA, null)));
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void umInicioComOpenFuncionalidadeSemPermissaoMostraOAcessoNegado() throws Exception {
		// Takes StandIn's stored login answer and changes one field, giving the answer the test
		// names semAgendamento; the logged-in user's AGENDAMENTO request is then expected to be
		// refused.
		String semAgendamento = StandIn.data(LoginHelper.ROTA_LOGIN + "/" + LoginHelper.LOGIN).replace("\"2\": 1", "\"2\": 0");
		StandIn.answer(LoginHelper.ROTA_LOGIN, semAgendamento);
		LoginHelper.entra();
		Activity dashboard = inicia(new OpenFuncionalidade(FuncionalidadeTP.AGENDAMENTO, null));
		assertTrue(aguarda(() -> alerta() != null, 5000));
		// Compared after trim, so whitespace around the alert text does not matter.
		assertEquals(dashboard.getString(R.string.acesso_negado), mensagem().trim());
		assertEquals(null, aberta(dashboard));
	}

	@Test
	public void aMensagemDeBoasVindasVaiUmaVezParaAsMensagens() throws Exception {
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		// Lets three seconds of main-looper time run so the delayed welcome and badge work
		// completes.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		View badge = shadowOf(dashboard).getOptionsMenu().findItem(R.id.menu_inbox).getActionView();
		assertEquals("1", ((TextView) badge.findViewById(R.id.textview)).getText().toString());
		PeloDashboard.dashboard();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

		List<InboxPO> mensagens = new InboxDAO(dashboard).findAll();
		assertEquals(1, mensagens.size());
		assertEquals("Bem-vindo ao aplicativo da Mútua! Aqui você recebe as mensagens da sua operadora.", mensagens.get(0).getInboxTO().getMensagem());
	}

	@Test
	public void oContratoLogadoApareceEPodeSerTrocado() throws Exception {
		LoginHelper.configura("utiliza_selecao_contratos", "1");
		DashboardActivity dashboard = LoginHelper.entra(LoginHelper.abreDashboard(), "10020040001", "fernanda2024");
		assertEquals("Fernanda Costa Lima", texto(dashboard, R.id.textview_nome_contrato_selecionado));
		assertEquals("Mútua Saúde Nacional - coletivo por adesão", texto(dashboard, R.id.textview_descricao_contrato_selecionado));

		// Drains earlier Intents so the aberta call after the click returns the contract list's
		// Intent.
		aberta(dashboard);
		dashboard.findViewById(R.id.layout_contrato_selecionado).performClick();
		Activity contratos = LoginHelper.abre(aberta(dashboard));
		assertEquals(ListContratoActivity.class, contratos.getClass());
		LoginHelper.toca(contratos.getWindow().getDecorView(), "Mútua Odonto - coletivo empresarial");
		assertTrue(contratos.isFinishing());
		// The condition is never true, so this only waits the full 300 for the dashboard to
		// refresh after the list finishes.
		aguarda(() -> false, 300);
		assertEquals("Mútua Odonto - coletivo empresarial", texto(dashboard, R.id.textview_descricao_contrato_selecionado));
	}

	/**
	 * Builds one carousel JSON object. The id is reused as the ordem and in the image name, so
	 * banner("12", …) yields "imagem": "banner12.png", "ordem": 12. The id_registro key is added
	 * only when registro is not null.
	 */
	private static String banner(String id, String titulo, String fim, String funcionalidade, String registro) {
		return "{\"id_carrossel\": \"" + id + "\", \"titulo\": \"" + titulo + "\", \"imagem\": \"banner" + id + ".png\", \"ordem\": " + id
				+ ", \"data_inicio\": \"2020-01-01\", \"data_fim\": \"" + fim + "\", \"id_funcionalidade\": \"" + funcionalidade + "\""
				+ (registro == null ? "" : ", \"id_registro\": \"" + registro + "\"") + "}";
	}

	/** Taps the dashboard's "Meu plano" group and opens the screen it starts. */
	private static Activity abreGrupo(Activity dashboard) throws Exception {
		// Empties the queue first, so aberta below returns the Intent started by the group tap.
		aberta(dashboard);
		LoginHelper.toca(dashboard.getWindow().getDecorView(), "Meu plano");
		Activity grupo = LoginHelper.abre(aberta(dashboard));
		assertEquals(GrupoActivity.class, grupo.getClass());
		// Never-true condition: waits 300 so the group screen finishes drawing its features before
		// the caller reads them.
		aguarda(() -> false, 300);
		return grupo;
	}

	/** The app started from the launcher with this extra, as a push or an alarm starts it: the dashboard it reaches. */
	private static Activity inicia(OpenFuncionalidade openFuncionalidade) throws Exception {
		// The OpenFuncionalidade travels under the "openFuncionalidadePara" extra, as a push or an
		// alarm would hand it to SplashActivity.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("openFuncionalidadePara", openFuncionalidade);
		Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		// Splash finishing means it has started its next screen, which is then built from the
		// Intent the shadow recorded.
		assertTrue(aguarda(splash::isFinishing, 30000));
		return LoginHelper.abre(shadowOf(splash).getNextStartedActivity());
	}

	/**
	 * The last screen the activity started that names a class (the dashboard's resume also starts
	 * an operator-specific consent Intent with none), or null; the ones before are left behind.
	 */
	private static Intent aberta(Activity activity) throws InterruptedException {
		// A short wait so Intents started from posted work are already queued.
		aguarda(() -> false, 100);
		Intent aberta = null;
		// getNextStartedActivity consumes each Intent, so the loop empties the queue and keeps the
		// last one with a component. For a queue of [consent Intent with no component,
		// NoticiaActivity], it returns the NoticiaActivity Intent.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (intent.getComponent() != null) {
				aberta = intent;
			}
		}
		return aberta;
	}

	/** The dashboard's carousel, laid out as on a phone screen. */
	private static ViewPager carrossel(Activity dashboard) throws InterruptedException {
		View tela = dashboard.getWindow().getDecorView();
		// The adapter is set only once the banners are loaded, so the test waits for it before
		// laying out.
		assertTrue(aguarda(() -> ((ViewPager) dashboard.findViewById(R.id.pager)).getAdapter() != null, 30000));
		// ViewPager creates its pages only after a layout pass, so the decor view is measured and
		// laid out at a phone-sized 1080x1920.
		tela.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		tela.layout(0, 0, 1080, 1920);
		// Drains whatever the dashboard started while loading, so a page click is the only thing
		// left to read.
		aberta(dashboard);
		return dashboard.findViewById(R.id.pager);
	}

	/** The carousel page at the position (shown or next to the shown one). */
	private static View pagina(ViewPager carrossel, int posicao) {
		// Jumps without animation; idle then runs the pending main-looper work that attaches the
		// page fragment.
		carrossel.setCurrentItem(posicao, false);
		shadowOf(getMainLooper()).idle();
		// instantiateItem is expected to return the page already created for that position; its
		// view must exist, which is why only the shown page or a neighbour can be used.
		Fragment pagina = (Fragment) carrossel.getAdapter().instantiateItem(carrossel, posicao);
		assertNotNull(pagina.getView());
		return pagina.getView();
	}

	private static String texto(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String mensagem() {
		// Reads the message view of the current alert, so a dialog must be showing when this is
		// called.
		return ((TextView) alerta().findViewById(android.R.id.message)).getText().toString();
	}
}
