package br.com.lannevio.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Data e hora que o servidor manda como "yyyy-MM-dd HH:mm:ss" (ou com "T" no lugar do espaco;
 * sem os segundos, ou so a data, tambem vale). Texto vazio vira null.
 */
public class DatetimeDeserializer extends JsonDeserializer<Date> {

	@Override
	public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
		String texto = parser.getText();
		if (texto == null || texto.trim().length() == 0) {
			return null;
		}
		// 'T' becomes a space, so "yyyy-MM-ddTHH:mm:ss" and "yyyy-MM-dd HH:mm:ss" match the same
		// patterns.
		String normalizado = texto.trim().replace('T', ' ');
		String padrao;
		if (normalizado.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}.*")) {
			// Anything after the seconds, such as fractions or a zone, is cut off, and the rest is
			// read in the device's time zone.
			normalizado = normalizado.substring(0, 19);
			padrao = "yyyy-MM-dd HH:mm:ss";
		} else if (normalizado.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
			padrao = "yyyy-MM-dd HH:mm";
		} else if (normalizado.matches("\\d{4}-\\d{2}-\\d{2}")) {
			padrao = "yyyy-MM-dd";
		} else {
			padrao = null;
		}
		if (padrao != null) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(padrao);
				sdf.setLenient(false);
				return sdf.parse(normalizado);
			} catch (ParseException e) {
				// cai no erro abaixo
			}
		}
		// Reports the original text, not the normalized one.
		return (Date) context.handleWeirdStringValue(Date.class, texto, "data e hora fora do formato yyyy-MM-dd HH:mm:ss");
	}
}
