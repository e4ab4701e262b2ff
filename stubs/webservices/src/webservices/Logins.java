// The login service (login.ProcessoLogin, ProcessoVerificaLogin, login.service.ValidadorLogin, first access and
// password change; StandIn.ROUTES). A user is data/<host>/login/acesso/<login>.json, its login answer; its password
// is the LOGIN_CHAVE of the beneficiary whose LOGIN is the login, else the one its first access (criarAcesso) set,
// then changed by each trocarSenha whose senhaatual was right. Answers that fail are the seed critica of the route.
// The users' other services are worked out from the same files: password recovery, the registration numbers of a CPF,
// the third-party terms (lgpdterceiros) and the home lab booking address (beep, feature 76).
package webservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

final class Logins {

	static final String ACESSO = "config.service.example/login/acesso";
	static final String CRIAR_ACESSO = "config.service.example/login/criarAcesso";
	static final String TROCAR_SENHA = "config.service.example/login/trocarSenha";
	static final String RECUPERAR_SENHA = "config.service.example/login/recuperarSenha";
	static final String LEMBRAR_USUARIO = "config.service.example/login/lembrarUsuario";
	static final String TERMOS_TERCEIROS = "config.service.example/lgpd-terceiros/url";
	static final String BEEP = "config.service.example/beep/";

	private static final ObjectMapper MAPPER = new ObjectMapper();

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
		// The user whose CPF and birth date (yyyy-MM-dd) are those sent, and whose login, registration number or CPF
		// (the form that asks only these two sends it) is the matricula: its e-mail, masked.
		routes.put("POST " + RECUPERAR_SENHA, request -> {
			String matricula = login(request.params.get("matricula"));
			List<JsonNode> usuario = beneficiarios(b -> b.hasNonNull("LOGIN") && confere(b, request.params.get("documento"), request.params.get("nascimento"))
					&& List.of(b.path("LOGIN").asText(), b.path("MATRI").asText(), b.path("CPF").asText()).contains(matricula));
			return usuario.isEmpty() ? data(RECUPERAR_SENHA) : retorno(MAPPER.createArrayNode().add(MAPPER.createObjectNode()
					.put("BENEFICIARIO_EMAIL", usuario.get(0).path("EMAIL").asText().replaceAll("(?<=\\w{2})\\w(?=[^@]*@)", "*"))));
		});
		// The registration numbers of the users whose CPF is the documento, with their logins.
		routes.put("POST " + LEMBRAR_USUARIO, request -> {
			ArrayNode matriculas = MAPPER.createArrayNode();
			for (JsonNode b : beneficiarios(b -> b.hasNonNull("LOGIN") && b.path("CPF").asText().equals(request.params.get("documento")))) {
				matriculas.addObject().put("BENEFICIARIO_NOME", b.path("NOME").asText()).put("BENEFICIARIO_MATRICULA", b.path("MATRI").asText())
						.put("BENEFICIARIO_LOGIN", b.path("LOGIN").asText()).put("BENEFICIARIO_EMPRESA", b.path("CONV_DESC").asText());
			}
			return matriculas.isEmpty() ? data(LEMBRAR_USUARIO) : retorno(matriculas);
		});
		// The beneficiary whose registration number and CPF are paramMatri and paramDoc: its terms page, and one consent
		// pending for each beneficiary of its titular (TIT_MAT).
		routes.put("POST " + TERMOS_TERCEIROS, request -> {
			List<JsonNode> membro = beneficiarios(b -> b.path("MATRI").asText().equals(request.params.get("paramMatri"))
					&& b.path("CPF").asText().equals(request.params.get("paramDoc")));
			if (membro.isEmpty()) {
				return data(TERMOS_TERCEIROS);
			}
			String titular = membro.get(0).path("TIT_MAT").asText();
			return retorno(MAPPER.createObjectNode().put("consentimentos_pendentes", beneficiarios(b -> b.path("TIT_MAT").asText().equals(titular)).size())
					.put("url", "https://config.service.example/lgpd-terceiros/consentimentos?matricula=" + membro.get(0).path("MATRI").asText()));
		});
		// The booking page of the user whose META_LOGIN is the meta_login sent, as its token. Keyed without the method:
		// "POST host/beep/" would also answer every name under beep/.
		routes.put(BEEP, request -> {
			String meta = request.params.get("meta_login");
			List<JsonNode> usuario = beneficiarios(b -> b.hasNonNull("META_LOGIN") && b.get("META_LOGIN").asText().equals(meta));
			if (usuario.isEmpty()) {
				return data(BEEP);
			}
			ArrayNode enderecos = MAPPER.createArrayNode();
			enderecos.addObject().put("url", "https://" + BEEP + "agendamento?token=" + URLEncoder.encode(meta, StandardCharsets.UTF_8))
					.putObject("payload").put("nnumeusua", usuario.get(0).path("MATRI").asText());
			return retorno(enderecos);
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
				&& confere(beneficiario, pedido.get("documento"), nascimento[2] + "-" + nascimento[1] + "-" + nascimento[0]);
	}

	/** Whether the beneficiary's CPF is the documento's digits and its birth date the nascimento (yyyy-MM-dd). */
	private static boolean confere(JsonNode beneficiario, String documento, String nascimento) {
		return beneficiario.path("CPF").asText().equals(String.valueOf(documento).replaceAll("\\D", ""))
				&& beneficiario.path("NASC").asText().equals(nascimento);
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

	/** The beneficiary whose LOGIN is the login; null when none. */
	private static JsonNode beneficiario(String login) {
		List<JsonNode> beneficiarios = beneficiarios(b -> login.equalsIgnoreCase(b.path("LOGIN").textValue()));
		return beneficiarios.isEmpty() ? null : beneficiarios.get(0);
	}

	/** The beneficiaries of every user file (login/acesso/<login>.json) that pass the test, in the files' order. */
	static List<JsonNode> beneficiarios(Predicate<JsonNode> teste) {
		List<JsonNode> beneficiarios = new ArrayList<>();
		try (Stream<Path> usuarios = Files.list(StandIn.DIR.resolve("data").resolve(ACESSO))) {
			for (Path usuario : usuarios.sorted().toList()) {
				String login = usuario.getFileName().toString().replaceFirst("\\.json$", "");
				for (JsonNode beneficiario : MAPPER.readTree(data(ACESSO + "/" + login)).path("data").path(0).path("beneficiarios")) {
					if (teste.test(beneficiario)) {
						beneficiarios.add(beneficiario);
					}
				}
			}
			return beneficiarios;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A service's answer: status true and its data. */
	private static String retorno(JsonNode data) {
		return MAPPER.createObjectNode().put("status", true).set("data", data).toString();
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
