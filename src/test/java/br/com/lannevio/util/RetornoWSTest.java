/*
 * Checks how the service reply wrappers map JSON through Jackson and Gson: status, data or
 * records, messages, alerts and critique lists. Generic wrappers are read through a constructed
 * JavaType, a TypeReference or a Gson TypeToken. That keeps the element and critique types after
 * erasure, so data holds Item objects rather than maps. Two key styles appear: lower-case status,
 * data and critical, and upper-case STATUS, REGISTROS, CRITICA and ALERTA.
 */
package br.com.lannevio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.CriticaTO;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/**
 * Leitura das respostas dos servicos nos wrappers de retorno, com e sem critica.
 */
public class RetornoWSTest {

	/**
	 * Unknown properties are ignored, so JSON fields a wrapper lacks don't fail the read.
	 */
	private final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * The element type for data, with a single field, nome.
	 */
	public static class Item {
		public String nome;
	}

	@Test
	public void mensageriaComDados() throws Exception {
		String json = "{\"status\":true,\"mensagem\":\"Rodape\",\"data_alerta\":\"<b>Aviso</b>\","
				+ "\"request_timestamp\":0,\"data\":[{\"nome\":\"a\"},{\"nome\":\"b\"}],\"critical\":[]}";
		// Both type arguments are given, the element and the critique type. Without them, Jackson
		// would fill data and the critique list with maps.
		JavaType tipo = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, Item.class, CriticaMensageriaTO.class);
		RetornoMensageriaWS<Item, CriticaMensageriaTO> retorno = mapper.readValue(json, tipo);

