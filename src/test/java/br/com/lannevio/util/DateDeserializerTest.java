/*
 * Checks two Jackson deserializers through the Datas fields. DateDeserializer, on data, reads ISO,
 * dd/MM/yyyy and date-time text, keeps only the date, and turns an empty string or null into null.
 * DatetimeDeserializer, on dataHora, reads a space or T separator, a time without seconds, or a
 * bare date at midnight. Impossible or unreadable text raises InvalidFormatException. formata
 * prints results with the same pattern as the expected strings, so one comparison checks date and
 * time together.
 */
package br.com.lannevio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formatos de data que o servidor manda.
 */
public class DateDeserializerTest {

	/**
	 * Public and static with public fields, so Jackson can create it and set the fields without
	 * setters.
	 */
	public static class Datas {
		@JsonDeserialize(using = DateDeserializer.class)
		public Date data;
		@JsonDeserialize(using = DatetimeDeserializer.class)
		public Date dataHora;
	}

	private final ObjectMapper mapper = new ObjectMapper();

	private static String formata(Date data) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(data);
	}

	@Test
	public void dataSemHora() throws Exception {
		assertEquals("2024-03-05 00:00:00", formata(mapper.readValue("{\"data\":\"2024-03-05\"}", Datas.class).data));
		assertEquals("2024-03-05 00:00:00", formata(mapper.readValue("{\"data\":\"05/03/2024\"}", Datas.class).data));
		// A hora que vier junto e descartada.
		assertEquals("2024-03-05 00:00:00", formata(mapper.readValue("{\"data\":\"2024-03-05 14:30:00\"}", Datas.class).data));
		// An empty string and a JSON null both give a null field rather than an error.
		assertNull(mapper.readValue("{\"data\":\"\"}", Datas.class).data);
		assertNull(mapper.readValue("{\"data\":null}", Datas.class).data);
	}

	@Test
	public void dataComHora() throws Exception {
		assertEquals("2024-03-05 14:30:15", formata(mapper.readValue("{\"dataHora\":\"2024-03-05 14:30:15\"}", Datas.class).dataHora));
		assertEquals("2024-03-05 14:30:15", formata(mapper.readValue("{\"dataHora\":\"2024-03-05T14:30:15\"}", Datas.class).dataHora));
		assertEquals("2024-03-05 14:30:00", formata(mapper.readValue("{\"dataHora\":\"2024-03-05 14:30\"}", Datas.class).dataHora));
		assertEquals("2024-03-05 00:00:00", formata(mapper.readValue("{\"dataHora\":\"2024-03-05\"}", Datas.class).dataHora));
	}

	@Test(expected = InvalidFormatException.class)
	public void dataInvalida() throws Exception {
		// Month 13 and day 45 raise an error instead of rolling over into a later date.
		mapper.readValue("{\"data\":\"2024-13-45\"}", Datas.class);
	}

	@Test(expected = InvalidFormatException.class)
	public void dataHoraInvalida() throws Exception {
		mapper.readValue("{\"dataHora\":\"ontem\"}", Datas.class);
	}
}
