/*
 * Covers banners in the dashboard carousel that point at a link feature. One feature opens the
 * banner's address in an in-app WebView with JavaScript on. The other hands the address to a
 * browser intent and finishes. A blank address opens nothing. tocaNoBanner serves a single banner,
 * lays out the dashboard so the carousel creates its page, drops the intents started so far, taps
 * the page and returns the next activity. carrossel searches the view tree depth-first.
 */
package br.com.lannevio.noticia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.carrossel.CarrouselFuncionalidadeAdapter;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.util.LinkExternoActivity;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservices.StandIn;

/** Links [29] (in the app) and [37] (in the browser), opened from a banner of the dashboard's carousel. */
@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {

	private static final String BANNERS = "config.service.example/cms/banners";
	/**
	 * The address each banner carries in its id_registro field.
	 */
	private static final String ENDERECO = "https://config.service.example/links/portal-do-beneficiario";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void oBannerDeLinkAbreOEnderecoServidoDentroDoApp() throws Exception {
		Activity tela = tocaNoBanner(29, ENDERECO);
		assertEquals(WebviewActivity.class, tela.getClass());
		WebView webView = tela.findViewById(R.id.simpleWebView);
		assertEquals(ENDERECO, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void oBannerDeLinkExternoEntregaOEnderecoAoNavegador() throws Exception {
		Activity tela = tocaNoBanner(37, ENDERECO);
		assertEquals(LinkExternoActivity.class, tela.getClass());
		Intent navegador = shadowOf(tela).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navegador.getAction());
		assertEquals(ENDERECO, navegador.getDataString());
		// The browser intent is pinned to a fixed browser package.
		assertEquals("com.android.chrome", navegador.getPackage());
		assertTrue(tela.isFinishing());
	}

	@Test
	public void semEnderecoNaoAbreNada() throws Exception {
		// The in-app link with an empty address just finishes; the external one with a single
		// space is also taken as blank, so no intent is started.
		assertTrue(tocaNoBanner(29, "").isFinishing());
		Activity externa = tocaNoBanner(37, " ");
		assertNull(shadowOf(externa).getNextStartedActivity());
		assertTrue(externa.isFinishing());
	}

	/** The operator serves one banner pointing at a feature and an address; the user taps it. */
	private static Activity tocaNoBanner(int funcionalidade, String endereco) throws Exception {
		// The feature id goes in id_funcionalidade and the address in id_registro, both as JSON
		// strings; the start and end fields are wide enough for the banner to count as current.
		StandIn.answer(BANNERS, "{\"carrossel\": [{\"id_carrossel\": \"7\", \"titulo\": \"Portal do beneficiário\", \"imagem\": \"portal.png\", \"ordem\": 1,"
				+ " \"data_inicio\": \"2020-01-01\", \"data_fim\": \"2099-12-31\", \"id_funcionalidade\": \"" + funcionalidade + "\", \"id_registro\": \"" + endereco + "\"}]}");
		DashboardActivity dashboard = PeloDashboard.dashboard();
		View decor = dashboard.getWindow().getDecorView();
		// Measuring and laying out the window at 1080x1920 makes the ViewPager create its page
		// views; without it getChildAt(0) below would find no child.
		decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1080, 1920);
		ViewPager carrossel = carrossel(decor);
		assertNotNull(carrossel);
		// The carousel holds exactly the one served banner.
		assertEquals(1, carrossel.getAdapter().getCount());
		// What the dashboard started so far is left behind.
		while (shadowOf(dashboard).getNextStartedActivity() != null) {
			continue;
		}
		// The first child is that single banner's page.
		carrossel.getChildAt(0).performClick();
		return PeloDashboard.proxima(dashboard);
	}

	/**
	 * Only a ViewPager with the carousel's adapter matches; other pagers are searched through like
	 * any ViewGroup. It returns null when none is found, which the caller asserts against.
	 */
	private static ViewPager carrossel(View view) {
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() instanceof CarrouselFuncionalidadeAdapter) {
			return (ViewPager) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ViewPager achado = carrossel(((ViewGroup) view).getChildAt(i));
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}
}
