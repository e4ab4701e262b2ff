package br.com.lannevio.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Data (sem hora) que o servidor manda como "yyyy-MM-dd" (um horario depois da data e ignorado)
 * ou "dd/MM/yyyy". Texto vazio vira null.
 */
public class DateDeserializer extends JsonDeserializer<Date> {

	@Override
	public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
		String texto = parser.getText();
		if (texto == null || texto.trim().length() == 0) {
			return null;
		}
		texto = texto.trim();
		try {
			// Needs exactly two digits for day and month and four for year, so a one-digit day
			// falls through to the error.
			if (texto.matches("\\d{2}/\\d{2}/\\d{4}.*")) {
				// Only the first ten characters are parsed, so a time after the date is dropped.
				return formato("dd/MM/yyyy").parse(texto.substring(0, 10));
			}
			if (texto.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
				return formato("yyyy-MM-dd").parse(texto.substring(0, 10));
			}
		} catch (ParseException e) {
			// cai no erro abaixo
		}
		// Leaves the outcome to Jackson, which by default throws InvalidFormatException with this
		// message.
		return (Date) context.handleWeirdStringValue(Date.class, texto, "data fora do formato yyyy-MM-dd ou dd/MM/yyyy");
	}

	private static SimpleDateFormat formato(String padrao) {
		SimpleDateFormat sdf = new SimpleDateFormat(padrao);
		// Not lenient, so day 31 of February is rejected instead of rolling into March.
		sdf.setLenient(false);
		return sdf;
	}
}
