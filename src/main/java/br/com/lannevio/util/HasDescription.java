package br.com.lannevio.util;

/**
 * Item com uma descricao para mostrar ao usuario, como as criticas e alertas dos servicos.
 */
public interface HasDescription {
	/**
	 * Display text only: screens that list criticas or alertas read nothing else through this
	 * type.
	 */
	String getDescricao();
}
