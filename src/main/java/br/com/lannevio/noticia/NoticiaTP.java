/*
 * Maps the numeric "formato" code of a publication to one of five content kinds, each paired with
 * the string resource id of its label. getByCodigo finds a kind by scanning values() in
 * declaration order.
 */
package br.com.lannevio.noticia;

import com.bradebex.mobile.R;

/**
 * Tipo de conteudo de uma publicacao, pelo codigo do campo "formato".
 */
public enum NoticiaTP {
    TEXTO(1, R.string.noticia_tp_texto),
    GALERIA_FOTOS(2, R.string.noticia_tp_galeria_fotos),
    PODCAST(3, R.string.noticia_tp_podcast),
    ARQUIVOS(4, R.string.noticia_tp_arquivos),
    VIDEO(5, R.string.noticia_tp_video);

    private final int codigo;
    private final int resDescription;

    NoticiaTP(int codigo, int resDescription) {
        this.codigo = codigo;
        this.resDescription = resDescription;
    }

    /**
     * Nulo para um codigo nulo ou desconhecido.
     */
    public static NoticiaTP getByCodigo(Integer codigo) {
        if (codigo != null) {
            for (NoticiaTP item : values()) {
                // The Integer is unboxed, so codes compare by value: 3 returns PODCAST, while 6
                // matches nothing and falls through to null.
                if (item.codigo == codigo) {
                    return item;
                }
            }
        }
        return null;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getResDescription() {
        return resDescription;
    }
}
