/*
 * Covers the news feature: the publication list, the detail with its gallery, attachments, podcast
 * and embedded video, failing or empty answers from the publications and detail services, browsing
 * by post type, and the category filter screen. noticias and detalhe open a screen and wait for
 * whichever outcome comes first: content, empty view, alert or closing. Each test then asserts
 * which outcome happened. The service addresses in the constants are used to read the requests
 * they received and to replace their answers.
 */
package br.com.lannevio.noticia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.noticia.filter.FiltroNoticiaActivity;
import br.com.lannevio.noticia.filter.FiltroNoticiaTO;
import br.com.lannevio.noticia.galeriafotos.GaleriaFotosActivity;
import br.com.lannevio.publicacoes.DetalhePublicacaoActivity;
import br.com.lannevio.publicacoes.ListPublicacaoActivity;
import br.com.lannevio.persistencia.DatabaseManager;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Set;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NoticiaActivityTest {

	private static final String PUBLICACOES = "config.service.example/cms/get_publicacoes";
	private static final String DETALHES = "config.service.example/cms/get_post_detalhes";
	/**
	 * A publication title used by several tests.
	 */
	private static final String VACINACAO = "Campanha de vacinação contra a gripe começa na segunda";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
		// A new app process: its database is this test's own (DatabaseManager keeps the first app's helper).
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
	}

	/** The news screen opened from the dashboard, once its list (or empty view, or an alert) shows. */
	private static Activity noticias() throws Exception {
		Activity noticias = PeloDashboard.abre(FuncionalidadeTP.NOTICIAS);
		assertTrue(noticias instanceof NoticiaActivity);
		RecyclerView lista = noticias.findViewById(android.R.id.list);
		View vazio = noticias.findViewById(android.R.id.empty);
		// Waits up to 20 s for the list to fill, for the empty view, or for an alert; it fails
		// only when none of the three happens.
		assertTrue(PeloDashboard.aguarda(() -> lista.getChildCount() > 0 || vazio.getVisibility() == View.VISIBLE || PeloDashboard.alerta() != null, 20000));
		return noticias;
	}

	/** Taps the publication on the news list and waits for its detail (or an alert, or the screen closing). */
	private static Activity detalhe(Activity noticias, String titulo) throws Exception {
		RecyclerView lista = noticias.findViewById(android.R.id.list);
		// A RecyclerView binds only the rows on screen, so positions are scrolled one by one, each
		// given 100 ms to lay out, until a view with the title exists or the items run out.
		for (int i = 0; PeloDashboard.comTexto(lista, titulo) == null && i < lista.getAdapter().getItemCount(); i++) {
			lista.scrollToPosition(i);
			PeloDashboard.aguarda(() -> false, 100);
		}
		PeloDashboard.toca(noticias, titulo);
		Activity detalhe = PeloDashboard.proxima(noticias);
		assertTrue(detalhe instanceof DetalhePublicacaoActivity);
		View titulos = detalhe.findViewById(R.id.textview_titulo);
		// The outcome is not asserted here, since some tests expect the alert or the screen
		// closing.
		PeloDashboard.aguarda(() -> titulos.getVisibility() == View.VISIBLE || PeloDashboard.alerta() != null || detalhe.isFinishing(), 20000);
		return detalhe;
	}

	@Test
	public void listaAsPublicacoesEAbreODetalheEAGaleriaDeFotos() throws Exception {
		Activity noticias = noticias();
		List<String> textos = PeloDashboard.textos(noticias);
		assertTrue(textos.toString(), textos.contains(VACINACAO));
		// The category names come from get_categorias; the publications name only their ids.
		assertTrue(textos.toString(), textos.contains("Institucional, Eventos"));

		Activity detalhe = detalhe(noticias, "Fotos do encontro de beneficiários em Porto Alegre");
		// The detail request carries the tapped publication's post_id, "102".
		assertEquals("102", StandIn.received(DETALHES).get(0).get("post_id"));
		assertEquals("Fotos do encontro de beneficiários em Porto Alegre", ((TextView) detalhe.findViewById(R.id.textview_titulo)).getText().toString());
		// The detail's tag line puts "Categorias: " before the same joined names.
		assertEquals("Categorias: Institucional, Eventos", ((TextView) detalhe.findViewById(R.id.textview_tags)).getText().toString());

		detalhe.findViewById(R.id.layout_galeria).performClick();
		Activity galeria = PeloDashboard.proxima(detalhe);
		assertTrue(galeria instanceof GaleriaFotosActivity);
		// The gallery grid has one cell per photo, three for this publication.
		assertEquals(3, ((GridView) galeria.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void oDetalheListaOsAnexosDaPublicacao() throws Exception {
		Activity detalhe = detalhe(noticias(), VACINACAO);
		// This publication has attachments only: its attachment list shows the file name, and the
		// gallery and podcast sections stay hidden.
		assertEquals(View.VISIBLE, detalhe.findViewById(R.id.layout_anexos).getVisibility());
		assertTrue(PeloDashboard.textos(detalhe.findViewById(R.id.listview_anexos)).contains("calendario-vacinacao.pdf"));
		assertEquals(View.GONE, detalhe.findViewById(R.id.layout_galeria).getVisibility());
		assertEquals(View.GONE, detalhe.findViewById(R.id.layout_podcast).getVisibility());
	}

	@Test
	public void semAsPublicacoesAvisaOErro() throws Exception {
		// A null answer makes the publications request fail, which shows the search-error alert
		// rather than an empty list.
		StandIn.answer(PUBLICACOES, null);
		Activity noticias = noticias();
		assertEquals(noticias.getString(R.string.erro_na_busca), PeloDashboard.mensagemDoAlerta());
	}

	@Test
	public void semPublicacoesMostraAListaVazia() throws Exception {
		// A well-formed answer with no post types and no publications shows the empty view and its
		// message.
		StandIn.answer(PUBLICACOES, "{\"status\": true, \"data\": [{\"post_tipo\": [], \"publicacoes\": []}]}");
		Activity noticias = noticias();
		assertEquals(View.VISIBLE, noticias.findViewById(android.R.id.empty).getVisibility());
		assertTrue(PeloDashboard.textos(noticias).contains(noticias.getString(R.string.noticia_vazia)));
	}

	@Test
	public void semODetalheAvisaEFechaATela() throws Exception {
		// A failing detail request brings up an alert. Its positive button (button1) closes the
		// detail within 2 s.
		StandIn.answer(DETALHES, null);
		Activity detalhe = detalhe(noticias(), VACINACAO);
		assertEquals(detalhe.getString(R.string.nao_foi_possivel_buscar_dados_pela_internet), PeloDashboard.mensagemDoAlerta());
		PeloDashboard.alerta().findViewById(android.R.id.button1).performClick();
		assertTrue(PeloDashboard.aguarda(detalhe::isFinishing, 2000));
	}

	@Test
	public void publicacaoRetiradaFechaODetalhe() throws Exception {
		// An answer with code 0 and an error closes the detail on its own, with no alert to
		// confirm.
		StandIn.answer(DETALHES, "{\"code\": 0, \"error\": \"Publicação não encontrada\"}");
		assertTrue(detalhe(noticias(), VACINACAO).isFinishing());
	}

	@Test
	public void oPodcastTocaOAudioDaPublicacao() throws Exception {
		String audio = "https://config.service.example/arquivos/podcast-coracao.mp3";
		// Registers the audio address with a 180000 ms length and no preparation delay, so the
		// shadow player can prepare it at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(180000, 0));
		// The player the app creates is kept in a one-element array, since the lambda can't assign
		// a local variable.
		MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((criado, sombra) -> player[0] = criado);
		Activity detalhe = detalhe(noticias(), "Podcast Mútua: cuidados com a saúde do coração");
		assertEquals(View.VISIBLE, detalhe.findViewById(R.id.layout_podcast).getVisibility());

		detalhe.findViewById(R.id.button_play_pause).performClick();
		// Playback starts after the click returns, so it is awaited for up to 10 s.
		assertTrue(PeloDashboard.aguarda(() -> player[0] != null && player[0].isPlaying(), 10000));
		assertEquals(DataSource.toDataSource(audio), shadowOf(player[0]).getDataSource());
	}

	@Test
	public void oVideoIncorporadoApareceNaPublicacao() throws Exception {
		Activity detalhe = detalhe(noticias(), "Vídeo: como usar a carteirinha no aplicativo");
		assertEquals(View.VISIBLE, detalhe.findViewById(R.id.layout_video).getVisibility());
		// The WebView is nested in containers, so first children are followed until it is reached.
		View video = ((ViewGroup) detalhe.findViewById(R.id.webview_video)).getChildAt(0);
		while (!(video instanceof WebView)) {
			video = ((ViewGroup) video).getChildAt(0);
		}
		// The video is loaded as HTML with loadDataWithBaseURL, and its embed address must appear
		// as an src attribute.
		String html = shadowOf((WebView) video).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("src=\"http://videos.mutua.example/embed/carteirinha\""));
	}

	@Test
	public void osTiposDePostagemAbremAsPublicacoesDoTipo() throws Exception {
		// The first answer has one post type, id 7, and no publications, so the type shows as a
		// tappable entry.
		StandIn.answer(PUBLICACOES, "{\"status\": true, \"data\": [{\"post_tipo\": [{\"id_cms_post_tipo\": 7, \"nome\": \"Informativos\"}], \"publicacoes\": []}]}");
		Activity noticias = noticias();
		// The main list asks with post_tipo_id "0".
		assertEquals("0", StandIn.received(PUBLICACOES).get(0).get("post_tipo_id"));
		// The default data is served again, so the type's list has publications to show.
		StandIn.answer(PUBLICACOES, StandIn.data(PUBLICACOES));

		PeloDashboard.toca(noticias, "Informativos");
		Activity tipo = PeloDashboard.proxima(noticias);
		assertTrue(tipo instanceof ListPublicacaoActivity);
		assertTrue(PeloDashboard.mostra(tipo, VACINACAO));
		// The second request, made by the type's list, carries the tapped type's id, 7.
		assertEquals("7", StandIn.received(PUBLICACOES).get(1).get("post_tipo_id"));
	}

	/** The filter screen (its menu is off for this operator: CustomizacaoCliente.getShowFiltroNoticia), over the stored categories. */
	@Test
	public void oFiltroDevolveAsCategoriasMarcadas() throws Exception {
		// Opening the news first fills the stored categories that the filter screen lists.
		noticias();
		FiltroNoticiaTO filtro = new FiltroNoticiaTO();
		// Category 1 is marked before opening, which the next check shows as "Saúde" being
		// checked.
		filtro.getCategoriaList().add(1);
		Intent intent = new Intent().putExtra(FiltroNoticiaTO.PARAM, filtro);
		Activity tela = Robolectric.buildActivity(FiltroNoticiaActivity.class, intent).setup().get();
		ListView categorias = tela.findViewById(R.id.listview_categoria);
		assertTrue(((CheckedTextView) PeloDashboard.comTexto(categorias, "Saúde")).isChecked());
		// Each tap toggles a row: "Saúde" goes off and "Eventos" goes on.
		PeloDashboard.toca(categorias, "Saúde");
		PeloDashboard.toca(categorias, "Eventos");
		tela.findViewById(R.id.button).performClick();
		FiltroNoticiaTO escolhido = (FiltroNoticiaTO) shadowOf(tela).getResultIntent().getSerializableExtra(FiltroNoticiaTO.PARAM);
		// Starting from {1}, dropping Saúde and adding Eventos leaves {3}, so Eventos has id 3.
		assertEquals(Set.of(3), escolhido.getCategoriaList());
	}
}
