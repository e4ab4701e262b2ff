package br.com.zalvelio.common.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Utilitarios para formatar e converter datas.
 */
public class DataHelper {

	/**
	 * Formatos de data usados pelas aplicacoes ("br" e barra, "tc" e traco).
	 */
	public enum FormatoData {
		DDbrMMbrYYYY("dd/MM/yyyy"), DDbrMMbrYYYYHHmm("dd/MM/yyyy HH:mm"), DDbrMMbrYYYYHHmmss("dd/MM/yyyy HH:mm:ss"),
		YYYYMMDD("yyyyMMdd"), YYYYtcMMtcDD("yyyy-MM-dd"), YYYYtcMMtcDDHHmmss("yyyy-MM-dd HH:mm:ss");

		private String formato;

		private FormatoData(String formato) {
			this.formato = formato;
		}

		/**
		 * Padrao do SimpleDateFormat.
		 */
		public String getFormato() {
			return formato;
		}
	}

	/**
	 * Formata a data no formato padrao dd/MM/yyyy.
	 */
	public static String format(Date data) {
		return format(data, FormatoData.DDbrMMbrYYYY);
	}

	public static String format(Date data, FormatoData formatoData) {
		return format(data, formatoData.getFormato());
	}

	/**
	 * Formata a data com o padrao do SimpleDateFormat informado, no idioma do aparelho.
	 */
	public static String format(Date data, String formato) {
		// A new SimpleDateFormat is built per call because instances are not thread-safe.
		return new SimpleDateFormat(formato).format(data);
	}

	/**
	 * Converte um texto no formato padrao dd/MM/yyyy.
	 */
	public static Date parse(String data) throws ParseException {
		return parse(data, FormatoData.DDbrMMbrYYYY);
	}

	public static Date parse(String data, FormatoData formatoData) throws ParseException {
		return parse(data, formatoData.getFormato());
	}

	/**
	 * Converte o texto com o padrao informado. A conversao e estrita: datas inexistentes, como
	 * 31/02, lancam ParseException.
	 */
	public static Date parse(String data, String formato) throws ParseException {
		// A new instance is built per call for the same reason. It uses the device's default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat(formato);
		sdf.setLenient(false);
		// Only a failure at the start of the text throws. Characters after a complete date are not
		// checked.
		return sdf.parse(data);
	}

	/**
	 * Retorna a mesma data a meia-noite (00:00:00.000).
	 */
	public static Date zeroHora(Date data) {
		// Calendar.getInstance uses the default time zone, so this is the device's local midnight.
		Calendar c = Calendar.getInstance();
		c.setTime(data);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * Retorna o dia atual a meia-noite.
	 */
	public static Date zeroHoraDiaAtual() {
		return zeroHora(new Date());
	}
}
