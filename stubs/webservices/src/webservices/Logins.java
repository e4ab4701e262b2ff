// The login service (login.ProcessoLogin, ProcessoVerificaLogin, login.service.ValidadorLogin, first access and
// password change; StandIn.ROUTES). A user is data/<host>/login/acesso/<login>.json, its login answer; its password
// is the LOGIN_CHAVE of the beneficiary whose LOGIN is the login, else the one its first access (criarAcesso) set,
// then changed by each trocarSenha whose senhaatual was right. Answers that fail are the seed critica of the route.
package webservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Logins {

	static final String ACESSO = "config.service.example/login/acesso";
	static final String CRIAR_ACESSO = "config.service.example/login/criarAcesso";
	static final String TROCAR_SENHA = "config.service.example/login/trocarSenha";

	private Logins() {
	}

	static void rotas(Map<String, Function<StandIn.Request, String>> routes) {
		// LG_PSW is the typed password (LG_TYPE 1) or the LOGIN_CHAVE stored at the login (LG_TYPE 5).
		routes.put("POST " + ACESSO, request -> {
			String login = login(request.params.get("LG_USR"));
			String senha = senha(login);
			return senha != null && senha.equals(request.params.get("LG_PSW")) ? usuario(login) : data(ACESSO);
		});
		// The first access of a user with no password yet: matricula, documento (CPF) and nascimento (dd/MM/yyyy).
		routes.put("POST " + CRIAR_ACESSO, request -> {
			List<Map<String, String>> pedidos = StandIn.received(CRIAR_ACESSO);
			String login = login(request.params.get("matricula"));
			boolean criou = criou(request.params) && pedidos.stream().filter(Logins::criou).count() == 1;
			return criou ? usuario(login) : data(CRIAR_ACESSO);
		});
		routes.put("POST " + TROCAR_SENHA, request -> {
			String login = login(request.params.get("matricula"));
			String senha = senha(login);
			return senha != null && senha.equals(request.params.get("novasenha")) ? usuario(login) : data(TROCAR_SENHA);
		});
	}

	/** The user's password now; null for no user, or one whose first access hasn't been made. */
	static String senha(String login) {
		JsonNode beneficiario = beneficiario(login);
		if (beneficiario == null) {
			return null;
		}
		String senha = beneficiario.hasNonNull("LOGIN_CHAVE") ? beneficiario.get("LOGIN_CHAVE").asText() : null;
		for (Map<String, String> pedido : StandIn.received(CRIAR_ACESSO)) {
			if (senha == null && criou(pedido) && login.equals(login(pedido.get("matricula")))) {
				senha = pedido.get("senha");
			}
		}
		for (Map<String, String> pedido : StandIn.received(TROCAR_SENHA)) {
			if (senha != null && senha.equals(pedido.get("senhaatual")) && login.equals(login(pedido.get("matricula")))) {
				senha = pedido.get("novasenha");
			}
		}
		return senha;
	}

	/** Whether a criarAcesso names a user with no password whose CPF and birth date are those sent. */
	private static boolean criou(Map<String, String> pedido) {
		JsonNode beneficiario = beneficiario(login(pedido.get("matricula")));
		String[] nascimento = String.valueOf(pedido.get("nascimento")).split("/");
		return beneficiario != null && !beneficiario.hasNonNull("LOGIN_CHAVE") && nascimento.length == 3
				&& beneficiario.path("CPF").asText().equals(String.valueOf(pedido.get("documento")).replaceAll("\\D", ""))
				&& beneficiario.path("NASC").asText().equals(nascimento[2] + "-" + nascimento[1] + "-" + nascimento[0]);
	}

	/** The user's login answer, LOGIN_CHAVE set to its password now. */
	private static String usuario(String login) {
		try {
			ObjectNode usuario = (ObjectNode) new ObjectMapper().readTree(StandIn.data(ACESSO + "/" + login));
			String senha = senha(login);
			for (JsonNode beneficiario : usuario.path("data").path(0).path("beneficiarios")) {
				if (login.equalsIgnoreCase(beneficiario.path("LOGIN").asText())) {
					((ObjectNode) beneficiario).put("LOGIN_CHAVE", senha);
				}
			}
			return usuario.toString();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The beneficiary whose LOGIN is the login, in the login's user file; null when none. */
	private static JsonNode beneficiario(String login) {
		try {
			String usuario = login.isEmpty() ? null : StandIn.data(ACESSO + "/" + login);
			if (usuario != null) {
				for (JsonNode beneficiario : new ObjectMapper().readTree(usuario).path("data").path(0).path("beneficiarios")) {
					if (login.equalsIgnoreCase(beneficiario.path("LOGIN").asText())) {
						return beneficiario;
					}
				}
			}
			return null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A login as the files name it: its letters and digits. */
	private static String login(String login) {
		return String.valueOf(login).replaceAll("[^A-Za-z0-9]", "");
	}

	private static String data(String route) {
		try {
			return StandIn.data(route);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
