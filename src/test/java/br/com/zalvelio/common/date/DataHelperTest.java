/*
 * Checks DataHelper formatting in the FormatoData patterns and in a custom pattern, parsing back
 * to Date, and the zero-hour helpers. It also checks HoraHelper turning milliseconds into HH:mm.
 */
package br.com.zalvelio.common.date;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import br.com.zalvelio.common.date.DataHelper.FormatoData;

public class DataHelperTest {

	/**
	 * GregorianCalendar months start at zero, so 2 is March. The value is 5 March 2024 14:30:15 in
	 * the default time zone.
	 */
	private final Date data = new GregorianCalendar(2024, 2, 5, 14, 30, 15).getTime();

	@Test
	public void formataNosPadroes() {
		// With no pattern, format uses dd/MM/yyyy.
		assertEquals("05/03/2024", DataHelper.format(data));
		assertEquals("2024-03-05", DataHelper.format(data, FormatoData.YYYYtcMMtcDD));
		assertEquals("2024-03-05 14:30:15", DataHelper.format(data, FormatoData.YYYYtcMMtcDDHHmmss));
		assertEquals("05/03/2024 14:30", DataHelper.format(data, FormatoData.DDbrMMbrYYYYHHmm));
		assertEquals("05/03/2024 14:30:15", DataHelper.format(data, FormatoData.DDbrMMbrYYYYHHmmss));
		assertEquals("20240305", DataHelper.format(data, FormatoData.YYYYMMDD));
		assertEquals("05/03/24", DataHelper.format(data, "dd/MM/yy"));
		assertEquals("yyyy-MM-dd HH:mm:ss", FormatoData.YYYYtcMMtcDDHHmmss.getFormato());
	}

	@Test
	public void converteTextoEmData() throws Exception {
		assertEquals(data, DataHelper.parse("2024-03-05 14:30:15", FormatoData.YYYYtcMMtcDDHHmmss));
		// parse with no pattern reads dd/MM/yyyy at midnight, which equals zeroHora of the same
		// day.
		assertEquals(DataHelper.zeroHora(data), DataHelper.parse("05/03/2024"));
		assertEquals(DataHelper.zeroHora(data), DataHelper.parse("2024-03-05T00:00:00", "yyyy-MM-dd'T'HH:mm:ss"));
		assertEquals(DataHelper.zeroHora(new Date()), DataHelper.zeroHoraDiaAtual());
	}

	@Test(expected = ParseException.class)
	public void dataInexistenteFalha() throws Exception {
		// 31 February raises ParseException instead of rolling over into March.
		DataHelper.parse("31/02/2024");
	}

	@Test
	public void horaEmMilissegundos() {
		// 27000000 ms is 450 minutes, which is 7 h 30, so "07:30". (23 × 60 + 5) × 60000 is
		// 83100000 ms, which gives "23:05".
		assertEquals("07:30", HoraHelper.convertMili2HourWithSeparator(27000000L));
		assertEquals("23:05", HoraHelper.convertMili2HourWithSeparator((23 * 60 + 5) * 60000L));
	}
}
