package br.com.lannevio.util;

import br.com.lannevio.telecare.schedule.model.RetornoListaCriticaGenericWS;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Retorno generico dos servicos: lista "data" de T, criticas "critical" de A, "status" e
 * "mensagem". E o mesmo formato de RetornoListaCriticaGenericWS, do qual herda tudo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoListaComCriticaGenericWS<T, A> extends RetornoListaCriticaGenericWS<T, A> {
}
