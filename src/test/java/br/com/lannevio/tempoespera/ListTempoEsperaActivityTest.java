/*
 * Tests the waiting-time list opened from the dashboard icon with location refused. It covers the
 * request sent to LISTAR, the state and order filters with the rows they produce, and the empty
 * and server-critique replies. abreNegandoLocalizacao opens the screen and refuses the location
 * prompt. titulos forces a layout so the RecyclerView creates its rows before their titles are
 * read.
 */
package br.com.lannevio.tempoespera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.Permissao;
import br.com.lannevio.common.FuncionalidadeTP;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ListTempoEsperaActivityTest {

	private static final String LISTAR = "config.service.example/tempo-espera/listar";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void listaOsLocaisDoEstadoETipoEscolhidosPorCidadeOuPorTempo() throws Exception {
		Activity tela = abreNegandoLocalizacao();
		// The filter bar becomes visible only once places have loaded. The first request carries
		// operator id 999 and no latitude, since location was refused.
		assertTrue(PeloDashboard.aguarda(() -> tela.findViewById(R.id.layout_filtro).getVisibility() == View.VISIBLE, 10000));
		assertEquals("999", StandIn.received(LISTAR).get(0).get("id_operadora"));
		assertNull(StandIn.received(LISTAR).get(0).get("latitude"));

		// The first state and type in alphabetical order, each city a header row.
		assertEquals(Arrays.asList("Rio de Janeiro", "Hospital Copa Star"), titulos(tela));

		Spinner estado = tela.findViewById(R.id.spinner_estado);
		// Index 1 of the state spinner is "SP". The 300 ms wait lets the list rebuild. Each city
		// becomes a header row followed by its places, cities in alphabetical order.
		estado.setSelection(1);
		PeloDashboard.aguarda(() -> false, 300);
		assertEquals("SP", estado.getSelectedItem());
		assertEquals(Arrays.asList("Campinas", "Hospital São Lucas", "São Paulo", "Hospital Santa Clara", "Pronto Atendimento Vila Mariana"), titulos(tela));

		Spinner ordem = tela.findViewById(R.id.spinner_ordem);
		assertEquals(2, ordem.getCount());
		// The second order choice drops the city header rows and lists the three places in another
		// order. Each row shows its wait and queue as text such as the line checked below.
		ordem.setSelection(1);
		PeloDashboard.aguarda(() -> false, 300);
		assertEquals(Arrays.asList("Pronto Atendimento Vila Mariana", "Hospital São Lucas", "Hospital Santa Clara"), titulos(tela));
		assertTrue(PeloDashboard.textos(tela).contains("10 min de espera (2 pessoas na fila)"));
	}

	@Test
	public void semLocaisMostraOVazioEUmaCriticaDoServidorEmAlerta() throws Exception {
		// With no places, the empty view shows and the filter bar stays hidden.
		StandIn.answer(LISTAR, "{\"status\": true, \"data\": []}");
		Activity vazia = abreNegandoLocalizacao();
		assertTrue(PeloDashboard.aguarda(() -> vazia.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, vazia.findViewById(R.id.layout_filtro).getVisibility());

		// status false with a critical entry puts that entry's descricao in an alert. The screen
		// this call returns is not used; only the alert text is checked, after trimming.
		StandIn.answer(LISTAR, "{\"status\": false, \"data\": [], \"critical\": [{\"descricao\": \"Serviço de tempo de espera em manutenção.\"}]}");
		abreNegandoLocalizacao();
		assertEquals("Serviço de tempo de espera em manutenção.", PeloDashboard.mensagemDoAlerta().trim());
	}

	/** From the dashboard icon; the user refuses the location, so the list loads without it. */
	private static Activity abreNegandoLocalizacao() throws Exception {
		Activity tela = PeloDashboard.abre(FuncionalidadeTP.FILA_ESPERA);
		assertEquals(ListTempoEsperaActivity.class, tela.getClass());
		Permissao.responde(tela, Manifest.permission.ACCESS_FINE_LOCATION, false);
		return tela;
	}

	/** The titles of the list's rows, once laid out. */
	private static List<String> titulos(Activity tela) {
		View decor = tela.getWindow().getDecorView();
		// An exact 1080×1920 measure and layout makes the RecyclerView create its children. Only
		// rows that fit in that height are returned.
		decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1080, 1920);
		RecyclerView lista = tela.findViewById(android.R.id.list);
		List<String> titulos = new ArrayList<>();
		for (int i = 0; i < lista.getChildCount(); i++) {
			titulos.add(((TextView) lista.getChildAt(i).findViewById(R.id.textview_titulo)).getText().toString());
		}
		return titulos;
	}
}
