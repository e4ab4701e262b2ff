/*
 * Drives the medicines screen from the dashboard: a search by term, a result's detail, adding it
 * to and taking it out of the user's list, and the blank-term, empty-answer and server-error
 * cases. Before each test the server answers and received requests are reset and
 * PeloDashboard.novoProcesso is called. The helper busca types a term on the search page and
 * clicks its button. The helper pagina finds the search or list page among the ViewPager's
 * children by what they hold, not by their index.
 */
package br.com.lannevio.medicamento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.alarme.EditAlarmeActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.dao.AlarmeDAO;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MedicamentoActivityTest {

	/**
	 * The medicines service address; tests read the requests it received and replace what it
	 * answers.
	 */
	private static final String MEDICAMENTOS = "config.service.example/servicos/medicamentos.php";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		// Reset after start, so received requests from an earlier test don't count: the blank-term
		// test needs this list to start empty.
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void buscaMostraODetalheEGuardaNaLista() throws Exception {
		Activity medicamentos = PeloDashboard.abre(FuncionalidadeTP.MEDICAMENTOS);
		busca(medicamentos, "losartana");
		assertTrue(PeloDashboard.mostra(medicamentos, "Losartana Potássica 100mg"));
		// Each received request is a map of its parameters; only the first search is checked here:
		// the typed term, plus an operator id of "999" that the app adds itself.
		assertEquals("losartana", StandIn.received(MEDICAMENTOS).get(0).get("termo"));
		assertEquals("999", StandIn.received(MEDICAMENTOS).get(0).get("id_operadoras"));

		// The row tapped is the 50mg one, though the 100mg one was awaited above: both come from
		// the same result list.
		PeloDashboard.tocaNaLinha(pagina(medicamentos, 0).findViewById(R.id.listview), "Losartana Potássica 50mg");
		Activity detalhe = PeloDashboard.proxima(medicamentos);
		List<String> textos = PeloDashboard.textos(detalhe);
		// The screen's texts are passed as the message, so a failure shows what the detail did
		// show.
		assertTrue(textos.toString(), textos.containsAll(List.of("Losartana potássica", "EMS", "7896004706133", "40%")));

		PeloDashboard.toca(detalhe, detalhe.getString(R.string.adicionar_lista));
		// Once added, the same button is relabelled to remove.
		assertTrue(PeloDashboard.textos(detalhe).contains(detalhe.getString(R.string.remover_lista)));
		// The condition never holds, so this is a plain 200 ms pause that lets the list page
		// refresh before it is read.
		PeloDashboard.aguarda(() -> false, 200);
		// The list row has two texts: the product name, and the maker joined to the substance with
		// " - ", both taken from the detail above.
		assertEquals(List.of("Losartana Potássica 50mg", "EMS - Losartana potássica"), PeloDashboard.textos(pagina(medicamentos, 1).findViewById(android.R.id.list)));

		// Out of the list again: nothing hangs from it, so it goes at once.
		PeloDashboard.toca(detalhe, detalhe.getString(R.string.remover_lista));
		assertTrue(PeloDashboard.textos(detalhe).contains(detalhe.getString(R.string.adicionar_lista)));
		PeloDashboard.aguarda(() -> false, 200);
		// Once removed, the list page has no rows left.
		assertTrue(PeloDashboard.textos(pagina(medicamentos, 1).findViewById(android.R.id.list)).isEmpty());
	}

	@Test
	public void semTermoNaoBuscaEOUltimoTermoVoltaPreenchido() throws Exception {
		Activity medicamentos = PeloDashboard.abre(FuncionalidadeTP.MEDICAMENTOS);
		// A term made only of spaces counts as empty: a toast asks for the medicine, and the next
		// line shows no request went out.
		busca(medicamentos, "  ");
		assertEquals(medicamentos.getString(R.string.informe_medicamento), ShadowToast.getTextOfLatestToast());
		assertTrue(StandIn.received(MEDICAMENTOS).isEmpty());

		// An empty "medicamentos" array is answered; the result comes after the click returns, so
		// the empty view is awaited for up to 15 s.
		StandIn.answer(MEDICAMENTOS, "{\"medicamentos\": []}");
		busca(medicamentos, "xarope");
		PeloDashboard.aguarda(() -> pagina(medicamentos, 0).findViewById(R.id.textview_vazio).getVisibility() == View.VISIBLE, 15000);
		assertEquals(View.VISIBLE, pagina(medicamentos, 0).findViewById(R.id.textview_vazio).getVisibility());

		// The next search gets an HTML error page instead of JSON.
		StandIn.answer(MEDICAMENTOS, "<html><body>503 Service Unavailable</body></html>");
		// A second activity, built directly rather than from the dashboard, shows whether the last
		// term outlives the screen that searched it.
		Activity denovo = Robolectric.buildActivity(MedicamentoActivity.class).setup().get();
		EditText campo = pagina(denovo, 0).findViewById(R.id.edittext);
		// The field comes back filled with the last term searched, "xarope".
		assertEquals("xarope", campo.getText().toString());
		pagina(denovo, 0).findViewById(R.id.button).performClick();
		// An answer that isn't JSON ends in the search-error alert.
		assertEquals(denovo.getString(R.string.erro_na_busca), PeloDashboard.alertaCom(denovo.getString(R.string.erro_na_busca)));
	}

	@Test
	public void tirarDaListaUmMedicamentoComAlarmePerguntaOQueApagar() throws Exception {
		Activity medicamentos = PeloDashboard.abre(FuncionalidadeTP.MEDICAMENTOS);
		busca(medicamentos, "losartana");
		assertTrue(PeloDashboard.mostra(medicamentos, "Losartana Potássica 50mg"));
		PeloDashboard.tocaNaLinha(pagina(medicamentos, 0).findViewById(R.id.listview), "Losartana Potássica 50mg");
		Activity detalhe = PeloDashboard.proxima(medicamentos);
		PeloDashboard.toca(detalhe, detalhe.getString(R.string.adicionar_lista));

		// An alarm for it, saved from the detail's alarm button.
		detalhe.findViewById(R.id.button_alarme).performClick();
		Activity alarme = PeloDashboard.proxima(detalhe);
		assertEquals(EditAlarmeActivity.class, alarme.getClass());
		// The alarm editor opens with the medicine's name already in its text field.
		assertEquals("Losartana Potássica 50mg", ((EditText) alarme.findViewById(R.id.edittext)).getText().toString());
		shadowOf(alarme).clickMenuItem(R.id.menu_salvar);
		PeloDashboard.aguarda(() -> false, 200);
		// After saving, the detail shows its alarm list.
		assertEquals(View.VISIBLE, detalhe.findViewById(R.id.list_alarme).getVisibility());

		PeloDashboard.toca(detalhe, detalhe.getString(R.string.remover_lista));
		// With an alarm tied to it, remove doesn't act at once: the label stays until the dialog
		// is confirmed.
		assertTrue(PeloDashboard.textos(detalhe).contains(detalhe.getString(R.string.remover_lista)));
		((AlertDialog) PeloDashboard.alerta()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PeloDashboard.aguarda(() -> false, 200);
		assertTrue(PeloDashboard.textos(detalhe).contains(detalhe.getString(R.string.adicionar_lista)));
		// Confirming removes the medicine's alarms from storage and from the AlarmManager
		// schedule.
		assertTrue(new AlarmeDAO(detalhe).findAll().isEmpty());
		assertTrue(shadowOf((AlarmManager) detalhe.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}

	/**
	 * Callers wait for the results themselves, since the click only starts the search.
	 */
	private static void busca(Activity medicamentos, String termo) {
		View pesquisa = pagina(medicamentos, 0);
		((EditText) pesquisa.findViewById(R.id.edittext)).setText(termo);
		pesquisa.findViewById(R.id.button).performClick();
	}

	/** The view of a tab's page: 0 the search, 1 the user's list. */
	private static View pagina(Activity medicamentos, int posicao) {
		// The pager's children need not be in tab order. The search page is the one holding an
		// edittext, and any other child counts as the list page. For example, posicao 1 returns
		// the first child without an edittext.
		ViewPager pager = medicamentos.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View filho = pager.getChildAt(i);
			boolean pesquisa = filho.findViewById(R.id.edittext) != null;
			if (pesquisa == (posicao == 0)) {
				return filho;
			}
		}
		// Reached when the wanted page has no created child.
		throw new AssertionError("no page " + posicao);
	}
}
