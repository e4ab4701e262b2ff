package br.com.zalvelio.common.flatfile;

import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.FormatacaoHelper;
import br.com.zalvelio.common.string.StringHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Fields are read one after another in fieldPosition order, each taking fieldSize characters.
 * fieldPosition sets the order, not the offset.
 */
public class LineReaderEngine extends LineEngine {

	/**
	 * Realiza a leitura da linha do registro.
	 * 
	 * @param bean
	 * @param line
	 * @return Map
	 * @throws LineReaderException
	 */
	public static <T> Map<T, List<ErrosLayout>> parse(Class<T> bean, String line) throws LineReaderException {
		try {
			// The map always holds exactly one entry: the filled bean mapped to its error list.
			Map<T, List<ErrosLayout>> resultadoParse = new HashMap<T, List<ErrosLayout>>();

			// Instancia um objeto
			T objeto = bean.newInstance();

			// Recupera os atributos do bean de forma ordenada
			List<Field> atributos = recuperarAtributosOrdenados(bean);

			// Nothing shown here adds to this list, so it is returned empty.
			List<ErrosLayout> errosLayout = new ArrayList<ErrosLayout>();

			// Nessa variavel sempre armazena qual a posicao do campo de acordo com o
			// tamanho que ele ocupa na linha do registro
			int indiceCampoFisico = 0;

			// A null line fails here and is wrapped as a LineReaderException.
			int tamanhoLinha = line.length();

			// Percorrendo a lista de atributos anotados
			for (Field atributo : atributos) {
				// Verifica se a linha tem o comprimento adequado antes de capturar
				// informacoes na mesma
				LineReader lineReader = atributo.getAnnotation(LineReader.class);
				// Each annotated field needs a public setter named set plus the capitalized field
				// name, taking the field's exact type.
				Method metodoSet = objeto.getClass().getMethod("set" + StringUtils.capitalize(atributo.getName()), atributo.getType());

				// Recuperando o valor do registro
				int indiceFinalCampo = indiceCampoFisico + lineReader.fieldSize();

				// A field that runs past the end of a short line is skipped and keeps its default
				// value. The index still advances, so all later fields are skipped too.
				if (indiceFinalCampo <= tamanhoLinha) {
					String trecho = line.substring(indiceCampoFisico, indiceFinalCampo);

					// Inicializado o objeto com o valor da linha
					readLine(objeto, atributo, lineReader, metodoSet, trecho, errosLayout);
				}

				// Atualizando o indice
				indiceCampoFisico = indiceFinalCampo;
			}

			resultadoParse.put(objeto, errosLayout);

			return resultadoParse;
		} catch (LineReaderException e) {
			// Rethrown as is, so it is not wrapped a second time by the generic handler below.
			throw e;
		} catch (IndexOutOfBoundsException e) {
			throw new LineReaderException("Tamanho inválido do registro", e);
		} catch (Exception e) {
			throw new LineReaderException(e);
		}
	}

	/**
	 * Realiza a leitura da linha do registro.
	 * 
	 * @param objeto
	 * @param atributo
	 * @param lineReader
	 * @param metodoSet
	 * @param trecho
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws ParseException
	 * @throws LineReaderException
	 */
	private static <T> void readLine(T objeto, Field atributo, LineReader lineReader, Method metodoSet, String trecho, List<ErrosLayout> errosLayout) throws IllegalAccessException,
			InvocationTargetException, ParseException, LineReaderException {
		// Types are compared exactly, so subclasses and other wrapper types fall through to
		// "unsupported".
		if (atributo.getType() == String.class) {
			metodoSet.invoke(objeto, lineReader.trim() ? trecho.trim() : trecho);
		} else if (atributo.getType() == Integer.class || atributo.getType() == int.class) {
			// Blank slices are skipped and leave the field unchanged. Surrounding spaces are
			// trimmed before parsing.
			if (!StringUtils.isBlank(trecho.trim())) {
				try {
					metodoSet.invoke(objeto, Integer.parseInt(trecho.trim()));
				} catch (NumberFormatException numberFormatException) {
					throw new LineReaderException("Número (int ou Integer) inválido: " + trecho.trim(), numberFormatException);
				}
			}
		} else if (atributo.getType() == Long.class || atributo.getType() == long.class) {
			if (!StringUtils.isBlank(trecho.trim())) {
				try {
					metodoSet.invoke(objeto, Long.parseLong(trecho.trim()));
				} catch (NumberFormatException numberFormatException) {
					throw new LineReaderException("Número (long ou Long) inválido: " + trecho.trim(), numberFormatException);
				}
			}
		} else if (atributo.getType() == Date.class) {
			// Both blank and all-space slices are skipped; the rest is trimmed before parsing.
			if (StringHelper.isNotBlank(trecho)) {
				try {
					metodoSet.invoke(objeto, DataHelper.parse(trecho.trim(), lineReader.dateFormat()));
				} catch (NumberFormatException numberFormatException) {
					throw new LineReaderException("Data inválida: " + trecho.trim(), numberFormatException);
				} catch (ParseException parseException) {
					throw new LineReaderException("Data inválida: " + trecho.trim(), parseException);
				}
			}
		} else if (atributo.getType() == Float.class || atributo.getType() == float.class) {
			if (StringUtils.isBlank(trecho)) {
			} else {
				try {
					// Realizando o cálculo em BigDecimal para evitar alterações no valor do
					// número
					BigDecimal i = new BigDecimal(trecho.trim());

					// Verifica se devemos deslocar o ponto decimal
					if (lineReader.scale() > 0) {
						// A scale of zero or less leaves the number unchanged. An explicit decimal
						// point in the text is kept, and the shift is still applied on top of it.
						i = i.movePointLeft(lineReader.scale());
					}

					// Converting to float can lose precision for wide values.
					metodoSet.invoke(objeto, i.floatValue());
				} catch (NumberFormatException e) {
					throw new LineReaderException("Número (float ou Float) inválido: " + trecho.trim(), e);
				}
			}
		} else if (atributo.getType() == Double.class || atributo.getType() == double.class) {
			if (StringUtils.isBlank(trecho)) {
			} else {
				try {
					// Realizando o cálculo em BigDecimal para evitar alterações no valor do
					// número
					BigDecimal i = new BigDecimal(trecho.trim());

					// Verifica se devemos deslocar o ponto decimal
					if (lineReader.scale() > 0) {
						i = i.movePointLeft(lineReader.scale());
					}

					metodoSet.invoke(objeto, i.doubleValue());
				} catch (NumberFormatException e) {
					throw new LineReaderException("Número (double ou Double) inválido: " + trecho.trim(), e);
				}
			}
		} else if (atributo.getType() == BigDecimal.class) {
			if (StringUtils.isBlank(trecho)) {
			} else {
				try {
					// Realizando o cálculo em BigDecimal para evitar alterações no valor do
					// número
					BigDecimal i = new BigDecimal(trecho.trim());

					// Verifica se devemos deslocar o ponto decimal
					if (lineReader.scale() > 0) {
						i = i.movePointLeft(lineReader.scale());
					}

					metodoSet.invoke(objeto, i);
				} catch (NumberFormatException e) {
					throw new LineReaderException("Número (BigDecimal) inválido: " + trecho.trim(), e);
				}
			}
		} else {
			throw new LineReaderException("Classe não suportada: " + atributo.getType());
		}
	}

