/*
 * Checks that EncodingHelper, given a file copied by FileUtils.copy, names a charset that IOUtils
 * can use to read the text back unchanged. The check runs once for UTF-8 bytes and once for
 * ISO-8859-1 bytes.
 */
package br.com.zalvelio.common.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import br.com.zalvelio.common.io.IOUtils;

public class EncodingHelperTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	/**
	 * Letters such as ç and ã encode to different bytes in the two charsets, so a wrong guess
	 * fails the read-back comparison.
	 */
	private static final String TEXTO = "Atenção: a solicitação de reembolso está em análise. Você será avisado quando for concluída.\n";

	/** O encoding detectado le de volta o texto, tanto em UTF-8 quanto em ISO-8859-1, depois de copiado. */
	@Test
	public void detectaEncodingDeArquivoCopiado() throws Exception {
		// Each pass gets fresh source and target folders, so the second pass never sees the first
		// pass's copy.
		for (Charset charset : new Charset[] { StandardCharsets.UTF_8, StandardCharsets.ISO_8859_1 }) {
			File origem = pasta.newFolder();
			File destino = pasta.newFolder();
			Files.write(new File(origem, "a.txt").toPath(), (TEXTO + TEXTO + TEXTO).getBytes(charset));
			FileUtils.copy(origem.getAbsolutePath(), destino.getAbsolutePath(), "a.txt");

			File copia = new File(destino, "a.txt");
			String encoding = EncodingHelper.getEncoding(copia);
			assertEquals(TEXTO + TEXTO + TEXTO, IOUtils.toString(new FileInputStream(copia), encoding));
			// Only the UTF-8 pass checks the charset name. For ISO-8859-1, any charset that
			// decodes the bytes to the same text passes.
			if (charset == StandardCharsets.UTF_8) {
				assertEquals("UTF-8", encoding);
			}
		}
	}
}
