// The reimbursement requests (reembolsocms.*; StandIn.ROUTES): reembolso-cms/reembolso/listar answers its seed list
// with, in front, one request per reembolso/inserir the app sent: status 1 (Solicitado), the type's description, the
// expenses' count and total, and the protocol and date of reembolso/inserir's seed answer. reembolso/detalhes (with
// the expenses sent, nothing reimbursed yet) and historico/listar answer those of the id_reembolso asked for among the
// seed ones and the app's; an id of neither: Solicitacoes.NAO_ENCONTRADO.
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
import java.util.function.Function;

final class Reembolsos {

	private static final String CMS = "config.service.example/reembolso-cms/";
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private Reembolsos() {
	}

	static void rotas(Map<String, Function<StandIn.Request, String>> routes) {
		routes.put(CMS + "reembolso/listar", request -> {
			JsonNode lista = seed("reembolso/listar");
			ArrayNode reembolsos = (ArrayNode) lista.path("data").path(0).path("reembolsos");
			for (ObjectNode reembolso : enviados()) {
				reembolsos.insert(0, reembolso.without("despesas"));
			}
			return lista.toString();
		});
		routes.put(CMS + "reembolso/detalhes",
				request -> Solicitacoes.porId(seed("reembolso/detalhes"), "id_reembolso", request.params.get("id_reembolso"), enviados()));
		routes.put(CMS + "historico/listar", request -> {
			List<ObjectNode> historicos = new ArrayList<>();
			for (ObjectNode reembolso : enviados()) {
				historicos.add(MAPPER.createObjectNode().put("id_reembolso", reembolso.path("id_reembolso").asInt()).put("id_status_reembolso", 1)
						.put("data", reembolso.path("data_solicitacao").asText()).put("descricao", "Solicitação recebida."));
			}
			return Solicitacoes.porId(seed("historico/listar"), "id_reembolso", request.params.get("id_reembolso"), historicos);
		});
	}

	/** The requests the app sent to reembolso/inserir, oldest first, as reembolso/detalhes answers them. */
	private static List<ObjectNode> enviados() {
		JsonNode confirmacao = seed("reembolso/inserir").path("data").path(0);
		List<ObjectNode> reembolsos = new ArrayList<>();
		for (Map<String, String> enviado : StandIn.received(CMS + "reembolso/inserir")) {
			ArrayNode despesas = (ArrayNode) Solicitacoes.json(enviado.get("despesas"));
			double total = 0;
			for (JsonNode despesa : despesas) {
				total += despesa.path("valor_despesa").asDouble();
				ArrayNode arquivos = ((ObjectNode) despesa).put("utilizador_nome", Agendamentos.nome(despesa.path("utilizador_matricula").asText()))
						.put("valor_coparticipacao", 0.0).put("valor_reembolsado", 0.0).put("valor_glosado", 0.0).put("valor_uso_indevido", 0.0).putArray("arquivos");
				for (JsonNode comprovante : ((ObjectNode) despesa).remove("comprovantes")) {
					arquivos.addObject().put("nome", comprovante.asText());
				}
			}
			ObjectNode item = MAPPER.createObjectNode().put("id_reembolso", 2000 + reembolsos.size()).put("protocolo", confirmacao.path("protocolo").asText())
					.put("id_status_reembolso", 1).put("id_tipo_reembolso", Integer.parseInt(enviado.get("id_tipo_reembolso")))
					.put("matricula_titular", enviado.get("matricula_beneficiario")).put("nome_titular", Agendamentos.nome(enviado.get("matricula_beneficiario")))
					.put("quantidade_despesas", despesas.size()).put("data_solicitacao", confirmacao.path("data").asText()).put("valor_total_despesa", total)
					.put("valor_total_reembolsado", 0.0).put("valor_total_glosado", 0.0).put("valor_total_coparticipacao", 0.0).put("valor_total_uso_indevido", 0.0);
			for (JsonNode tipo : seed("tipoReembolso/listar").path("data")) {
				if (tipo.path("id_tipo_reembolso").asText().equals(enviado.get("id_tipo_reembolso"))) {
					item.put("descricao_tipo_reembolso", tipo.path("descricao").asText());
				}
			}
			reembolsos.add(item.set("despesas", despesas));
		}
		return reembolsos;
	}

	private static JsonNode seed(String route) {
		try {
			return Solicitacoes.json(StandIn.data(CMS + route));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
