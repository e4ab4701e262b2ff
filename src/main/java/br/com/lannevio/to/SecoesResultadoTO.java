/*
 * Plain holder for a section's code, description and detail text, each a String with a getter and
 * a setter and no further logic.
 */
package br.com.lannevio.to;

public class SecoesResultadoTO {
	
	private String codigo_secao;
	private String descricao_secao;
	private String detalhamento_secao;
	
	public String getCodigo_secao() {
		return codigo_secao;
	}
	public void setCodigo_secao(String codigo_secao) {
		this.codigo_secao = codigo_secao;
	}
	public String getDescricao_secao() {
		return descricao_secao;
	}
	public void setDescricao_secao(String descricao_secao) {
		this.descricao_secao = descricao_secao;
	}
	public String getDetalhamento_secao() {
		return detalhamento_secao;
	}
	public void setDetalhamento_secao(String detalhamento_secao) {
		this.detalhamento_secao = detalhamento_secao;
	}

}
