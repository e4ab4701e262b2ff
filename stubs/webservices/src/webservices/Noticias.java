// The news publications' detail (publicacoes.DetalhePublicacaoActivity; StandIn.ROUTES): cms/get_post_detalhes
// answers data/<host>/cms/get_post_detalhes/<post_id>.json, the publication the app asked for; 404 for others.
package webservices;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.function.Function;

final class Noticias {

	static final String DETALHES = "config.service.example/cms/get_post_detalhes";

	private Noticias() {
	}

	static void rotas(Map<String, Function<StandIn.Request, String>> routes) {
		routes.put(DETALHES, request -> {
			try {
				String id = request.params.getOrDefault("post_id", "").replaceAll("[^0-9]", "");
				return id.isEmpty() ? null : StandIn.data(DETALHES + "/" + id);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}
}
