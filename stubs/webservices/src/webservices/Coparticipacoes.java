// The co-payment statement (coparticipacao.*, StandIn.ROUTES): the seed statement answers the period it
// covers (dt_inicial = its "dataInicial"); any other period has no entries.
package webservices;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.function.Function;

final class Coparticipacoes {

	static final String LISTAR = "config.service.example/coparticipacao/listar";

	private Coparticipacoes() {
	}

	static void rotas(Map<String, Function<StandIn.Request, String>> routes) {
		routes.put(LISTAR, request -> {
			try {
				ObjectNode retorno = (ObjectNode) new ObjectMapper().readTree(StandIn.data(LISTAR));
				ObjectNode extrato = (ObjectNode) retorno.path("data").path(0);
				if (!extrato.path("dataInicial").asText().equals(request.params.get("dt_inicial"))) {
					extrato.removeAll().put("dataInicial", request.params.get("dt_inicial")).put("dataFinal", request.params.get("dt_final"))
							.putArray("competencias");
				}
				return retorno.toString();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}
}
