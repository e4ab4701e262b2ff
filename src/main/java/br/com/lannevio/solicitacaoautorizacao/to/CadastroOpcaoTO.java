package br.com.lannevio.solicitacaoautorizacao.to;

/**
 * Same choice of a selection field as in the registration-update form.
 */
public class CadastroOpcaoTO extends br.com.lannevio.atualizacaocadastral.to.CadastroOpcaoTO {
}
