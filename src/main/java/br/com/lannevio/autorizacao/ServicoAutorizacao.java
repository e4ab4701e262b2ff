package br.com.lannevio.autorizacao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Um item (ITENS) de uma autorizacao. Nenhuma tela le os seus campos; ele so acompanha a autorizacao.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServicoAutorizacao implements Serializable {
}
