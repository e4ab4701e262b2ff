/*
 * Field data kinds for LineReader's type attribute, each holding a display label; NUMERICO, LONG
 * and BIGDECIMAL share the same label.
 */
package br.com.zalvelio.common.flatfile;

/**
 * Tipos de dados para campos de integração.
 * 
 */
public enum TypeIntegracao {

	NUMERICO("Numérico"), LONG("Numérico"), ALFANUMERICO("Alfa"), DATA("Data"),BIGDECIMAL("Numérico");
	private String descricao;
	
	private TypeIntegracao(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}
	
}
