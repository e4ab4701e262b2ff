package br.com.lannevio.to;

import br.com.lannevio.publicacoes.PublicacaoTO;

/**
 * A news item is a publication: the same data under the name the local noticia table and the
 * photo gallery use.
 */
public class NoticiaTO extends PublicacaoTO {
}
