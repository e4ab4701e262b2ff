package br.com.zalvelio.common.file;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Classe responsavel por encapsular metodos de copia no sistema de arquivo.
 * 
 */
public class FileUtils {

	/**
	 * Retorna o tamanho do arquivo convertido para KB,MB.
	 * 
	 * @param tamanhoBytes
	 * @return
	 */
	public static String getSize(long tamanhoBytes) {
		String retorno = null;

		// Anything under 1024 bytes, including zero and negative sizes, reports as "1 KB".
		if (tamanhoBytes < 1024L) {
			retorno = "1 KB";
		} else {
			// Integer division truncates: 1536 bytes gives 1 KB, and 1572864 bytes gives 1536 KB,
			// which becomes 1 MB below.
			long calculo = tamanhoBytes / 1024L;

			if (calculo < 1024L) {
				retorno = calculo + " KB";
			} else {
				retorno = (calculo / 1024L) + " MB";
			}
		}

		return retorno;
	}

	/**
	 * Metodo responsavel por realizar a copia do arquivo.
	 * 
	 * @param diretorioOrigem
	 * @param diretorioDestino
	 * @param nomeArquivo
	 * @throws IOException
	 */
	public static void copy(String diretorioOrigem, String diretorioDestino, String nomeArquivo) throws IOException {
		// The file name is the same on both sides; only the directory changes.
		File origem = new File(diretorioOrigem, nomeArquivo);
		File destino = new File(diretorioDestino, nomeArquivo);
		copy(origem, destino);
	}

	/**
	 * Metodo responsavel por realizar a copia do arquivo.
	 * 
	 * @param origem
	 * @param destino
	 * @throws IOException
	 */
	public static void copy(File origem, File destino) throws IOException {
		// The destination is created or overwritten, never appended to.
		InputStream in = new FileInputStream(origem);
		OutputStream out = new FileOutputStream(destino);

		// Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;

		// read returns -1 at end of stream; the loop also stops on a zero-length read.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}

		// The streams are closed only on success; if read or write throws, both stay open.
		in.close();
		out.close();
	}

	/**
	 * Metodo responsavel por realizar a copia do array de byte para o arquivo.
	 * 
	 * @param byteOrigem
	 * @param destino
	 * @throws IOException
	 */
	public static void copy(byte[] byteOrigem, File destino) throws IOException {
		// A null array fails here before the destination file is opened.
		InputStream in = new ByteArrayInputStream(byteOrigem);
		OutputStream out = new FileOutputStream(destino);

		// Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;

		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}

		in.close();
		out.close();
	}
}
