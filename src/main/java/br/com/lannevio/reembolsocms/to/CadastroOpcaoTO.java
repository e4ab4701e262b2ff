package br.com.lannevio.reembolsocms.to;

/**
 * Same choice of a selection field as in the registration-update form.
 */
public class CadastroOpcaoTO extends br.com.lannevio.atualizacaocadastral.to.CadastroOpcaoTO {
}
