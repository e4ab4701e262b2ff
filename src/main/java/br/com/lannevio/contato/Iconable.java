/*
 * Supplies the text and the numeric icon-code string that IconContatoAdapter displays.
 */
package br.com.lannevio.contato;

public interface Iconable {

    String getTexto();
    String getIcone();

}
