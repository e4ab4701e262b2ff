/*
 * Plain holder for a code, a type string and a summary, read and written only through its getters
 * and setters.
 */
package br.com.lannevio.to;

public class AcreditacaoTO {

	private String codigo;
	private String acreditacaoTP;
	private String resumo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getAcreditacaoTP() {
		return acreditacaoTP;
	}

	public void setAcreditacaoTP(String acreditacaoTP) {
		this.acreditacaoTP = acreditacaoTP;
	}

	public String getResumo() {
		return resumo;
	}

	public void setResumo(String resumo) {
		this.resumo = resumo;
	}

}
