// The scheduling services that answer from what the app did (StandIn.ROUTES): the appointments are the seed
// ones plus those the app booked (confirmarHorario) since the last reset, with the status the app gave them
// later (desmarcaHorario cancels, confirmarPresencaAgendamento confirms); a booked slot shows as taken.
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

final class Agendamentos {

	static final String BASE = "config.service.example/agendamento/webservice/routing/";
	private static final ObjectMapper JSON = new ObjectMapper();

	private Agendamentos() {
	}

	static void rotas(Map<String, Function<StandIn.Request, String>> routes) {
		routes.put(BASE + "agendamentosPacienteGrupoStatus", request -> {
			ObjectNode retorno = semente("agendamentosPacienteGrupoStatus");
			ArrayNode registros = retorno.putArray("REGISTROS");
			for (JsonNode consulta : consultas()) {
				if (consulta.path("PAC_MATR").asText().equals(request.params.get("GRU_FAM_MAT"))) {
					registros.add(consulta);
				}
			}
			return retorno.toString();
		});
		routes.put(BASE + "detalhesDoAgendamento", request -> {
			ObjectNode retorno = semente("detalhesDoAgendamento");
			for (JsonNode consulta : consultas()) {
				if (consulta.path("AGE_ID").asText().equals(request.params.get("AGE_MED_ID"))) {
					((ObjectNode) retorno.path("REGISTROS").path(0)).setAll((ObjectNode) consulta);
					return retorno.toString();
				}
			}
			return null;
		});
		routes.put(BASE + "agendaPrestadorSelecionado", request -> {
			ObjectNode retorno = semente("agendaPrestadorSelecionado");
			for (JsonNode dia : retorno.path("REGISTROS")) {
				for (JsonNode horario : dia.path("HORARIOS")) {
					for (Map<String, String> marcacao : StandIn.received(BASE + "confirmarHorario")) {
						if (horario.path("AGE_ID").asText().equals(marcacao.get("AGE_MED_ID"))) {
							((ObjectNode) horario).put("PAC_MATR", marcacao.get("PAC_MATR")).put("PAC_NOME", "Horário ocupado");
						}
					}
				}
			}
			return retorno.toString();
		});
	}

	/** Every appointment, seed and booked, with its current status ("AGE_ST"). */
	private static ArrayNode consultas() {
		ArrayNode consultas = (ArrayNode) semente("agendamentosPacienteGrupoStatus").path("REGISTROS");
		for (Map<String, String> marcacao : StandIn.received(BASE + "confirmarHorario")) {
			ObjectNode consulta = consultas.addObject();
			for (JsonNode prestador : semente("prestadorDisponivel").path("REGISTROS")) {
				if (prestador.path("PRE_ID").asText().equals(marcacao.get("PRESTADOR_ID"))
						&& prestador.path("UNI_ATE_ID").asText().equals(marcacao.get("UNI_ATE_ID"))) {
					consulta.put("PRE_NOME", prestador.path("PRE_NOM").asText()).put("ESP_DESC", prestador.path("ESP_DESC").asText())
							.put("DES", prestador.path("UNI_ATE_DESC").asText()).put("END", prestador.path("END").asText())
							.put("NUM", prestador.path("NUM").asText()).put("BAI", prestador.path("BAIR").asText())
							.put("CID", prestador.path("CID").asText()).put("EST", prestador.path("EST").asText())
							.put("TEL", prestador.path("TEL").asText());
				}
			}
			String[] dataHora = marcacao.get("CONS_DATETIME").split(" ");
			consulta.put("AGE_ID", marcacao.get("AGE_MED_ID")).put("PAC_MATR", marcacao.get("PAC_MATR")).put("PAC_NOME", nome(marcacao.get("PAC_MATR")))
					.put("PROC_ID", marcacao.get("PROC_ID")).put("AGE_DT", dataHora[0]).put("AGE_HR", dataHora[1]).put("AGE_ST", "A");
		}
		for (JsonNode consulta : consultas) {
			String id = consulta.path("AGE_ID").asText();
			for (Map<String, String> confirmacao : StandIn.received(BASE + "confirmarPresencaAgendamento")) {
				if (id.equals(confirmacao.get("AGE_ID"))) {
					((ObjectNode) consulta).put("AGE_ST", "C");
				}
			}
			for (Map<String, String> cancelamento : StandIn.received(BASE + "desmarcaHorario")) {
				if (id.equals(cancelamento.get("AGE_MED_ID"))) {
					((ObjectNode) consulta).put("AGE_ST", "X");
				}
			}
		}
		return consultas;
	}

	/** The beneficiary's name, from the login answers (data/<host>/login/acesso/*.json). */
	static String nome(String matricula) {
		List<JsonNode> beneficiarios = Logins.beneficiarios(beneficiario -> beneficiario.path("MATRI").asText().equals(matricula));
		return beneficiarios.isEmpty() ? null : beneficiarios.get(0).path("NOME").asText();
	}

	private static ObjectNode semente(String servico) {
		try {
			return (ObjectNode) JSON.readTree(StandIn.data(BASE + servico));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
