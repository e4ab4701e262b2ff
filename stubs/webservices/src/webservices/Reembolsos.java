// The reimbursement requests (reembolsocms.*; StandIn.ROUTES): reembolso-cms/reembolso/listar answers its seed list
// with, in front, one request per reembolso/inserir the app sent: status 1 (Solicitado), the type's description, the
// expenses' count and total, and the protocol and date of reembolso/inserir's seed answer.
package webservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;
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
			JsonNode confirmacao = seed("reembolso/inserir").path("data").path(0);
			List<Map<String, String>> enviados = StandIn.received(CMS + "reembolso/inserir");
			for (int i = 0; i < enviados.size(); i++) {
				Map<String, String> enviado = enviados.get(i);
				JsonNode despesas = json(enviado.get("despesas"));
				double total = 0;
				for (JsonNode despesa : despesas) {
					total += despesa.path("valor_despesa").asDouble();
				}
				ObjectNode item = reembolsos.insertObject(0).put("id_reembolso", 2000 + i).put("protocolo", confirmacao.path("protocolo").asText())
						.put("id_status_reembolso", 1).put("id_tipo_reembolso", Integer.parseInt(enviado.get("id_tipo_reembolso")))
						.put("matricula_titular", enviado.get("matricula_beneficiario")).put("quantidade_despesas", despesas.size())
						.put("data_solicitacao", confirmacao.path("data").asText()).put("valor_total_despesa", total).put("valor_total_reembolsado", 0.0);
				for (JsonNode tipo : seed("tipoReembolso/listar").path("data")) {
					if (tipo.path("id_tipo_reembolso").asText().equals(enviado.get("id_tipo_reembolso"))) {
						item.put("descricao_tipo_reembolso", tipo.path("descricao").asText());
					}
				}
			}
			return lista.toString();
		});
	}

	private static JsonNode seed(String route) {
		try {
			return json(StandIn.data(CMS + route));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static JsonNode json(String texto) {
		try {
			return MAPPER.readTree(texto);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
