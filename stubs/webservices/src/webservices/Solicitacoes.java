// The protocols of the request forms (StandIn.ROUTES): registration updates (atualizacaocadastral.*), authorization
// requests (solicitacaoautorizacao.*) and card second copies (segundavia.*). Each list answers its seed list with, in
// front, one entry per request the app sent to the route that creates them: made of what the app sent, with the
// protocol and date of the creating route's seed answer and an id of its own ("novo-1", "novo-2"...). The detail and
// history routes answer those of the id asked for among the seed ones and the app's; an id of neither: NAO_ENCONTRADO.
package webservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

final class Solicitacoes {

	private static final String HOST = "config.service.example/";
	private static final ObjectMapper MAPPER = new ObjectMapper();
	/** The services' answer for an id they don't have. */
	static final String NAO_ENCONTRADO = "{\"status\": false, \"data\": [], \"critical\": [{\"cod\": \"404\", \"descricao\": \"Solicitação não encontrada.\"}]}";

	private Solicitacoes() {
	}

	static void rotas(Map<String, Function<StandIn.Request, String>> routes) {
		BiConsumer<ObjectNode, Map<String, String>> protocolo = (item, enviado) -> item.put("status", 0)
				.put("tipo", enviado.get("tipo")).put("nome", enviado.get("nome"))
				.put("matricula", enviado.get("matricula")).put("matricula_titular", enviado.get("matricula_titular"));
		formulario(routes, "atualizar-cadastro/formulario/", protocolo);
		formulario(routes, "solicitacao-autorizacao/formulario/", protocolo.andThen((item, enviado) -> item.put("tipo_guia",
				descricao("solicitacao-autorizacao/tipoGuia/listar", "id_tipo_guia", enviado.get("tipo_guia"), "descricao"))));
		String inclusao = "segunda-via/solicitacao/incluir";
		BiConsumer<ObjectNode, Map<String, String>> pedido = (item, enviado) -> item.put("id_status_cartao", 1)
				.put("quantidade_solicitacoes", enviado.get("matriculas").split(",").length)
				.put("motivo", descricao("segunda-via/motivoSolicitacao/listar", "id_motivo_solic_cartao", enviado.get("id_motivo"), "nome"))
				.put("forma_entrega", descricao("segunda-via/formaEntrega/listar", "id_forma_entrega_cartao", enviado.get("id_forma_entrega"), "descricao"));
		lista(routes, "segunda-via/solicitacao/listar", "solicitacoes", inclusao, "id_solicitacao_cartao", pedido);
		registro(routes, "segunda-via/solicitacao/carregar", inclusao, "id_solicitacao_cartao", pedido.andThen((item, enviado) -> {
			ArrayNode beneficiarios = item.put("endereco_alternativo", enviado.get("endereco")).putArray("beneficiarios");
			for (String matricula : enviado.get("matriculas").split(",")) {
				beneficiarios.addObject().put("matricula", matricula).put("nome", Agendamentos.nome(matricula));
			}
		}));
		registro(routes, "segunda-via/historico/listar", inclusao, "id_solicitacao_cartao", (item, enviado) -> item.put("id_status_cartao", 1));
	}

	/** A form's protocols: the list, and the detail (the fields sent, by the form's groups) and history of one. */
	private static void formulario(Map<String, Function<StandIn.Request, String>> routes, String formulario,
			BiConsumer<ObjectNode, Map<String, String>> preenche) {
		String inclusao = formulario + "submit_formulario";
		lista(routes, formulario + "get_protocolos", "item", inclusao, "id_protocolo", preenche);
		registro(routes, formulario + "get_protocolo", inclusao, "id_protocolo",
				preenche.andThen((item, enviado) -> item.set("valores", valores(formulario + "get_formulario", enviado.get("campos")))));
		registro(routes, formulario + "historico", inclusao, "id_protocolo", (item, enviado) -> item.put("status", 0));
	}

	private static void lista(Map<String, Function<StandIn.Request, String>> routes, String lista, String campo, String inclusao, String campoId,
			BiConsumer<ObjectNode, Map<String, String>> preenche) {
		routes.put(HOST + lista, request -> {
			JsonNode retorno = seed(lista);
			ArrayNode itens = (ArrayNode) retorno.path("data").path(0).path(campo);
			for (ObjectNode item : criados(inclusao, campoId, preenche)) {
				itens.insert(0, item);
			}
			return retorno.toString();
		});
	}

	private static void registro(Map<String, Function<StandIn.Request, String>> routes, String rota, String inclusao, String campoId,
			BiConsumer<ObjectNode, Map<String, String>> preenche) {
		routes.put(HOST + rota, request -> porId(seed(rota), campoId, request.params.get(campoId), criados(inclusao, campoId, preenche)));
	}

	/** A seed answer with, in "data", its entries and those of criados whose campoId is the id; none: NAO_ENCONTRADO. */
	static String porId(JsonNode retorno, String campoId, String id, List<ObjectNode> criados) {
		List<JsonNode> registros = new ArrayList<>(criados);
		retorno.path("data").forEach(registros::add);
		registros.removeIf(registro -> !registro.path(campoId).asText().equals(id));
		((ObjectNode) retorno).putArray("data").addAll(registros);
		return registros.isEmpty() ? NAO_ENCONTRADO : retorno.toString();
	}

	/**
	 * One entry per request the app sent to the creating route: its id, the protocol and date of the route's seed
	 * answer, and what preenche makes of what was sent.
	 */
	private static List<ObjectNode> criados(String inclusao, String campoId, BiConsumer<ObjectNode, Map<String, String>> preenche) {
		JsonNode confirmacao = seed(inclusao).path("data").path(0);
		List<ObjectNode> criados = new ArrayList<>();
		for (Map<String, String> enviado : StandIn.received(HOST + inclusao)) {
			ObjectNode item = MAPPER.createObjectNode().put(campoId, "novo-" + (criados.size() + 1))
					.put("protocolo", confirmacao.path("protocolo").asText()).put("data", confirmacao.path("data").asText());
			preenche.accept(item, enviado);
			criados.add(item);
		}
		return criados;
	}

	/** The fields sent ("campos": a JSON list of nome and valor) by the groups of the form, each field as the form has it. */
	private static ArrayNode valores(String formulario, String campos) {
		ArrayNode valores = MAPPER.createArrayNode();
		JsonNode enviados = json(campos);
		for (JsonNode grupo : seed(formulario).path("data").path(0).path("grupo")) {
			ArrayNode campo = valores.addObject().put("nome", grupo.path("nome").asText()).putArray("campo");
			for (JsonNode definicao : grupo.path("campo")) {
				for (JsonNode enviado : enviados) {
					if (definicao.path("nome").equals(enviado.path("nome"))) {
						campo.add(((ObjectNode) definicao).put("valor", enviado.path("valor").asText()));
					}
				}
			}
		}
		return valores;
	}

	/** The text field of the seed list's entry whose id field is the given id. */
	private static String descricao(String route, String campoId, String id, String campoTexto) {
		for (JsonNode item : seed(route).path("data")) {
			if (item.path(campoId).asText().equals(id)) {
				return item.path(campoTexto).asText();
			}
		}
		return null;
	}

	private static JsonNode seed(String route) {
		try {
			return MAPPER.readTree(StandIn.data(HOST + route));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static JsonNode json(String texto) {
		try {
			return MAPPER.readTree(texto);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