		assertTrue(retorno.getStatus());
		assertEquals(2, retorno.getData().size());
		assertEquals("b", retorno.getData().get(1).nome);
		assertEquals("Rodape", retorno.getMensagem());
		assertEquals("<b>Aviso</b>", retorno.getDataAlerta());
		// request_timestamp 0 comes back from getDtRetorno as the epoch Date.
		assertEquals(0L, retorno.getDtRetorno().getTime());
		assertTrue(retorno.getCriticaList().isEmpty());
	}

	@Test
	public void mensageriaComCritica() throws Exception {
		String json = "{\"status\":false,\"critical\":[{\"cod\":\"12\",\"descricao\":\"Boleto indisponivel\",\"origem\":\"ws\"}]}";
		JavaType tipo = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, Item.class, CriticaMensageriaTO.class);
		RetornoMensageriaWS<Item, CriticaMensageriaTO> retorno = mapper.readValue(json, tipo);

		assertFalse(retorno.getStatus());
		// When data is absent it stays null, not empty. The critique list is still read with
		// status false.
		assertNull(retorno.getData());
		assertEquals(1, retorno.getCriticaList().size());
		assertEquals("12", retorno.getCriticaList().get(0).getCod());
		assertEquals("Boleto indisponivel", retorno.getCriticaList().get(0).getDescricao());
	}

	@Test
	public void listaComCriticaGenericaPeloJacksonEPeloGson() throws Exception {
		String json = "{\"status\":false,\"mensagem\":\"m\",\"critical\":[{\"COD\":\"1\",\"DESC\":\"Login invalido\"}]}";
		// The anonymous TypeReference subclass carries the full generic type to Jackson.
		RetornoListaComCriticaGenericWS<Item, CriticaTO> jackson = mapper.readValue(json,
				new TypeReference<RetornoListaComCriticaGenericWS<Item, CriticaTO>>() {
				});
		assertFalse(jackson.getStatus());
		// CriticaTO joins COD and DESC as "cod - desc", giving "1 - Login invalido".
		assertEquals("1 - Login invalido", jackson.getCriticaList().get(0).getDescricao());
		assertEquals("m", jackson.getMensagem());

		String jsonOk = "{\"status\":true,\"data\":[{\"nome\":\"SP\"}]}";
		RetornoListaComCriticaGenericWS<Item, CriticaTO> gson = new Gson().fromJson(jsonOk,
				new TypeToken<RetornoListaComCriticaGenericWS<Item, CriticaTO>>() {
				}.getType());
		assertTrue(gson.getStatus());
		assertEquals("SP", gson.getData().get(0).nome);
		// Read through Gson with no critical key, this wrapper's critique list is null rather than
		// empty.
		assertNull(gson.getCriticaList());
	}

	@Test
	public void listaDoAgendamento() throws Exception {
		String json = "{\"STATUS\":true,\"REGISTROS\":[{\"nome\":\"Dr. A\"}],\"ALERTA\":[{\"COD\":\"9\",\"DESC\":\"Chegue 15 min antes\"}]}";
		RetornoListaWS<Item> retorno = mapper.readValue(json, new TypeReference<RetornoListaWS<Item>>() {
		});
		assertTrue(retorno.getStatus());
		assertEquals("Dr. A", retorno.getRegistros().get(0).nome);
		// The alert keeps DESC alone, "Chegue 15 min antes", with no code prefix, unlike a
		// critique.
		assertEquals("Chegue 15 min antes", retorno.getAlertaList().get(0).getDescricao());
		// With Jackson, an absent CRITICA gives an empty list, and the absent ALERTA in the second
		// reply does the same.
		assertTrue(retorno.getCriticaList().isEmpty());

		String comCritica = "{\"STATUS\":false,\"CRITICA\":[{\"COD\":\"3\",\"DESC\":\"Sem horarios\"}]}";
		RetornoListaWS<Item> falha = mapper.readValue(comCritica, new TypeReference<RetornoListaWS<Item>>() {
		});
		assertFalse(falha.getStatus());
		assertEquals("3 - Sem horarios", falha.getCriticaList().get(0).getDescricao());
		List<AlertaTO> alertas = falha.getAlertaList();
		assertTrue(alertas.isEmpty());
	}

	@Test
	public void listaComCritica() throws Exception {
		String json = "{\"status\":false,\"critical\":[{\"COD\":\"2\",\"DESC\":\"Reembolso nao encontrado\"}]}";
		// RetornoListaComCriticaWS takes only the element type; its critique entries read COD and
		// DESC like CriticaTO.
		JavaType tipo = mapper.getTypeFactory().constructParametricType(RetornoListaComCriticaWS.class, Item.class);
		RetornoListaComCriticaWS<Item> retorno = mapper.readValue(json, tipo);
		assertFalse(retorno.getStatus());
		assertEquals("2 - Reembolso nao encontrado", retorno.getCriticaList().get(0).getDescricao());

		RetornoListaComCriticaWS<Item> ok = mapper.readValue("{\"status\":true,\"data\":[{\"nome\":\"x\"}]}", tipo);
		assertEquals("x", ok.getData().get(0).nome);
	}

	@Test
	public void semListaComObjetoUnico() throws Exception {
		// In this wrapper, data is a single object, not an array.
		String json = "{\"status\":true,\"data\":{\"nome\":\"termo\"}}";
		JavaType tipo = mapper.getTypeFactory().constructParametricType(RetornoSemListaGenericWS.class, Item.class, CriticaMensageriaTO.class);
		RetornoSemListaGenericWS<Item, CriticaMensageriaTO> retorno = mapper.readValue(json, tipo);
		assertTrue(retorno.getStatus());
		assertEquals("termo", retorno.getData().nome);

		// With String as the critique type, critical is read as a list of plain texts.
		RetornoSemListaGenericWS<List<Map<String, String>>, String> gson = new Gson().fromJson(
				"{\"status\":false,\"critical\":[\"Servico fora do ar\"]}",
				new TypeToken<RetornoSemListaGenericWS<List<Map<String, String>>, String>>() {
				}.getType());
		assertFalse(gson.getStatus());
		assertEquals("Servico fora do ar", gson.getCriticaList().get(0));
	}

	@Test
	public void semListaDaTeleconsultaPeloGson() {
		// message and mensagem are separate keys with separate getters, and both are filled.
		String json = "{\"status\":true,\"message\":\"Avaliação registrada\",\"mensagem\":\"ok\",\"data\":{\"nome\":\"agenda\"}}";
		RetornoSemListaGenericaCriticaWS<Item, String> retorno = new Gson().fromJson(json,
				new TypeToken<RetornoSemListaGenericaCriticaWS<Item, String>>() {
				}.getType());
		assertTrue(retorno.getStatus());
		assertEquals("Avaliação registrada", retorno.getMessage());
		assertEquals("ok", retorno.getMensagem());
		assertEquals("agenda", retorno.getData().nome);
	}
}
