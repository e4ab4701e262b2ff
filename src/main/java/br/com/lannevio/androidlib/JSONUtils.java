package br.com.lannevio.androidlib;

/**
 * O mesmo JSONUtils de br.com.lannevio.util, pelo nome que parte das telas importa.
 */
public class JSONUtils extends br.com.lannevio.util.JSONUtils {
}
