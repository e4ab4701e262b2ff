/*
 * Lists the search criterion rows; GuiaFrag uses their ordinals as request codes.
 */
package br.com.lannevio.guia;

public enum ItensPesquisa {
    PLANO, REGIAO, TIPO, ESPECIALIDADE, NOME, OPERADORA, QUALIFICACOES, ACESSIBILIDADE, ATENDIMENTO24H, BTN
}
