/*
 * Starts the JDK HttpServer on a free loopback port with an echo handler at /eco. Each assertion
 * then compares the exact method, query, header and body that HttpHelper and PostHelper sent. A
 * missing query or header is echoed as the text null, and a missing body as nothing.
 */
package br.com.zalvelio.common.net;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import br.com.zalvelio.common.io.IOUtils;

public class HttpHelperTest {

	private HttpServer servidor;

	private String url;

	/** O servidor devolve metodo, query, cabecalho X-Teste e corpo recebidos. */
	@Before
	public void iniciar() throws Exception {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/eco", troca -> {
			String corpo = IOUtils.toString(troca.getRequestBody(), "UTF-8");
			byte[] resposta = (troca.getRequestMethod() + "|" + troca.getRequestURI().getRawQuery() + "|" + troca.getRequestHeaders().getFirst("X-Teste") + "|" + corpo)
					.getBytes(StandardCharsets.UTF_8);
			troca.sendResponseHeaders(200, resposta.length);
			try (OutputStream os = troca.getResponseBody()) {
				os.write(resposta);
			}
		});
		servidor.start();
		url = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/eco";
	}

	@After
	public void parar() {
		servidor.stop(0);
	}

	@Test
	public void httpHelperFazGetEPost() throws Exception {
		// LinkedHashMap keeps insertion order, which the expected strings depend on. The null
		// "vazio" entry is left out of every encoded form.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("nome", "José da Silva");
		params.put("vazio", null);
		params.put("id", "7");

		assertEquals("GET|a=1|null|", HttpHelper.doGet(url + "?a=1", "UTF-8"));
		// é is sent as its UTF-8 bytes %C3%A9 and spaces as +. requestHttpGet's result ends in a
		// newline the server never sent, while doGet's does not.
		assertEquals("GET|nome=Jos%C3%A9+da+Silva&id=7|h|\n", HttpHelper.requestHttpGet(url, params, Collections.singletonMap("X-Teste", "h")));
		// doPost sends the same encoded pairs as the request body, so the query echoes as null.
		assertEquals("POST|null|h|nome=Jos%C3%A9+da+Silva&id=7", HttpHelper.doPost(url, params, Collections.singletonMap("X-Teste", "h")));
	}

	@Test
	public void postHelperEnviaFormularioECorpo() throws Exception {
		// With no extra headers, X-Teste echoes as null. post sends the JSON text unchanged as the
		// body.
		assertEquals("POST|null|null|cidade=S%C3%A3o+Paulo", PostHelper.doPost(url, Collections.singletonMap("cidade", "São Paulo")));
		assertEquals("POST|null|h|{\"a\":1}", PostHelper.post(url, "{\"a\":1}", Collections.singletonMap("X-Teste", "h")));
	}
}
