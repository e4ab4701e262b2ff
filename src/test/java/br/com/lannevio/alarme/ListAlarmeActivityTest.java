/*
 * Exercises alarm reminders end to end under Robolectric: an alarm is typed into the edit screen
 * opened from the list's add button, saved, and then read back from both the list's texts and the
 * shadow AlarmManager. Firing sends the scheduled PendingIntent, lets the main looper run the
 * receiver, and builds NotificacaoAlarmeService from the intent the receiver started. Each test
 * then follows one way out: the notification's action, the notification itself, the ringing
 * screen's slider, or deleting the alarm. Both fields belong to the test instance, and @Before
 * resets StandIn and the process state before any screen opens, so every test begins with no
 * alarms scheduled.
 */
package br.com.lannevio.alarme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.SplashActivity;
import br.com.lannevio.common.FuncionalidadeTP;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ListAlarmeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow records every alarm the app schedules or cancels. peekNextScheduledAlarm and
	 * getScheduledAlarms read from it, and dispara fires what it holds.
	 */
	private final ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	@Before
	public void toque() throws Exception {
		StandIn.start();
		// Starting the server and then resetting it gives each test the same server state,
		// whichever test ran before.
		StandIn.reset();
		PeloDashboard.novoProcesso();
		// The ringtone the alarm plays, as the device's media player knows it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Test
	public void criaUmLembreteQueTocaNaHora() throws Exception {
		// This is the only test that reaches the list through PeloDashboard with the ALARMES
		// feature; the others build ListAlarmeActivity directly.
		Activity lista = PeloDashboard.abre(FuncionalidadeTP.ALARMES);
		Activity edicao = novoAlarme(lista, "Losartana 50mg", 21, 30);
		shadowOf(edicao).clickMenuItem(R.id.menu_salvar);
		assertTrue(edicao.isFinishing());
		assertTrue(PeloDashboard.mostra(lista, "Losartana 50mg"));
		// No repeat days were chosen in novoAlarme, and the row still shows the every-day text
		// next to the zero-padded time.
		assertTrue(PeloDashboard.textos(lista).containsAll(List.of("21:30", lista.getString(R.string.todos_os_dias))));

		ShadowAlarmManager.ScheduledAlarm agendado = alarmManager.peekNextScheduledAlarm();
		// Only the hour and minute of the trigger are compared, in the default time zone, so the
		// check holds whatever day the alarm falls on.
		assertEquals(List.of(21, 30), horaEMinuto(agendado));

		// At its time, with the phone asleep: the receiver starts the service, which rings and
		// opens the alarm screen; the alarm is set again for its next time.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		NotificacaoAlarmeService servico = dispara(agendado);
		Notification notificacao = shadowOf(servico).getLastForegroundNotification();
		assertEquals("Losartana 50mg", notificacao.extras.getString(Notification.EXTRA_TITLE));
		// After firing, the next scheduled alarm is again at 21:30. Since only hour and minute are
		// checked, a trigger on a later day passes too.
		assertEquals(List.of(21, 30), horaEMinuto(alarmManager.peekNextScheduledAlarm()));
		// The screen opens only because the phone was set non-interactive above; the next test
		// shows that an awake phone gets no activity.
		Activity tocando = PeloDashboard.abre(shadowOf(app).getNextStartedActivity());
		assertTrue(tocando instanceof AlarmeDisparadoActivity);
		assertEquals("Losartana 50mg", ((TextView) tocando.findViewById(R.id.textview_descricao)).getText().toString());
		assertEquals("21:30", ((TextView) tocando.findViewById(R.id.textview_hora)).getText().toString());

		// Silencing from the notification stops it and closes the alarm screen.
		assertEquals(lista.getString(R.string.silenciar), notificacao.actions[0].title.toString());
		// The saved intent of the first action's PendingIntent goes straight to the same service
		// instance, as a tap on the action would. startId 2 follows the 1 used in dispara.
		servico.onStartCommand(shadowOf(notificacao.actions[0].actionIntent).getSavedIntent(), 0, 2);
		ShadowLooper.idleMainLooper();
		// Finishing the ringing screen happens through posted work, so the test polls for up to
		// 2000 ms instead of asserting at once.
		assertTrue(PeloDashboard.aguarda(tocando::isFinishing, 2000));
		assertTrue(shadowOf(servico).isStoppedBySelf());
	}

	@Test
	public void tocarNaNotificacaoAbreOAppEOToqueParaSozinho() throws Exception {
		Activity lista = Robolectric.buildActivity(ListAlarmeActivity.class).setup().get();
		shadowOf(novoAlarme(lista, "Vitamina D", 7, 0)).clickMenuItem(R.id.menu_salvar);
		NotificacaoAlarmeService servico = dispara(alarmManager.peekNextScheduledAlarm());
		// Awake and unlocked: only the notification, no alarm screen.
		assertNull(shadowOf(app).getNextStartedActivity());

		// Unanswered, the ringing stops by itself after TEMPO_ALARME_TOCANDO.
		final boolean[] parou = {false};
		// The receiver only records that ACTION_DISMISS was broadcast locally. A one-element array
		// is used because the anonymous class cannot assign a local variable.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				parou[0] = true;
			}
		}, new IntentFilter(NotificacaoAlarmeService.ACTION_DISMISS));
		// idleFor moves the looper's clock forward without waiting in real time. At
		// TEMPO_ALARME_TOCANDO minus 1 s nothing has been dismissed yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NotificacaoAlarmeService.TEMPO_ALARME_TOCANDO - 1000));
		assertFalse(parou[0]);
		// Another 2000 ms puts the clock 1 s past TEMPO_ALARME_TOCANDO, and the dismiss broadcast
		// has arrived by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(parou[0]);

		Notification notificacao = shadowOf(servico).getLastForegroundNotification();
		// The notification's content intent, delivered to the service, starts SplashActivity, so
		// tapping it opens the app from the start.
		servico.onStartCommand(shadowOf(notificacao.contentIntent).getSavedIntent(), 0, 2);
		Intent abertura = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), abertura.getComponent().getClassName());
	}

	@Test
	public void soArrastarAteOFimDesligaNaTelaDoAlarme() throws Exception {
		Activity lista = Robolectric.buildActivity(ListAlarmeActivity.class).setup().get();
		shadowOf(novoAlarme(lista, "Metformina 850mg", 12, 0)).clickMenuItem(R.id.menu_salvar);
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		dispara(alarmManager.peekNextScheduledAlarm());
		Activity tocando = PeloDashboard.abre(shadowOf(app).getNextStartedActivity());
		View polegar = tocando.findViewById(R.id.thumb);
		// Let go short of the end: the thumb goes back and the alarm keeps ringing.
		arrasta(polegar, MotionEvent.ACTION_DOWN, 24);
		// The thumb is dragged from x 24 to x 100 and released there; a release short of the end
		// must not finish the screen.
		arrasta(polegar, MotionEvent.ACTION_MOVE, 100);
		arrasta(polegar, MotionEvent.ACTION_UP, 100);
		assertFalse(tocando.isFinishing());
		arrasta(polegar, MotionEvent.ACTION_DOWN, 24);
		// A move to x 1000 relative to the thumb goes past the slider's end at the default screen
		// size, so the release dismisses the alarm.
		arrasta(polegar, MotionEvent.ACTION_MOVE, 1000);
		arrasta(polegar, MotionEvent.ACTION_UP, 1000);
		assertTrue(tocando.isFinishing());
		// Dismissing from the screen reaches the service as a started ACTION_DISMISS intent rather
		// than as a broadcast.
		assertEquals(NotificacaoAlarmeService.ACTION_DISMISS, shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void semDescricaoNaoSalvaEExcluirCancelaOAlarme() throws Exception {
		Activity lista = Robolectric.buildActivity(ListAlarmeActivity.class).setup().get();
		Activity edicao = novoAlarme(lista, "", 9, 15);
		shadowOf(edicao).clickMenuItem(R.id.menu_salvar);
		// An empty description is refused with a toast; the edit screen stays open and nothing is
		// scheduled.
		assertEquals(lista.getString(R.string.favor_preencher_descricao), ShadowToast.getTextOfLatestToast());
		assertFalse(edicao.isFinishing());
		assertTrue(alarmManager.getScheduledAlarms().isEmpty());

		// Only on Mondays.
		((EditText) edicao.findViewById(R.id.edittext)).setText("Insulina");
		edicao.findViewById(R.id.repetir).performClick();
		AlertDialog dias = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView semana = dias.getListView();
		// Position and id are both Calendar.MONDAY, which is 2. The dialog's day order must match
		// Calendar's numbering, as the trigger-day check below confirms, and entry 0 stays
		// unchecked.
		semana.performItemClick(semana.getChildAt(Calendar.MONDAY), Calendar.MONDAY, Calendar.MONDAY);
		assertFalse(semana.isItemChecked(0));
		dias.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog hands its button's click on through the main looper.
		PeloDashboard.aguarda(() -> false, 100);
		shadowOf(edicao).clickMenuItem(R.id.menu_salvar);
		assertTrue(PeloDashboard.mostra(lista, "Insulina"));
		Calendar hora = Calendar.getInstance();
		hora.setTimeInMillis(alarmManager.peekNextScheduledAlarm().getTriggerAtMs());
		// Read in the default time zone, the first trigger falls on a Monday when only Monday is
		// chosen.
		assertEquals(Calendar.MONDAY, hora.get(Calendar.DAY_OF_WEEK));

		PeloDashboard.tocaNaLinha((ListView) lista.findViewById(android.R.id.list), "Insulina");
		Activity alteracao = PeloDashboard.proxima(lista);
		// Tapping the row opens the edit screen filled with the saved time, so 9 and 15 show as
		// 09:15.
		assertEquals("09:15", ((TextView) alteracao.findViewById(R.id.horario)).getText().toString());
		alteracao.findViewById(R.id.button_excluir).performClick();
		((AlertDialog) PeloDashboard.alerta()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirm button's click, and the deletion that follows it, run through the main
		// looper; this gives them 200 ms before the list and the alarms are checked.
		PeloDashboard.aguarda(() -> false, 200);
		assertEquals(0, ((ListView) lista.findViewById(android.R.id.list)).getCount());
		assertTrue(alarmManager.getScheduledAlarms().isEmpty());
	}

	/** From the list's add button: a description and a time chosen in the time picker. */
	private static Activity novoAlarme(Activity lista, String descricao, int horas, int minutos) throws Exception {
		// A new alarm's edit screen always starts at 08:00, before the picker changes it.
		shadowOf(lista).clickMenuItem(R.id.menu_add);
		Activity edicao = PeloDashboard.proxima(lista);
		assertEquals("08:00", ((TextView) edicao.findViewById(R.id.horario)).getText().toString());
		((EditText) edicao.findViewById(R.id.edittext)).setText(descricao);
		edicao.findViewById(R.id.horario).performClick();
		TimePickerDialog relogio = (TimePickerDialog) ShadowDialog.getLatestDialog();
		relogio.updateTime(horas, minutos);
		relogio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The field shows the chosen time zero-padded; for example, 7 and 0 read as 07:00. The
		// edit screen is returned unsaved, so the caller decides when to save.
		assertEquals(String.format("%02d:%02d", horas, minutos), ((TextView) edicao.findViewById(R.id.horario)).getText().toString());
		return edicao;
	}

	/** The finger on the slider's thumb, at x (relative to the thumb), then a layout pass. */
	private static void arrasta(View polegar, int acao, float x) throws InterruptedException {
		// Down and event times are 0 and y is fixed at 24, so only the action and x vary between
		// calls.
		polegar.dispatchTouchEvent(MotionEvent.obtain(0, 0, acao, x, 24, 0));
		// The 50 ms of looper time lets the thumb's posted layout and animation work run before
		// the next event or assertion.
		PeloDashboard.aguarda(() -> false, 50);
	}

	private static List<Integer> horaEMinuto(ShadowAlarmManager.ScheduledAlarm agendado) {
		Calendar hora = Calendar.getInstance();
		hora.setTimeInMillis(agendado.getTriggerAtMs());
		// Calendar.getInstance uses the default time zone, the same one the app sees when it
		// schedules the alarm.
		return List.of(hora.get(Calendar.HOUR_OF_DAY), hora.get(Calendar.MINUTE));
	}

	/** Fires the scheduled alarm and runs the service the receiver started. */
	private NotificacaoAlarmeService dispara(ShadowAlarmManager.ScheduledAlarm agendado) throws Exception {
		// Sending the operation is what AlarmManager would do at the trigger time; idling the
		// looper then lets the receiver run.
		agendado.operation.send();
		ShadowLooper.idleMainLooper();
		Intent servico = shadowOf(app).getNextStartedService();
		assertEquals(NotificacaoAlarmeService.class.getName(), servico.getComponent().getClassName());
		// Starting with flags 0 and startId 1 mirrors the start the receiver asked for. The looper
		// is idled afterward so the service's posted work, such as the notification and the
		// activity start, is done before the caller checks it.
		NotificacaoAlarmeService service = Robolectric.buildService(NotificacaoAlarmeService.class, servico).create().startCommand(0, 1).get();
		ShadowLooper.idleMainLooper();
		return service;
	}
}
