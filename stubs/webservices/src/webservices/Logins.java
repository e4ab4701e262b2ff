// The login service (login.ProcessoLogin, ProcessoVerificaLogin, login.service.ValidadorLogin; StandIn.ROUTES):
// login/acesso answers the user of data/<host>/login/acesso/<LG_USR>.json when LG_PSW is the password (LOGIN_CHAVE)
// of the beneficiary whose LOGIN is LG_USR; otherwise the service's critica, the seed login/acesso.json.
package webservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.function.Function;

final class Logins {

	static final String ACESSO = "config.service.example/login/acesso";

	private Logins() {
	}

	static void rotas(Map<String, Function<StandIn.Request, String>> routes) {
		routes.put("POST " + ACESSO, request -> {
			try {
				String login = request.params.getOrDefault("LG_USR", "").replaceAll("[^A-Za-z0-9]", "");
				String usuario = login.isEmpty() ? null : StandIn.data(ACESSO + "/" + login);
				if (usuario != null) {
					for (JsonNode beneficiario : new ObjectMapper().readTree(usuario).path("data").path(0).path("beneficiarios")) {
						if (login.equalsIgnoreCase(beneficiario.path("LOGIN").asText())
								&& beneficiario.path("LOGIN_CHAVE").asText().equals(request.params.get("LG_PSW"))) {
							return usuario;
						}
					}
				}
				return StandIn.data(ACESSO);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}
}
