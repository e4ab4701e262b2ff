package br.com.lannevio.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Serializacao de objetos em texto para guardar nas preferencias.
 */
public class Serializer {

	/**
	 * Le o objeto gravado como texto: cada byte da serializacao Java vira duas letras de 'a' a 'p'
	 * (os dois nibbles).
	 */
	public static class ObjectSerializer {

		/**
		 * Texto nulo ou vazio devolve null.
		 */
		public static Object deserialize(String str) throws IOException, ClassNotFoundException {
			if (str == null || str.length() == 0) {
				return null;
			}
			// Two characters per byte. With an odd length, the last character is ignored.
			byte[] bytes = new byte[str.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				// For example, "bc" gives (1 << 4) + 2 = 0x12. The letter 'p' stands for nibble
				// 15.
				bytes[i] = (byte) (((str.charAt(2 * i) - 'a') << 4) + (str.charAt(2 * i + 1) - 'a'));
			}
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			try {
				return in.readObject();
			} finally {
				// Closed even when readObject throws.
				in.close();
			}
		}
	}
}
