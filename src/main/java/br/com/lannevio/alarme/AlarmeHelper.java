package br.com.lannevio.alarme;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import br.com.lannevio.to.AlarmeTO;

import java.util.Calendar;

/**
 * Agenda e cancela os alarmes no AlarmManager (cada disparo chega ao LembreteReceiver) e guarda o
 * toque escolhido para eles.
 */
public class AlarmeHelper {

	private static final String PREF_RINGTONE = "pref_ringtone_alarme";

	private final Context context;

	public AlarmeHelper(Context context) {
		this.context = context;
	}

	/**
	 * Agenda o proximo disparo do alarme, substituindo o agendado antes para o mesmo id.
	 */
	public void create(AlarmeTO alarmeTO) {
		// A disabled alarm is not scheduled here, and an earlier schedule is not cancelled either;
		// remove() does that.
		if (!alarmeTO.isEnabled()) {
			return;
		}
		Calendar proximo = getProximoDisparo(alarmeTO);
		if (proximo == null) {
			return;
		}
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = getPendingIntent(alarmeTO);
		// On API 31+ without exact-alarm permission, setExact* throws SecurityException, so the
		// alarm falls back to an inexact one that may fire late.
		if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
			alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, proximo.getTimeInMillis(), pendingIntent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// AllowWhileIdle lets the alarm fire during Doze.
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, proximo.getTimeInMillis(), pendingIntent);
		} else {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, proximo.getTimeInMillis(), pendingIntent);
		}
	}

	public void remove(AlarmeTO alarmeTO) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getPendingIntent(alarmeTO));
	}

	/**
	 * Primeiro horario depois de agora num dos dias do alarme; hora e em milissegundos desde a
	 * meia-noite. Nulo se nenhum dia estiver marcado.
	 */
	private Calendar getProximoDisparo(AlarmeTO alarmeTO) {
		// For example, 27,000,000 ms is 450 minutes, which is 7:30. Seconds are dropped.
		long minutos = alarmeTO.getHora() / (60 * 1000);
		Calendar agora = Calendar.getInstance();
		Calendar disparo = Calendar.getInstance();
		disparo.set(Calendar.HOUR_OF_DAY, (int) (minutos / 60));
		disparo.set(Calendar.MINUTE, (int) (minutos % 60));
		disparo.set(Calendar.SECOND, 0);
		disparo.set(Calendar.MILLISECOND, 0);
		// This checks today plus up to MAX_DAYS more days, and today only counts if the time is
		// still ahead. The days must use Calendar.DAY_OF_WEEK numbering, where 1 is Sunday.
		for (int i = 0; i <= AlarmeTO.MAX_DAYS; i++) {
			if (disparo.after(agora) && (alarmeTO.isEveryday() || alarmeTO.getDays().contains(disparo.get(Calendar.DAY_OF_WEEK)))) {
				return disparo;
			}
			disparo.add(Calendar.DATE, 1);
		}
		return null;
	}

	/**
	 * O id do alarme e o request code, entao agendar de novo ou cancelar acha o mesmo PendingIntent.
	 */
	private PendingIntent getPendingIntent(AlarmeTO alarmeTO) {
		Intent intent = new Intent(context, LembreteReceiver.class);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			// Before N the Parcelable goes as it is; from N it goes as bytes (see
			// AlarmeParcelableUtil).
			intent.putExtra(AlarmeTO.PARAM, alarmeTO);
		} else {
			intent.putExtra(AlarmeTO.PARAM, AlarmeParcelableUtil.marshall(alarmeTO));
		}
		// FLAG_UPDATE_CURRENT replaces the extras of a pending intent already held for this
		// request code.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		// Two alarms with the same id share one PendingIntent, so scheduling one replaces the
		// other.
		return PendingIntent.getBroadcast(context, alarmeTO.getIdAlarme(), intent, flags);
	}

	/**
	 * Uri do toque dos alarmes; sem escolha, o toque de alarme padrao do aparelho. Vazio quando o
	 * usuario escolheu silencioso.
	 */
	public static String getRingtoneAlarme(Context context) {
		// The stored value wins even when empty, so silent stays silent.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(PREF_RINGTONE, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
	}

	public static void setRingtoneUri(Context context, Uri ringtone) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_RINGTONE, ringtone != null ? ringtone.toString() : "").apply();
	}
}
