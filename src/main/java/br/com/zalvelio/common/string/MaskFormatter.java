package br.com.zalvelio.common.string;

/**
 * Aplica uma mascara a um valor, nos moldes do MaskFormatter do Swing. Caracteres da mascara:
 * '#' digito, 'A' letra ou digito, '?' letra, '*' qualquer caractere, '\'' escapa o caractere
 * seguinte; os demais sao literais inseridos no resultado. O valor nao traz os literais.
 */
public class MaskFormatter {

	private final String mascara;

	public MaskFormatter(String mascara) {
		this.mascara = mascara;
	}

	/**
	 * Formata o valor, por exemplo "12345678" com "####-####" da "1234-5678". A formatacao para
	 * quando o valor acaba; caracteres a mais sao ignorados. Um caractere que nao serve para a sua
	 * posicao lanca IllegalArgumentException.
	 */
	public String valueToString(Object valor) {
		String texto = valor == null ? "" : valor.toString();
		StringBuilder resultado = new StringBuilder();
		int i = 0;
		// Formatting stops when the value runs out, so trailing literals are dropped: "1234" with
		// "####-####" gives "1234".
		for (int m = 0; m < mascara.length() && i < texto.length(); m++) {
			char c = mascara.charAt(m);
			// A quote at the very end of the mask has nothing to escape, so it is copied as a
			// literal.
			if (c == '\'' && m + 1 < mascara.length()) {
				resultado.append(mascara.charAt(++m));
			} else if (c == '#' || c == 'A' || c == '?' || c == '*') {
				char v = texto.charAt(i++);
				if ((c == '#' && !Character.isDigit(v)) || (c == 'A' && !Character.isLetterOrDigit(v)) || (c == '?' && !Character.isLetter(v))) {
					throw new IllegalArgumentException("Caractere inválido: " + v);
				}
				resultado.append(v);
			} else {
				resultado.append(c);
			}
		}
		return resultado.toString();
	}
}
