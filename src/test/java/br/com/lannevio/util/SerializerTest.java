/*
 * Checks Serializer.ObjectSerializer.deserialize against text built by grava: Java object
 * serialization, then each byte as two letters. A serialized list reads back equal to the
 * original, and empty or null text reads back as null.
 */
package br.com.lannevio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class SerializerTest {

	/**
	 * Grava como o texto guardado nas preferencias: cada byte em duas letras de 'a' a 'p'.
	 */
	private static String grava(Object obj) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(obj);
		out.close();
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes.toByteArray()) {
			// The high nibble is masked after the shift because b is signed and >> extends the
			// sign. For b = -1, (-1 >> 4) & 0xF is 15, so both letters are 'p' and the text is
			// "pp". A zero byte gives "aa".
			sb.append((char) ('a' + ((b >> 4) & 0xF))).append((char) ('a' + (b & 0xF)));
		}
		return sb.toString();
	}

	@Test
	public void leListaGravada() throws Exception {
		ArrayList<Integer> grupos = new ArrayList<>(Arrays.asList(1, 3, 4));
		assertEquals(grupos, Serializer.ObjectSerializer.deserialize(grava(grupos)));
	}

	@Test
	public void vazioViraNull() throws Exception {
		assertNull(Serializer.ObjectSerializer.deserialize(""));
		assertNull(Serializer.ObjectSerializer.deserialize(null));
	}
}
