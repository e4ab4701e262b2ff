/*
 * Holds the server's reply after a submission: a protocol string, a date parsed by the project's
 * DateDeserializer and an alert text, with PARAM as a fixed key string kept alongside them.
 */
package br.com.lannevio.solicitacaoautorizacao.to;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CadastroConfirmacaoTO implements Serializable {
	
	public static final String PARAM = "cadastroConfirmacaoViaParam";

	private String protocolo;
	
	@JsonDeserialize(using=DateDeserializer.class)
	private Date data;
	
	private String alerta;

	public String getProtocolo() {
		return protocolo;
	}

	public String getAlerta() {
		return alerta;
	}

	public Date getData() {
		return data;
	}
	
	
	
}
