/*
 * Compiles a JRXML resource to a .jasper stream and passes it to ReportUtils.createPDFReport with
 * one TITULO parameter and one data row. The response is a dynamic proxy: it records the content
 * type, hands back a ServletOutputStream that copies every byte into memory, and returns null from
 * every other method. The test then inflates the first FlateDecode stream of the PDF and looks for
 * both values drawn as text.
 */
package br.com.zalvelio.common.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import br.com.zalvelio.common.io.IOUtils;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

public class ReportUtilsTest {

	@Test
	public void geraPdfNaResposta() throws Exception {
		ByteArrayOutputStream jasper = new ByteArrayOutputStream();
		JasperCompileManager.compileReportToStream(getClass().getResourceAsStream("teste.jrxml"), jasper);

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// Only write(int) is overridden, so bulk writes reach the buffer through OutputStream's
		// default byte-by-byte loop.
		ServletOutputStream saida = new ServletOutputStream() {
			public void write(int b) {
				pdf.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		};
		Map<String, String> tipo = new HashMap<String, String>();
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(proxy, metodo, args) -> {
					if (metodo.getName().equals("setContentType")) {
						tipo.put("tipo", (String) args[0]);
					}
					return metodo.getName().equals("getOutputStream") ? saida : null;
				});
		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("TITULO", "Extrato Teste");
		Map<String, ?> linha = Collections.singletonMap("nome", "Maria Silva");

		OutputStream retorno = ReportUtils.createPDFReport(new ByteArrayInputStream(jasper.toByteArray()), parametros,
				new JRMapCollectionDataSource(Arrays.<Map<String, ?>>asList(linha)), response);

		// Getting the same stream back shows that the report was written to the response's own
		// output stream.
		assertSame(saida, retorno);
		assertEquals("application/pdf", tipo.get("tipo"));
		byte[] bytes = pdf.toByteArray();
		// ISO-8859-1 maps each byte to exactly one char, so string indexes equal the byte offsets
		// used for slicing below.
		String texto = new String(bytes, StandardCharsets.ISO_8859_1);
		assertTrue(texto.startsWith("%PDF-"));
		// O conteudo da pagina vem compactado (FlateDecode) logo depois de "stream".
		int inicio = texto.indexOf("stream", texto.indexOf("/FlateDecode")) + "stream".length();
		// A PDF puts an end-of-line after the stream keyword. Skipping whitespace lands on the
		// first compressed byte; for example, "stream\r\n" advances two positions.
		while (Character.isWhitespace(texto.charAt(inicio))) {
			inicio++;
		}
		String pagina = new String(IOUtils.toBytes(new InflaterInputStream(new ByteArrayInputStream(bytes, inicio, bytes.length - inicio))), StandardCharsets.ISO_8859_1);
		// Tj is the PDF operator that shows its string operand. Passing pagina as the message
		// prints the inflated page content if the check fails.
		assertTrue(pagina, pagina.contains("(Extrato Teste)Tj") && pagina.contains("(Maria Silva)Tj"));
	}
}
