package br.com.zalvelio.common.flatfile;

import br.com.zalvelio.common.date.DataHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotacao responsavel por encapsular dados de um campo
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface LineReader {

    /**
     * Posicao em bytes do atributo no registro lido
     * 
     * @return
     */
    public int fieldPosition();

    /**
     * Tamanho em bytes do atributo no registro lido
     * 
     * @return
     */
    public int fieldSize();

    /**
     * Se o registro deve ter o trim() aplicado antes da atribuicao. Somente vale
     * para atributos String
     * 
     * @return
     */
    public boolean trim() default false;

    /**
     * Formato da data
     * 
     * @return
     */
    public DataHelper.FormatoData dateFormat() default DataHelper.FormatoData.YYYYMMDD;

    /**
     * Escala do {@link java.math.BigDecimal}
     * 
     * @return
     */
    public int scale() default 0;

    /**
     * Tipo de integração do campo.
     * 
     * @return
     */
    public TypeIntegracao type() default TypeIntegracao.ALFANUMERICO;
}
