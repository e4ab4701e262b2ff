package br.com.lannevio.to.noticia;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A tag of a publication; none of its data is read, the object only has to parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tag implements Serializable {
}
