package br.com.zalvelio.common.date;

/**
 * Utilitarios para horas guardadas em milissegundos desde a meia-noite.
 */
public class HoraHelper {

	/**
	 * Converte milissegundos desde a meia-noite em "HH:mm", por exemplo 27000000 em "07:30".
	 */
	public static String convertMili2HourWithSeparator(long mili) {
		// Hours are not wrapped at 24, so 90000000 gives "25:00". Seconds are truncated.
		long minutos = mili / (60 * 1000);
		return String.format("%02d:%02d", minutos / 60, minutos % 60);
	}
}
