package br.com.zalvelio.common.string;

import java.text.Normalizer;

/**
 * Utilitarios para trabalhar com textos.
 */
public class StringHelper {

	/**
	 * Verifica se o texto e nulo, vazio ou so tem espacos.
	 */
	public static boolean isBlank(String texto) {
		// trim drops every char up to U+0020, so text made only of control characters also counts
		// as blank.
		return texto == null || texto.trim().length() == 0;
	}

	public static boolean isNotBlank(String texto) {
		return !isBlank(texto);
	}

	/**
	 * Retorna o primeiro valor nao nulo, ou null se todos forem nulos.
	 */
	@SafeVarargs
	public static <T> T coalesce(T... valores) {
		// With no arguments the loop never runs and null is returned.
		for (T valor : valores) {
			if (valor != null) {
				return valor;
			}
		}
		return null;
	}

	/**
	 * Junta os valores preenchidos com o separador, ignorando os nulos e os em branco, por exemplo
	 * (", ", "Rua A", null, "10") da "Rua A, 10". Sem nenhum valor preenchido retorna "".
	 */
	public static String mergeSeparator(String separador, Object... valores) {
		StringBuilder resultado = new StringBuilder();
		for (Object valor : valores) {
			// The separator goes only between kept values, never at the start or end.
			if (valor != null && isNotBlank(valor.toString())) {
				if (resultado.length() > 0) {
					resultado.append(separador);
				}
				resultado.append(valor);
			}
		}
		return resultado.toString();
	}

	/**
	 * Mantem somente os digitos, por exemplo "123.456.789-01" da "12345678901".
	 */
	public static String removeNaoNumerico(String texto) {
		// Only ASCII 0-9 is kept. Other Unicode digits are removed too.
		return texto == null ? null : texto.replaceAll("[^0-9]", "");
	}

	/**
	 * Mantem somente letras e digitos, por exemplo "12.345-6" da "123456".
	 */
	public static String filtraTextoENumero(String texto) {
		// Only ASCII letters are kept, so accented letters are dropped: "São" gives "So".
		return texto == null ? null : texto.replaceAll("[^A-Za-z0-9]", "");
	}

	/**
	 * Retira os acentos, por exemplo "São Paulo" da "Sao Paulo".
	 */
	public static String retirarAcentos(String texto) {
		if (texto == null) {
			return null;
		}
		// NFD splits each accented letter into a base letter plus a mark, and the marks are then
		// removed.
		return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}

	/**
	 * Forma normalizada para comparacao: sem acentos, sem espacos nas pontas e em minusculas.
	 */
	public static String normalize(String texto) {
		return texto == null ? null : retirarAcentos(texto).trim().toLowerCase();
	}

	/**
	 * Coloca a primeira letra em maiuscula, por exemplo "segunda-feira" da "Segunda-feira".
	 */
	public static String capitalizeFirstLetter(String texto) {
		if (isBlank(texto)) {
			return texto;
		}
		return texto.substring(0, 1).toUpperCase() + texto.substring(1);
	}

	/**
	 * Mascara de telefone: 11 digitos "(11) 98765-4321", 10 digitos "(11) 3456-7890", 9 digitos
	 * "98765-4321" e 8 digitos "3456-7890"; outros tamanhos voltam como vieram.
	 */
	public static String maskTelefone(String telefone) {
		String numero = removeNaoNumerico(telefone);
		if (numero == null) {
			return null;
		}
		switch (numero.length()) {
		case 11:
		case 10:
			// The two-digit area code is split off, and the remaining digits go through the 9- and
			// 8-digit cases.
			return "(" + numero.substring(0, 2) + ") " + maskTelefone(numero.substring(2));
		case 9:
		case 8:
			return numero.substring(0, numero.length() - 4) + "-" + numero.substring(numero.length() - 4);
		default:
			// The original input is returned with its punctuation, not the digits-only form.
			return telefone;
		}
	}

	/**
	 * Aplica a mascara ao texto da direita para a esquerda, como em numeros: cada '#' recebe um
	 * caractere do texto e os demais caracteres da mascara sao copiados. Para quando o texto acaba,
	 * por exemplo ("1310100", "##.###-###") da "1.310-100".
	 */
	public static String setTextMask(String texto, String mascara) {
		if (texto == null) {
			return null;
		}
		StringBuilder resultado = new StringBuilder();
		int i = texto.length() - 1;
		// Text longer than the mask loses its leading chars: ("123456", "##-##") gives "34-56".
		for (int m = mascara.length() - 1; m >= 0 && i >= 0; m--) {
			if (mascara.charAt(m) == '#') {
				resultado.append(texto.charAt(i--));
			} else {
				resultado.append(mascara.charAt(m));
			}
		}
		return resultado.reverse().toString();
	}
}
