/*
 * Read-only bill bound by Jackson from the service JSON, with unknown keys ignored. BoletoHelper
 * turns situacao and dtVencimento into the status text and color shown. Payment options, notes and
 * the overdue update are bound as their own TOs. No field has a setter, so the object only carries
 * what the JSON supplied.
 */
package br.com.lannevio.boleto;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A bill of the listar and detalhes services. situacao is 1 for an open bill and 2 for a paid
 * one; imprime_2via is "1" when a second copy may be printed. Serializable so the list hands it
 * to the detail screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BoletoTO implements Serializable {

	@JsonProperty("id_boleto")
	private String idBoleto;
	@JsonProperty("codigo_boleto")
	private String codigoBoleto;
	@JsonProperty("descricao")
	private String descricao;
	@JsonProperty("nome_cedente")
	private String nmCedente;
	@JsonProperty("linha_digitavel")
	private String linhaDigitavel;
	/**
	 * Stored as a primitive, so a missing "valor" becomes 0.0.
	 */
	@JsonProperty("valor")
	private double valor;
	@JsonProperty("data_vencimento")
	@JsonDeserialize(using = DateDeserializer.class)
	private Date dtVencimento;
	/**
	 * Stored as a primitive int, so a missing "situacao" becomes 0, which BoletoHelper shows as
	 * "-" with the secondary text color.
	 */
	@JsonProperty("situacao")
	private int situacao;
	@JsonProperty("forma_pagamento")
	private String formaPagamento;
	@JsonProperty("formas_pagamento")
	private List<FormaPagamentoTO> formaPagamentoList;
	@JsonProperty("imprime_2via")
	private String imprime2via;
	/**
	 * A missing key reads as false.
	 */
	@JsonProperty("solicita_confirmacao_boleto")
	private boolean solicitaConfirmacaoBoleto;
	@JsonProperty("texto_confirmacao")
	private String textoConfirmacao;
	@JsonProperty("informacoes")
	private List<InformacaoBoletoTO> informacoes;
	/**
	 * Null when the service sends no update for the bill.
	 */
	@JsonProperty("atualizacao_boleto")
	private AtualizacaoBoletoTO atualizacaoBoletoTO;

	public String getIdBoleto() {
		return idBoleto;
	}

	public String getCodigoBoleto() {
		return codigoBoleto;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getNmCedente() {
		return nmCedente;
	}

	public String getLinhaDigitavel() {
		return linhaDigitavel;
	}

	public double getValor() {
		return valor;
	}

	public Date getDtVencimento() {
		return dtVencimento;
	}

	public int getSituacao() {
		return situacao;
	}

	public String getFormaPagamento() {
		return formaPagamento;
	}

	public List<FormaPagamentoTO> getFormaPagamentoList() {
		return formaPagamentoList;
	}

	/**
	 * Only the exact string "1" counts as true: "0", null, "true" or " 1" all give false.
	 */
	public boolean getImprime2viaAsBoolean() {
		return "1".equals(imprime2via);
	}

	public boolean getSolicitaConfirmacaoBoleto() {
		return solicitaConfirmacaoBoleto;
	}

	public String getTextoConfirmacao() {
		return textoConfirmacao;
	}

	public List<InformacaoBoletoTO> getInformacoes() {
		return informacoes;
	}

	public AtualizacaoBoletoTO getAtualizacaoBoletoTO() {
		return atualizacaoBoletoTO;
	}
}
