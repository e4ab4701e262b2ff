/*
 * Records, under one id, the last synchronisation time and the item count for two streams, inbox
 * and noticia, each as a Date paired with an Integer. It has no logic, and the boxed types let
 * every value stay null until set.
 */
package br.com.lannevio.to;

import java.io.Serializable;
import java.util.Date;

public class SincronizacaoTO implements Serializable{ 
	
	private Integer id;
	private Date inbox;
	private    Integer  quantidadeInbox;

	private Date noticia;
	private    Integer  quantidadeNoticia;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getInbox() {
		return inbox;
	}

	public void setInbox(Date inbox) {
		this.inbox = inbox;
	}

	public Integer getQuantidadeInbox() {
		return quantidadeInbox;
	}

	public void setQuantidadeInbox(Integer quantidadeInbox) {
		this.quantidadeInbox = quantidadeInbox;
	}

	public Date getNoticia() {
		return noticia;
	}

	public void setNoticia(Date noticia) {
		this.noticia = noticia;
	}

	public Integer getQuantidadeNoticia() {
		return quantidadeNoticia;
	}

	public void setQuantidadeNoticia(Integer quantidadeNoticia) {
		this.quantidadeNoticia = quantidadeNoticia;
	}

}
