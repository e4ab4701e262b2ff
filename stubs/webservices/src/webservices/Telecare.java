// Telecare's appointment detail (telecare.schedule, telecare.calls; StandIn.ROUTES): mosia/schedule/details
// answers data/<host>/mosia/schedule/details/<id>.json, the appointment the app asked for; 404 for others.
package webservices;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.function.Function;

final class Telecare {

	static final String DETALHES = "config.service.example/mosia/schedule/details";

	private Telecare() {
	}

	static void rotas(Map<String, Function<StandIn.Request, String>> routes) {
		routes.put(DETALHES, request -> {
			try {
				String id = request.params.getOrDefault("id", "").replaceAll("[^0-9]", "");
				return id.isEmpty() ? null : StandIn.data(DETALHES + "/" + id);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}
}
