package br.com.zalvelio.common.flatfile;

/**
 * Erro de layout encontrado na leitura de um registro de arquivo plano.
 */
public class ErrosLayout {
}