	/**
	 * Escreve a linha do registro
	 * 
	 * @param bean
	 * @return String
	 * @throws {@link LineReaderException}
	 */
	public static String writeLine(Object bean) throws LineReaderException {
		StringBuilder resultado = new StringBuilder();

		if (bean != null) {
			List<Field> atributos = recuperarAtributosOrdenados(bean.getClass());

			if (atributos != null) {
				for (Field atributo : atributos) {
					try {
						Method metodoGet = bean.getClass().getMethod("get" + StringUtils.capitalize(atributo.getName()));

						// Recuperando o tamanho em bytes do campo
						LineReader lineReader = atributo.getAnnotation(LineReader.class);

						if (atributo.getType() == String.class) {
							String valor = (String) metodoGet.invoke(bean);

							if (valor != null) {
								resultado.append(FormatacaoHelper.formatText(valor, lineReader.fieldSize()));
							} else {
								// Filler
								resultado.append(FormatacaoHelper.fillerText(lineReader.fieldSize()));
							}
						} else if (atributo.getType() == Integer.class || atributo.getType() == int.class) {
							// Campos numericos

							Integer valor = (Integer) metodoGet.invoke(bean);

							if (valor != null) {
								resultado.append(FormatacaoHelper.formatNumber(valor, lineReader.fieldSize()));
							} else {
								// Filler
								resultado.append(FormatacaoHelper.fillerNumber(lineReader.fieldSize()));
							}
						} else if (atributo.getType() == Long.class || atributo.getType() == long.class) {
							// Campos numericos

							Long valor = (Long) metodoGet.invoke(bean);

							if (valor != null) {
								resultado.append(FormatacaoHelper.formatNumber(valor, lineReader.fieldSize()));
							} else {
								// Filler
								resultado.append(FormatacaoHelper.fillerNumber(lineReader.fieldSize()));
							}
						} else if (atributo.getType() == Date.class) {
							// Campos de data

							Date valor = (Date) metodoGet.invoke(bean);

							if (valor != null) {
								resultado.append(FormatacaoHelper.formatNumber(DataHelper.format(valor, lineReader.dateFormat()), lineReader.fieldSize()));
							} else {
								// Filler
								resultado.append(FormatacaoHelper.fillerNumber(lineReader.fieldSize()));
							}
						} else if (atributo.getType() == Float.class || atributo.getType() == float.class) {
							// Campos numericos

							Float valor = (Float) metodoGet.invoke(bean);

							if (valor != null) {
								resultado.append(FormatacaoHelper.formatNumber(valor, lineReader.fieldSize(), lineReader.scale()));
							} else {
								// Filler
								resultado.append(FormatacaoHelper.fillerNumber(lineReader.fieldSize()));
							}
						} else if (atributo.getType() == Double.class || atributo.getType() == double.class) {
							// Campos numericos

							Double valor = (Double) metodoGet.invoke(bean);

							if (valor != null) {
								resultado.append(FormatacaoHelper.formatNumber(valor, lineReader.fieldSize(), lineReader.scale()));
							} else {
								// Filler
								resultado.append(FormatacaoHelper.fillerNumber(lineReader.fieldSize()));
							}
						} else if (atributo.getType() == BigDecimal.class) {
							// Campos BigDecimal nao sao escritos por este metodo
						} else {
							throw new LineReaderException("Classe não suportada: " + atributo.getType());
						}
					} catch (SecurityException e) {
						// Reflection failures are printed and that field is left out of the
						// result, so the line comes out shorter instead of failing.
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return resultado.toString();
	}
}
