/*
 * Writes an annotated fixed-width record with LineWriterEngine and parses it back with
 * LineReaderEngine. Each LineReader annotation gives a field's order and width, and the written
 * line is those widths laid end to end. The parse result is a map whose key is the new object and
 * whose value is that object's list of ErrosLayout.
 */
package br.com.zalvelio.common.flatfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class LineEngineTest {

	/**
	 * The widths 8+5+8+9+4 add up to 34 characters, and getTotalFieldsSize must report the same
	 * total.
	 */
	public static class Registro {
		@LineReader(fieldPosition = 1, fieldSize = 8, trim = true)
		private String nome;
		@LineReader(fieldPosition = 2, fieldSize = 5)
		private Integer quantidade;
		@LineReader(fieldPosition = 3, fieldSize = 8)
		private Date data;
		@LineReader(fieldPosition = 4, fieldSize = 9, scale = 2)
		private BigDecimal valor;
		@LineReader(fieldPosition = 5, fieldSize = 4)
		private Long codigo;

		public String getNome() { return nome; }
		public void setNome(String nome) { this.nome = nome; }
		public Integer getQuantidade() { return quantidade; }
		public void setQuantidade(Integer quantidade) { this.quantidade = quantidade; }
		public Date getData() { return data; }
		public void setData(Date data) { this.data = data; }
		public BigDecimal getValor() { return valor; }
		public void setValor(BigDecimal valor) { this.valor = valor; }
		public Long getCodigo() { return codigo; }
		public void setCodigo(Long codigo) { this.codigo = codigo; }
	}

	@Test
	public void escreveELeRegistroDeTamanhoFixo() throws Exception {
		Registro registro = new Registro();
		registro.setNome("Ana");
		registro.setQuantidade(42);
		registro.setData(new GregorianCalendar(2024, 2, 5).getTime());
		registro.setValor(new BigDecimal("1234.567"));

		String linha = LineWriterEngine.writeLine(registro, false);
		// "Ana" is padded with spaces to 8 characters and 42 is zero-padded to 5 digits. The date
		// is written as yyyyMMdd; month index 2 is March in GregorianCalendar. 1234.567 at scale 2
		// rounds to 123457, with no decimal point, zero-padded to 9 digits. The null codigo is
		// written as 0000.
		assertEquals("Ana     " + "00042" + "20240305" + "000123457" + "0000", linha);
		assertEquals(LineEngine.getTotalFieldsSize(Registro.class).intValue(), linha.length());

		Map<Registro, List<ErrosLayout>> resultado = LineReaderEngine.parse(Registro.class, linha);
		Registro lido = resultado.keySet().iterator().next();
		assertEquals("Ana", lido.getNome());
		assertEquals(Integer.valueOf(42), lido.getQuantidade());
		assertEquals(registro.getData(), lido.getData());
		// Reading applies scale 2 again, so the rounded 1234.57 comes back, not the original
		// 1234.567.
		assertEquals(new BigDecimal("1234.57"), lido.getValor());
		// The null codigo was written as zeros, so it reads back as 0 rather than null.
		assertEquals(Long.valueOf(0), lido.getCodigo());

		// Uma linha curta deixa os campos que nao cabem com o valor padrao.
		assertNull(LineReaderEngine.parse(Registro.class, "Bia     00007").keySet().iterator().next().getData());
	}
}
