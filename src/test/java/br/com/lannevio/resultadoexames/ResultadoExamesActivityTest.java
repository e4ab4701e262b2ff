/*
 * Exercises the exam results screen. Its ViewPager holds the laboratory exams at position 0 and
 * the imaging exams at 1, each loaded from a service under EXAMES. abre waits until the imaging
 * request has arrived and neither tab shows its progress indicator. pagina redraws the screen and
 * returns a tab's fragment view. The first test follows a report download, a period change through
 * SelecionarPeriodoActivity, the imaging series dialog, the gallery and the sharing of an image.
 * The second checks the notices shown in place of the lists for an empty answer and for a null
 * one.
 */
package br.com.lannevio.resultadoexames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.Logado;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.resultadoexames.galeria.GaleriaActivity;
import br.com.lannevio.resultadoexames.selecionarperiodo.SelecionarPeriodoActivity;
import br.com.zalvelio.common.date.DataHelper;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ResultadoExamesActivityTest {

	/**
	 * Base address; each service name is appended to it, both for answers and for the recorded
	 * requests the tests read.
	 */
	private static final String EXAMES = "config.service.example/resultado-exames/";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void listaOsExamesDoPeriodoAbreOLaudoEAsImagens() throws Exception {
		// Shared storage holds its public folders, as on a device.
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
		Activity tela = abre();
		View laboratoriais = pagina(tela, 0);
		List<String> textos = LoginHelper.textos(laboratoriais);
		assertTrue(textos.toString(), textos.contains("EXAMES RECENTES (12 MESES)"));
		assertTrue(textos.contains("Laboratório Fleury - Paraíso"));
		assertTrue(textos.contains("Hemograma completo; Glicemia em jejum"));
		Map<String, String> pedido = StandIn.received(EXAMES + "exames_laboratoriais").get(0);
		assertEquals(LoginHelper.LOGIN, pedido.get("chave_beneficiario"));
		// The default period begins 12 months before today at zero hour, formatted year-month-day,
		// matching the tab's "EXAMES RECENTES (12 MESES)" header.
		assertEquals(DataHelper.format(DataHelper.zeroHora(mesesAtras(12)), DataHelper.FormatoData.YYYYtcMMtcDD), pedido.get("data_inicial"));

		// The first exam's report: its address from the service, then the PDF, opened in a reader.
		((RecyclerView) laboratoriais).getChildAt(1).findViewById(R.id.botao1).performClick();
		// The PDF request can only follow the laudo request that gave its address. That request
		// carries doc_guia 884512, which matches the file name.
		assertTrue(LoginHelper.aguarda(() -> !StandIn.received("config.service.example/arquivos/exames/laudo-884512.pdf").isEmpty(), 10000));
		assertEquals("884512", StandIn.received(EXAMES + "exames_laboratoriais_laudo").get(0).get("doc_guia"));
		// The reader intent must use ACTION_VIEW with the PDF type. proximaAcao skips any started
		// intents that have no action.
		Intent leitor = proximaAcao(tela);
		assertEquals(Intent.ACTION_VIEW, leitor.getAction());
		assertEquals("application/pdf", leitor.getType());

		// Another period: the last 30 days.
		laboratoriais.findViewById(R.id.layout_data).performClick();
		// pedida returns the period chooser, started for a result; devolve later returns the
		// chosen period to the screen.
		Activity periodos = PeloDashboard.pedida(tela);
		assertEquals(SelecionarPeriodoActivity.class, periodos.getClass());
		PeloDashboard.desenha(periodos);
		LoginHelper.toca(periodos.getWindow().getDecorView(), "Últimos 30 dias");
		PeloDashboard.devolve(tela, periodos);
		// The second request is the one for the chosen period; the first came from opening the
		// screen.
		assertTrue(LoginHelper.aguarda(() -> StandIn.received(EXAMES + "exames_laboratoriais").size() == 2, 10000));
		Calendar trintaDias = Calendar.getInstance();
		trintaDias.add(Calendar.DAY_OF_MONTH, -30);
		// Only the formatted date is compared, so the time of day of trintaDias makes no
		// difference.
		assertEquals(DataHelper.format(trintaDias.getTime(), DataHelper.FormatoData.YYYYtcMMtcDD), StandIn.received(EXAMES + "exames_laboratoriais").get(1).get("data_inicial"));
		// Once reloaded, the tab's header shows the chosen period's label instead of the 12-month
		// one.
		assertTrue(LoginHelper.aguarda(() -> LoginHelper.textos(pagina(tela, 0)).contains("Últimos 30 dias"), 10000));

		// Imaging: the reported exam offers its report; its series open in the gallery.
		RecyclerView imagens = (RecyclerView) pagina(tela, 1);
		assertTrue(LoginHelper.textos(imagens).contains("Ressonância magnética do joelho direito"));
		// Child 0 is the header, as in the laboratory tab, so children 1 and 2 are the first two
		// exams. Only the reported one shows its report button.
		assertEquals(View.VISIBLE, imagens.getChildAt(1).findViewById(R.id.botao1).getVisibility());
		assertEquals(View.GONE, imagens.getChildAt(2).findViewById(R.id.botao1).getVisibility());
		// botao2 requests the series by the exam's ac_number and lists them in an alert dialog.
		imagens.getChildAt(1).findViewById(R.id.botao2).performClick();
		assertTrue(LoginHelper.aguarda(() -> LoginHelper.alerta() != null, 10000));
		assertEquals("AC20240403117", StandIn.received(EXAMES + "lista_series_estudo").get(0).get("ac_number"));
		ListView series = ((AlertDialog) LoginHelper.alerta()).getListView();
		assertEquals("Sagital T1 - RM Joelho Direito", series.getAdapter().getItem(0));
		// A click on item 0 with a null view must still open GaleriaActivity for the first series.
		series.performItemClick(null, 0, 0);
		Activity galeria = PeloDashboard.proxima(tela);
		assertEquals(GaleriaActivity.class, galeria.getClass());
		assertTrue(LoginHelper.aguarda(() -> LoginHelper.textos(galeria.getWindow().getDecorView()).contains("1 de 3"), 10000));
		// The images are requested by the series_uid of the series clicked.
		assertEquals("1.2.840.113619.2.55.3.1", StandIn.received(EXAMES + "lista_images_estudo").get(0).get("series_uid"));

		// The image shared (one in place of the series' first) goes out as a content link the other app may read.
		shadowOf(galeria.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Lets up to 1 s pass after granting the permission before the image is replaced and
		// shared.
		LoginHelper.aguarda(() -> false, 1000);
		((ImageView) galeria.findViewById(R.id.imagem)).setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// Clears earlier starts so the next started activity is the share's.
		shadowOf(galeria).clearNextStartedActivities();
		galeria.findViewById(R.id.botao_compartilhar).performClick();
		assertTrue(LoginHelper.aguarda(() -> shadowOf(galeria).peekNextStartedActivity() != null, 10000));
		// The share starts a chooser, and the send intent travels inside it under EXTRA_INTENT.
		Intent envio = shadowOf(galeria).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("content", ((Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
		// The receiving app can read the content link only if this flag is set.
		assertTrue((envio.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void semExamesOuSemServicoAvisaNoLugarDaLista() throws Exception {
		// An empty data list must show nenhum_item_encontrado in the laboratory tab.
		StandIn.answer(EXAMES + "exames_laboratoriais", "{\"status\": true, \"data\": []}");
		// A null answer for imaging must show falha_acesso_servidor in the imaging tab.
		StandIn.answer(EXAMES + "exames_por_imagem", null);
		Activity tela = abre();
		assertTrue(LoginHelper.textos(pagina(tela, 0)).contains(tela.getString(R.string.nenhum_item_encontrado)));
		assertTrue(LoginHelper.textos(pagina(tela, 1)).contains(tela.getString(R.string.falha_acesso_servidor)));
	}

	/** Logged in, from the dashboard icon; waits for both lists. */
	private static Activity abre() throws Exception {
		Activity tela = Logado.abre(FuncionalidadeTP.RESULTADO_EXAMES);
		assertEquals(ResultadoExamesActivity.class, tela.getClass());
		// The imaging request count is checked first, before either progress indicator. Together
		// these show that both tabs have finished loading.
		assertTrue(LoginHelper.aguarda(() -> StandIn.received(EXAMES + "exames_por_imagem").size() == 1
				&& pagina(tela, 0).findViewById(R.id.progress).getVisibility() != View.VISIBLE
				&& pagina(tela, 1).findViewById(R.id.progress).getVisibility() != View.VISIBLE, 15000));
		return tela;
	}

	/** The list of a tab, laid out. */
	private static View pagina(Activity tela, int posicao) {
		PeloDashboard.desenha(tela);
		ViewPager pager = tela.findViewById(R.id.viewpager);
		// Redrawn first so the fragment's view is laid out before a caller reads it.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(posicao).getView();
	}

	private static java.util.Date mesesAtras(int meses) {
		Calendar data = Calendar.getInstance();
		// Subtracts whole calendar months; for 12, the same day one year earlier.
		data.add(Calendar.MONTH, -meses);
		return data.getTime();
	}

	/** The next activity the screen started, past any it started before. */
	private static Intent proximaAcao(Activity tela) throws Exception {
		LoginHelper.aguarda(() -> false, 200);
		Intent intent = shadowOf(tela).getNextStartedActivity();
		// Drains started intents without an action and returns the first one with an action, or
		// null if none is left.
		while (intent != null && intent.getAction() == null) {
			intent = shadowOf(tela).getNextStartedActivity();
		}
		return intent;
	}
}
