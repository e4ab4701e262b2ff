package br.com.lannevio.util;

import org.apache.commons.codec.binary.Base32;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Codigo TOTP (RFC 6238) do token do cartao: HMAC do contador de janelas de tempo com a chave em
 * Base32, truncado para o numero de digitos.
 */
public class TwoFactorAuthUtil {

	private final int timeStep;
	private final int numDigits;
	private final String algoritmo;

	/**
	 * @param timeStep  duracao de cada codigo, em segundos
	 * @param numDigits digitos do codigo
	 * @param algoritmo nome do Mac, como "HmacSHA1", "HmacSHA256" ou "HmacSHA512"
	 */
	public TwoFactorAuthUtil(int timeStep, int numDigits, String algoritmo) {
		this.timeStep = timeStep;
		this.numDigits = numDigits;
		this.algoritmo = algoritmo;
	}

	/**
	 * A semente em texto codificada em Base32, sem o preenchimento "=".
	 */
	public String generateBase32Secret(String seed) {
		// For example, seed "abc" encodes to "MFRGG===" and is returned as "MFRGG".
		return new Base32().encodeToString(seed.getBytes(StandardCharsets.UTF_8)).replace("=", "");
	}

	/**
	 * Codigo da janela de tempo atual para a chave em Base32.
	 */
	public String generateCurrentNumberString(String base32Secret) throws GeneralSecurityException {
		return generateNumberString(base32Secret, System.currentTimeMillis());
	}

	/**
	 * Codigo da janela de tempo que contem timeMillis, com zeros a esquerda.
	 */
	public String generateNumberString(String base32Secret, long timeMillis) throws GeneralSecurityException {
		// Trimmed and uppercased before decoding.
		byte[] chave = new Base32().decode(base32Secret.trim().toUpperCase());
		// An empty decode result is rejected here as a checked exception instead of reaching
		// SecretKeySpec, which refuses an empty key.
		if (chave.length == 0) {
			throw new GeneralSecurityException("chave Base32 vazia ou invalida");
		}
		// Number of whole windows since the epoch. For example, 59000 ms with a 30 s step gives
		// counter 1.
		long contador = (timeMillis / 1000L) / timeStep;
		byte[] mensagem = new byte[8];
		// Writes the counter as 8 bytes, big-endian.
		for (int i = 7; i >= 0; i--) {
			mensagem[i] = (byte) (contador & 0xFF);
			contador >>= 8;
		}
		Mac mac = Mac.getInstance(algoritmo);
		mac.init(new SecretKeySpec(chave, algoritmo));
		byte[] hash = mac.doFinal(mensagem);

		// The low nibble of the last byte picks a 4-byte slice at offset 0 to 15. This needs a
		// hash of at least 19 bytes, which holds for SHA-1, SHA-256 and SHA-512.
		int offset = hash[hash.length - 1] & 0xF;
		// Masking with 0x7F clears the top bit, so the value is a non-negative 31-bit number.
		long binario = ((hash[offset] & 0x7F) << 24)
				| ((hash[offset + 1] & 0xFF) << 16)
				| ((hash[offset + 2] & 0xFF) << 8)
				| (hash[offset + 3] & 0xFF);
		// With 6 digits the modulus is 1000000.
		long codigo = binario % (long) Math.pow(10, numDigits);

		StringBuilder sb = new StringBuilder(Long.toString(codigo));
		// Left-pads with zeros: code 4321 with 6 digits becomes "004321".
		while (sb.length() < numDigits) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}
}
