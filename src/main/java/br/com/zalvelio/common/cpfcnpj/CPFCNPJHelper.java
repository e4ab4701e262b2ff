package br.com.zalvelio.common.cpfcnpj;

import br.com.zalvelio.common.string.FormatacaoHelper;
import br.com.zalvelio.common.string.StringHelper;

/**
 * Validacao e formatacao de CPF e CNPJ. Os metodos aceitam o documento com ou sem mascara.
 */
public class CPFCNPJHelper {

	/**
	 * For CPF, the first check digit uses the last nine weights (10 down to 2). The second uses
	 * all ten.
	 */
	private static final int[] PESOS_CPF = { 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 };

	/**
	 * For CNPJ, the first check digit uses the last twelve weights (5 to 2, then 9 to 2). The
	 * second uses all thirteen.
	 */
	private static final int[] PESOS_CNPJ = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

	/**
	 * Valida os digitos verificadores do CPF; nulo, tamanho diferente de 11 digitos ou todos os
	 * digitos iguais nao sao validos.
	 */
	public static boolean validaCPF(String cpf) {
		return valida(StringHelper.removeNaoNumerico(cpf), 11, PESOS_CPF);
	}

	/**
	 * Valida os digitos verificadores do CNPJ; nulo, tamanho diferente de 14 digitos ou todos os
	 * digitos iguais nao sao validos.
	 */
	public static boolean validaCNPJ(String cnpj) {
		return valida(StringHelper.removeNaoNumerico(cnpj), 14, PESOS_CNPJ);
	}

	/**
	 * Formata como ###.###.###-##, completando com zeros a esquerda.
	 */
	public static String formatarCpf(String cpf) {
		return formatar(cpf, 11, "###.###.###-##");
	}

	/**
	 * Formata como ##.###.###/####-##, completando com zeros a esquerda.
	 */
	public static String formatarCnpj(String cnpj) {
		return formatar(cnpj, 14, "##.###.###/####-##");
	}

	private static String formatar(String documento, int tamanho, String mascara) {
		String numero = StringHelper.removeNaoNumerico(documento);
		// Valores nulos, vazios ou maiores que o documento voltam como vieram.
		if (StringHelper.isBlank(numero) || numero.length() > tamanho) {
			return documento;
		}
		return StringHelper.setTextMask(FormatacaoHelper.fillLeft(numero, '0', tamanho), mascara);
	}

	private static boolean valida(String numero, int tamanho, int[] pesos) {
		// The regex rejects a single repeated digit, such as all 1s, whose check digits would
		// otherwise pass.
		if (numero == null || numero.length() != tamanho || numero.matches("(\\d)\\1*")) {
			return false;
		}
		// Os dois ultimos digitos sao calculados sobre os anteriores com os pesos deslocados.
		for (int dv = tamanho - 2; dv < tamanho; dv++) {
			int soma = 0;
			for (int i = 0; i < dv; i++) {
				// The offset pesos.length - dv lines up the end of the weights with the digit
				// before dv, so each pass uses the last dv weights.
				soma += (numero.charAt(i) - '0') * pesos[pesos.length - dv + i];
			}
			int resto = soma % 11;
			// Remainders 0 and 1 give digit 0. Otherwise the digit is 11 minus the remainder: a
			// sum of 105 leaves 6 and gives 5.
			int digito = resto < 2 ? 0 : 11 - resto;
			if (numero.charAt(dv) - '0' != digito) {
				return false;
			}
		}
		return true;
	}
}
