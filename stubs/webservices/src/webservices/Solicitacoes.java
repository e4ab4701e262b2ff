// Request lists that show what the app sent (StandIn.ROUTES): registration updates (atualizacaocadastral.*),
// authorization requests (solicitacaoautorizacao.*) and card second copies (segundavia.*). Each list answers
// its seed list with, in front, one entry per request the app sent to the route that creates them: made of
// what the app sent, with the protocol and date of the creating route's seed answer.
package webservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

final class Solicitacoes {

	private static final String HOST = "config.service.example/";
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private Solicitacoes() {
	}

	static void rotas(Map<String, Function<StandIn.Request, String>> routes) {
		lista(routes, "atualizar-cadastro/formulario/get_protocolos", "item", "atualizar-cadastro/formulario/submit_formulario",
				(item, enviado) -> item.put("id_protocolo", "novo-" + enviado.get("matricula")).put("status", 0)
						.put("tipo", enviado.get("tipo")).put("nome", enviado.get("nome"))
						.put("matricula", enviado.get("matricula")).put("matricula_titular", enviado.get("matricula_titular")));
		lista(routes, "solicitacao-autorizacao/formulario/get_protocolos", "item", "solicitacao-autorizacao/formulario/submit_formulario",
				(item, enviado) -> item.put("id_protocolo", "novo-" + enviado.get("matricula")).put("status", 0)
						.put("tipo", enviado.get("tipo")).put("nome", enviado.get("nome"))
						.put("matricula", enviado.get("matricula")).put("matricula_titular", enviado.get("matricula_titular"))
						.put("tipo_guia", descricao("solicitacao-autorizacao/tipoGuia/listar", "id_tipo_guia", enviado.get("tipo_guia"), "descricao")));
		lista(routes, "segunda-via/solicitacao/listar", "solicitacoes", "segunda-via/solicitacao/incluir",
				(item, enviado) -> item.put("id_solicitacao_cartao", "novo-" + enviado.get("matricula")).put("id_status_cartao", 1)
						.put("quantidade_solicitacoes", enviado.get("matriculas").split(",").length)
						.put("motivo", descricao("segunda-via/motivoSolicitacao/listar", "id_motivo_solic_cartao", enviado.get("id_motivo"), "nome"))
						.put("forma_entrega", descricao("segunda-via/formaEntrega/listar", "id_forma_entrega_cartao", enviado.get("id_forma_entrega"), "descricao")));
	}

	private static void lista(Map<String, Function<StandIn.Request, String>> routes, String lista, String campo, String inclusao,
			BiConsumer<ObjectNode, Map<String, String>> preenche) {
		routes.put(HOST + lista, request -> {
			JsonNode retorno = seed(lista);
			ArrayNode itens = (ArrayNode) retorno.path("data").path(0).path(campo);
			JsonNode confirmacao = seed(inclusao).path("data").path(0);
			List<Map<String, String>> enviados = StandIn.received(HOST + inclusao);
			for (Map<String, String> enviado : enviados) {
				ObjectNode item = itens.insertObject(0).put("protocolo", confirmacao.path("protocolo").asText())
						.put("data", confirmacao.path("data").asText());
				preenche.accept(item, enviado);
			}
			return retorno.toString();
		});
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
}
