package br.com.lannevio.androidlib;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Leitura de arquivos de recurso.
 */
public class FileUtils {

	/**
	 * Linhas do recurso raw, em UTF-8, sem os finais de linha.
	 */
	public static List<String> readLines(Context context, int resourceId) throws IOException {
		List<String> linhas = new ArrayList<String>();
		// The charset is given explicitly so decoding does not depend on the device default.
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resourceId), "UTF-8"));
		try {
			String linha;
			while ((linha = reader.readLine()) != null) {
				linhas.add(linha);
			}
		} finally {
			// The stream is closed even when a read throws.
			reader.close();
		}
		return linhas;
	}
}
