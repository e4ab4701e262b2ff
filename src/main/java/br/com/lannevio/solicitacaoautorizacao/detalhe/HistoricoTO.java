package br.com.lannevio.solicitacaoautorizacao.detalhe;

/**
 * O historico de uma solicitacao de autorizacao tem a mesma forma do de atualizacao cadastral.
 */
public class HistoricoTO extends br.com.lannevio.atualizacaocadastral.detalhe.HistoricoTO {
}
