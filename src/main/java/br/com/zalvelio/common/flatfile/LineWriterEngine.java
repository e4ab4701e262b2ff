package br.com.zalvelio.common.flatfile;

import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.FormatacaoHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Classe responsavel por realizar as operacoes logicas de gravacao em um arquivo
 * 
 */
public class LineWriterEngine extends LineEngine {

    /**
     * Escreve a linha do registro
     *
     * @param bean
     * @return String
     * @throws LineReaderException
     */
    public static String writeLine(Object bean, boolean arredondarFloatDouble) throws LineReaderException {
        // A null bean, or one with no annotated fields, yields an empty string.
        StringBuilder resultado = new StringBuilder();

        // Se o objeto e null retorna uma string vazia
        if (bean != null) {
            // Recuperar os atributos do objeto ordenados
            final List<Field> atributos = recuperarAtributosOrdenados(bean.getClass());

            // Se nao conter atributos retorna uma string vazia
            if (atributos != null) {
                for (final Field atributo : atributos) {
                    try {
                        // Insere o valor escrito no registro na StringBuilder
                        resultado.append(writeField(atributo, bean, arredondarFloatDouble));
                    } catch (Exception ex) {
                        // Qualquer excecao e repassada como LineReaderException
                        throw new LineReaderException(ex);
                    }
                }
            }

        }

        // Retorna o registro escrito em formato de string
        return resultado.toString();
    }

