package br.com.zalvelio.common.flatfile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe responsavel por encapsular metodos comuns para escrita e
 * leitura de arquivos planos.
 * 
 */
public class LineEngine {

	/**
	 * Cache responsavel por armazenar as classes junto a lista de campos
	 * devidamente ordenada.
	 */
	private static Map<Class, List<Field>> cache = new HashMap<Class, List<Field>>();

	/**
	 * Metodo responsavel por recuperar os atributos de uma classe de forma
	 * ordenada.
	 * 
	 * @param bean
	 * @return
	 */
	protected static <T> List<Field> recuperarAtributosOrdenados(Class<T> bean) {
		// Lista para armazenar os atributos de forma ordenada e seus tamanhos
		List<Field> listaAtributos = null;

		// The cache holds one entry per class and is filled on first use. It is a plain HashMap,
		// so concurrent first calls are not coordinated.
		if (!cache.containsKey(bean)) {

			// Atributos dos campos do bean
			Field atributos[] = bean.getDeclaredFields();

			// Ordenando os atributos do bean pela posicao deles
			listaAtributos = new ArrayList<Field>(atributos.length);

			for (Field atributo : atributos) {
				LineReader lineReader = atributo.getAnnotation(LineReader.class);

				if (lineReader != null) {
					listaAtributos.add(atributo);
				}
			}

			// Ordenar a lista
			Collections.sort(listaAtributos, new Comparator<Field>() {
				// Fields are ordered by fieldPosition alone. Ties keep their declaration order
				// because the sort is stable.
				public int compare(Field f1, Field f2) {
					LineReader lineReader1 = f1.getAnnotation(LineReader.class);
					LineReader lineReader2 = f2.getAnnotation(LineReader.class);

					Integer p1 = new Integer(lineReader1.fieldPosition());
					Integer p2 = new Integer(lineReader2.fieldPosition());

					return p1.compareTo(p2);
				}
			});

			// The cached list is returned to every caller, so callers must not modify it.
			cache.put(bean, listaAtributos);
		} else {
			listaAtributos = cache.get(bean);
		}

		return listaAtributos;
	}
	
	/**
	 * Metodo responsavel por tamanho Total de Campos de uma classe especificada
	 * 
	 * @param bean
	 * @return Integer
	 */
	public static <T> Integer getTotalFieldsSize(Class<T> bean) {
		
		// This sums fieldSize over every annotated field and ignores fieldPosition, so it gives
		// the record length only when the fields neither overlap nor leave gaps.
		int totalTamanhoCampos = 0;
		
		// Atributos dos campos do bean
		Field atributos[] = bean.getDeclaredFields();
		
		for (Field atributo : atributos) {
			LineReader lineReader = atributo.getAnnotation(LineReader.class);

			if (lineReader != null) {
				totalTamanhoCampos += lineReader.fieldSize();
			}
		}
		
		return totalTamanhoCampos;
	}
}
