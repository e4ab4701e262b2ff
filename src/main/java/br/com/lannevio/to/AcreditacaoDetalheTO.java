/*
 * Serializable data holder for a detail entry with a code, a summary, details text, and start and
 * end dates kept as strings. The AsDate getters parse those strings on demand through DataHelper,
 * using one fixed FormatoData pattern.
 */
package br.com.lannevio.to;

import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class AcreditacaoDetalheTO implements Serializable {

	private String cod;
	private String resumo;
	private String det;
	private String dtini;
	private String dtfim;

	public String getCod() {
		return cod;
	}

	public void setCod(String cod) {
		this.cod = cod;
	}

	public String getResumo() {
		return resumo;
	}

	public void setResumo(String resumo) {
		this.resumo = resumo;
	}

	public String getDet() {
		return det;
	}

	public void setDet(String det) {
		this.det = det;
	}
	
	public Date getDtiniAsDate() throws ParseException {
		// A blank value yields null rather than a parse attempt. Text that does not match the
		// pattern surfaces as a ParseException to the caller, and the end date follows the same
		// rule.
		if (StringHelper.isBlank(dtini)) return null;
		return DataHelper.parse(dtini, DataHelper.FormatoData.YYYYtcMMtcDDHHmmss);
	}
	
	public Date getDtfimAsDate() throws ParseException {
		if (StringHelper.isBlank(dtfim)) return null;
		return DataHelper.parse(dtfim, DataHelper.FormatoData.YYYYtcMMtcDDHHmmss);
	}

	public String getDtini() {
		return dtini;
	}

	public void setDtini(String dtini) {
		this.dtini = dtini;
	}

	public String getDtfim() {
		return dtfim;
	}

	public void setDtfim(String dtfim) {
		this.dtfim = dtfim;
	}
	
	
}