    /**
     * Escreve o campo atual no formato adequado para linha no registro
     *
     * @param atributo
     *            Campo para escrita na linha
     * @param bean
     *            Objeto que representa o registro
     * @return String Campo já escrito no formato da linha no registro
     * @throws LineReaderException Exceção que ocorrer na manipulação do campo
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    private static String writeField(final Field atributo, Object bean, boolean arredondarFloatDouble) throws IllegalArgumentException, IllegalAccessException,
            InvocationTargetException, LineReaderException, SecurityException, NoSuchMethodException {
        // Only the String, integer, long and Date branches reach the final return. The decimal
        // branches return directly.
        String resultadoCampo = "";

        // Recuperando a anotação do campo
        final LineReader lineReader = atributo.getAnnotation(LineReader.class);

        // Recuperar o metodo get do atributo
        final Method metodoGet = bean.getClass().getMethod("get" + StringUtils.capitalize(atributo.getName()));

        // Realiza a escrita de valores tipo String
        if (atributo.getType() == String.class) {
            String valor = (String) metodoGet.invoke(bean);

            if (valor != null) {
                resultadoCampo = (FormatacaoHelper.formatText(valor, lineReader.fieldSize()));
            } else {
                // Filler
                resultadoCampo = (FormatacaoHelper.fillerText(lineReader.fieldSize()));
            }
        } else if (atributo.getType() == Integer.class || atributo.getType() == int.class) {
            // Campos numericos

            Integer valor = (Integer) metodoGet.invoke(bean);

            if (valor != null) {
                resultadoCampo = (FormatacaoHelper.formatNumber(valor, lineReader.fieldSize()));
            } else {
                // Filler
                resultadoCampo = (FormatacaoHelper.fillerNumber(lineReader.fieldSize()));
            }
        } else if (atributo.getType() == Long.class || atributo.getType() == long.class) {
            // Campos numericos

            final Long valor = (Long) metodoGet.invoke(bean);

            if (valor != null) {
                resultadoCampo = (FormatacaoHelper.formatNumber(valor, lineReader.fieldSize()));
            } else {
                // Filler
                resultadoCampo = (FormatacaoHelper.fillerNumber(lineReader.fieldSize()));
            }
        } else if (atributo.getType() == Date.class) {
            // Campos de data

            final Date valor = (Date) metodoGet.invoke(bean);

            if (valor != null) {
                resultadoCampo = (FormatacaoHelper.formatNumber(DataHelper.format(valor, lineReader.dateFormat()), lineReader.fieldSize()));
            } else {
                // Filler
                resultadoCampo = (FormatacaoHelper.fillerNumber(lineReader.fieldSize()));
            }
        } else if (atributo.getType() == Float.class || atributo.getType() == float.class) {
            // Campos numericos

            final Float valor = (Float) metodoGet.invoke(bean);

            if (valor != null) {
                // The value goes through String.valueOf so the BigDecimal keeps the short decimal
                // text instead of the binary expansion (0.1f gives 0.1).
                return writeNumber(new BigDecimal(String.valueOf(valor)), arredondarFloatDouble, lineReader);
            } else {
                // Valor nulo escrito como zero
                return writeNumber(BigDecimal.ZERO, arredondarFloatDouble, lineReader);

            }
        } else if (atributo.getType() == Double.class || atributo.getType() == double.class) {
            // Campos numericos

            final Double valor = (Double) metodoGet.invoke(bean);

            if (valor != null) {
                return writeNumber(new BigDecimal(String.valueOf(valor)), arredondarFloatDouble, lineReader);
            } else {
                // Valor nulo escrito como zero
                return writeNumber(BigDecimal.ZERO, arredondarFloatDouble, lineReader);

            }
        } else if (atributo.getType() == BigDecimal.class) {

            final BigDecimal valor = (BigDecimal) metodoGet.invoke(bean);

            if (valor != null) {
                return writeNumber(valor, arredondarFloatDouble, lineReader);
            } else {
                // Valor nulo escrito como zero
                return writeNumber(BigDecimal.ZERO, arredondarFloatDouble, lineReader);

            }
        } else {
            // Repassar exceção
            throw new LineReaderException("Classe não suportada: " + atributo.getType());
        }

        return resultadoCampo;
    }

    /**
     * Formata e escreve um BigDecimal (usados também em campos Float/Double) na linha
     *
     * @param valorDecimal
     *            Valor
     * @param arredondarFloatDouble
     *            Identifica se o número deve ou não ser arredondado antes de ser escrito na
     *            linha para campos Float/Double
     * @param lineReader
     *            Anotação de linha do campo
     * @return Número formatado para a linha
     */
    private static String writeNumber(final BigDecimal valorDecimal, boolean arredondarFloatDouble, final LineReader lineReader) {
        // The flag applies to BigDecimal fields as well, not only to Float and Double.
        if (!arredondarFloatDouble) {
            // Formatar o número na linha (sem arredondar o número)
            return FormatacaoHelper.formatNumber(valorDecimal, lineReader.fieldSize(), lineReader.scale());
        } else {
            // Ajusta a escala do número com arredondamento para baixo
            final BigDecimal valorArredondado = valorDecimal.setScale(lineReader.scale(), BigDecimal.ROUND_FLOOR);

            // Formatar o número na linha
            return FormatacaoHelper.formatNumber(valorArredondado, lineReader.fieldSize());
        }
    }

    /**
     * Gera uma descricao dos campos do registro com posicao, tamanho e valor.
     *
     * @param bean
     * @return String
     * @throws LineReaderException
     */
    public static String toString(Object bean, boolean arredondarFloatDouble) throws LineReaderException {
        // A debugging aid that lists each field with its position, size and written value, one per
        // line.
        StringBuilder resultado = new StringBuilder();

        if (bean != null) {
            final List<Field> atributos = recuperarAtributosOrdenados(bean.getClass());

            if (atributos != null) {
                for (final Field atributo : atributos) {
                    // Recuperando a anotação do campo
                    final LineReader lineReader = atributo.getAnnotation(LineReader.class);

                    try {
                        // The text uses the same writeField as writeLine, so it shows exactly what
                        // would be written.
                        resultado.append("Campo " + lineReader.fieldPosition() + ": Tamanho: " + lineReader.fieldSize() + " - Valor: \"" + writeField(atributo, bean, arredondarFloatDouble) + "\"\n");
                    } catch (Exception ex) {
                        // Qualquer excecao e repassada como LineReaderException
                        throw new LineReaderException(ex);
                    }
                }
            }

        }

        return resultado.toString();
    }
}
