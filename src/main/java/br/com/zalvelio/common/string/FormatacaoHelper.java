package br.com.zalvelio.common.string;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UtilitÃ¡rios para trabalhar com formataÃ§ï¿½o de nï¿½meros e valores.
 */
public class FormatacaoHelper {

    /**
     * Construir uma string somente com espaÃ§os.
     * 
     * @param size
     *            tamanho da string a ser gerada.
     * @return a string composta de espaÃ§os.
     */
    public static String fillerText(int size) {
        // Zero returns an empty string.
        if (size < 0) {
            throw new IllegalArgumentException("Tamanho precisa ser maior ou igual a zero.");
        }
        return fillRight("", ' ', size);
    }
    
    /**
     * Construir uma string somente com o caractere informado.
     * 
     * @param ch
     *            o caractere utilizado para preencher.
     * @param size
     *            tamanho da string a ser gerada.
     * @return a string composta do caractere informado.
     */
    public static String fillerText(char ch, int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Tamanho precisa ser maior ou igual a zero.");
        }
        return fillRight("", ch, size);
    }
    
    /**
     * 
     * Construir uma string somente com zeros.
     * 
     * @param size
     *            tamanho da string a ser gerada.
     * @return a string composta de zeros.
     */
    public static String fillerNumber(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Tamanho precisa ser maior ou igual a zero.");
        }
        return fillLeft("", '0', size);
    }

    /**
     * Formata um nÃºmero com o tamanho informado.
     * 
     * @param source
     *            nÃºmero origem.
     * @param size
     *            tamanho.
     * @return o nÃºmero formatado.
     */
    public static String formatNumber(String source, int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Tamanho precisa ser maior ou igual a zero.");
        }
        if (source == null) {
            return fillerNumber(size);
        }
        // Longer input is cut on the right, keeping leading digits, e.g. ("12345", 3) gives "123";
        // shorter input is left-padded with zeros.
        if (source.length() > size) {
            return source.substring(0, size);
        }
        return fillLeft(source, '0', size);
    }

    /**
     * Formata um número com a escala informada, sem separador decimal,
     * completando com zeros à esquerda até o tamanho informado.<br>
     * Ex.: _formatNumber((Number) null, 15, 2);_<br>
     * Resultado: <tt>000000000000000</tt>
     * 
     * @param source
     *            Ã© o nÃºmero configurado no pojo.
     * @param size
     *            quantidade de casas para ser exibido no resultado.
     * 
     * @param scale
     *            quantidade de casas decimais de source.
     * 
     * @return o number formado pelo padrÃ£o de parÃ¢metros informados.
     */
    public static String formatNumber(Number source, int size, int scale) {
        if (size < 0) {
            throw new IllegalArgumentException("Tamanho precisa ser maior ou igual a zero.");
        }
        if (scale < 0) {
            throw new IllegalArgumentException("Escala precisa ser maior ou igual a zero.");
		}
		// size must cover at least the decimal digits.
		if (size < scale) {
			throw new IllegalArgumentException("Tamanho precisa ser maior ou igual a escala.");
		}
        if (source == null) {
            return fillerNumber(size);
        }

        // Non-BigDecimal values pass through double, so a Long above 2^53 can lose digits.
        BigDecimal valorDecimal = (source instanceof BigDecimal) ? (BigDecimal) source : new BigDecimal(source.doubleValue());
        // Shifts the decimal point away, e.g. 12.345 with scale 2 rounds half-even to 12.34 and
        // becomes 1234; size 8 then gives "00001234".
        source = valorDecimal.setScale(scale, BigDecimal.ROUND_HALF_EVEN).unscaledValue();

        // A negative value keeps its "-" sign inside the padded result, e.g. "000-1234"; overflow
        // truncates the trailing digits.
        return formatNumber(String.valueOf(source), size);
    }

    /**
     * Formata um nï¿½mero para um formato prï¿½-definido.<br>
     * Ex.1: _formatNumber(new Integer(1), 15);_<br>
     * Resultado: <tt>000000000000001</tt> <br>
     * <br>
     * Ex.2: _formatNumber((Number) null, 15);_<br>
     * Resultado: <tt>000000000000000</tt>
     * 
     * @param source
     *            Ã© o nÃºmero configurado no pojo.
     * @param size
     *            quantidade de casas para ser exibido no resultado.
     * @return o number formado pelo padrÃ£o de parÃ¢metros informados.
     */
    public static String formatNumber(Number source, int size) {
        // A negative size with null source throws through fillerNumber; otherwise the check is
        // done by formatNumber(String, int).
        if (source == null) {
            return fillerNumber(size);
        }
        // String.valueOf on a Double yields text like "1.5" or "1.0E10", which is padded as is.
        String result = String.valueOf(source);
        return formatNumber(result, size);
    }

    /**
     * Formata um double para um formato prÃ©-definido.<br>
     * 
     * @param source
     *            nÃºmero origem.
     * @param size
     *            tamanho de saÃ­da.
     * @return o number formado.
     */
    public static String formatNumber(Double source, int size) {
        if (source == null) {
            return fillerNumber(size);
        }
        // BigDecimal.valueOf uses the shortest decimal text of the double, so 0.1 gets a scale of 1.
        BigDecimal dec = BigDecimal.valueOf(source.doubleValue()).stripTrailingZeros();
        // configura a escala a partir do prÃ³prio BigDecimal.
        return formatNumber(dec, size, Math.max(0, dec.scale()));
    }

    /**
     * Formata um float para um formato prÃ©-definido.<br>
     * 
     * @param source
     *            nÃºmero origem.
     * @param size
     *            tamanho de saÃ­da.
     * @return o number formado.
     */
    public static String formatNumber(Float source, int size) {
        if (source == null) {
            return fillerNumber(size);
        }
        // The shortest decimal text of the float is used, e.g. 0.1f gives a scale of 1.
        BigDecimal dec = new BigDecimal(Float.toString(source.floatValue())).stripTrailingZeros();

        // configura a escala a partir do prï¿½prio BigDecimal.
        return formatNumber(dec, size, Math.max(0, dec.scale()));
    }

    /**
     * Formatar uma data para uma string de tamanho da data.
     * 
     * @param source
     *            a data fonte.
     * @param size
     *            tamanho
     * @param pattern
     *            padrÃ£o de formataÃ§ï¿½o (SimpleDateFormat).
     * @return a data formatada em uma string de tamanho fixo.
     */
    @Deprecated
    public static String formatDate(Date source, int size, String pattern) {
        if (source == null) {
            // A null date is filled with zeros, while a real date is space-padded text.
            return fillerNumber(size);
        }
        String data = new SimpleDateFormat(pattern).format(source);
        // Long formatted dates are cut on the right to size.
        return formatText(data, size);
    }

    /**
     * Formata um objeto obtÃ©m a representaï¿½ï¿½o em string e formata para ter um
     * tamanho fixo.<br>
     * 
     * @param source
     *            nï¿½mero origem.
     * @param size
     *            tamanho de saï¿½da.
     * @return o nï¿½mero formado.
     */
    public static String formatText(Number source, int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Tamanho precisa ser maior ou igual a zero.");
        }
        if (source == null) {
            return fillerText(size);
        }
        String value = source.toString();
        if (value.length() > size) {
            String text = value.substring(0, size);
            // Padding after truncation never adds characters, since the text already has length
            // size.
            return fillRight(text, ' ', size);
        }
        return fillRight(value, ' ', size);
    }

    /**
     * Formata um texto para ter um tamanho fixo.<br>
     * 
     * @param source
     *            texto origem.
     * @param size
     *            tamanho de saÃ­da.
     * @return valor formato.
     */
    public static String formatText(String source, int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Tamanho precisa ser maior ou igual a zero.");
        }
        if (source == null) {
            return fillerText(size);
        }
        if (source.length() > size) {
            String text = source.substring(0, size);
            return fillRight(text, ' ', size);
        }
        return fillRight(source, ' ', size);
    }
    
    public static String removeIdentacaoXML(String source) {
   	 // The character class matches newlines, carriage returns, spaces, "[" and "]" between tags,
   	 // so brackets there are also removed.
   	 return source == null ? null : source.replaceAll(">[\n\r[  ]]*<", "><");
   }

    /**
     * Formata um número com a quantidade fixa de dígitos inteiros e decimais,
     * sem separadores.<br>
     * Ex.: _formatNumberDecimal((Number) null, 3, 2);_<br>
     * Resultado: <tt>00000</tt>
     * 
     * @param number
     *            Ã© o nÃºmero configurado no pojo.
     * @param inteiros
     *            quantidade de dígitos inteiros.
     * 
     * @param decimais
     *            quantidade de casas decimais.
     * 
     * @return o number formado pelo padrÃ£o de parÃ¢metros informados.
     */
    public static String formatNumberDecimal(Number number, Integer inteiros, Integer decimais) {
        if (inteiros == null || inteiros < 0) {
            throw new IllegalArgumentException("Inteiros precisa ser maior ou igual a zero.");
        }
        if (decimais == null || decimais < 0) {
            throw new IllegalArgumentException("Decimais precisa ser maior ou igual a zero.");
        }
        if (number == null) {
            // Null returns inteiros plus decimais zeros, e.g. (null, 3, 2) gives "00000".
            return fillLeft("", '0', inteiros + decimais);
        }
        // DecimalFormat uses the default locale's symbols, so the separator removed below depends
        // on the locale.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(decimais);
        df.setMinimumFractionDigits(decimais);
        df.setMinimumIntegerDigits(inteiros);
        // Extra integer digits are dropped from the left, e.g. 1234.5 with (3, 2) gives "23450";
        // rounding is half-even.
        df.setMaximumIntegerDigits(inteiros);
        String result = df.format(number);
        // Both "." and "," are removed so grouping and decimal separators vanish in either common
        // locale; a minus sign is kept.
        result = result.replaceAll("\\.", "").replaceAll(",", "");
        return result;
    }

    /**
     * Adiciona caracteres ï¿½ direita de uma string para preencher o tamanho.
     * 
     * @param source
     *            a string fonte.
     * @param ch
     *            o caractere utilizado para preencher.
     * @param size
     *            o tamanho de saï¿½da.
     * @return a string resultada.
     */
    public static String fillRight(String source, char ch, int size) {

        // source must be non-null; longer strings are returned unchanged, not truncated.
        int length = source.length();
        if (length >= size) {
            return source;
        }

        StringBuffer resultado = new StringBuffer(size);
        resultado.append(source);

        for (; length < size; length++) {
            resultado.append(ch);
        }

        return resultado.toString();
    }

    /**
     * Adiciona caracteres ï¿½ esquerda de uma string para preencher o tamanho.
     * 
     * @param source
     *            a string fonte.
     * @param ch
     *            o caractere utilizado para preencher.
     * @param size
     *            o tamanho de saï¿½da.
     * @return a string resultada.
     */
    public static String fillLeft(String source, char ch, int size) {

        // Padding goes before source, e.g. ("42", '0', 5) gives "00042"; longer input returns
        // unchanged.
        int length = source.length();
        if (length >= size) {
            return source;
        }

        StringBuffer resultado = new StringBuffer(size);

        for (; length < size; length++) {
            resultado.append(ch);
        }
        resultado.append(source);

        return resultado.toString();
    }
}
