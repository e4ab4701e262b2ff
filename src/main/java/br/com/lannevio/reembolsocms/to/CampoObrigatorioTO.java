package br.com.lannevio.reembolsocms.to;

/**
 * Same conditional requirement rule as in the registration-update form.
 */
public class CampoObrigatorioTO extends br.com.lannevio.atualizacaocadastral.to.CampoObrigatorioTO {
}
