// Stand-in for the operator's web services (the real ones can't be had here): an HTTPS server on
// 127.0.0.1:443 and an HTTP server on 127.0.0.1:80, started inside the JVM of the tests and of the
// start runner. The app's fixed host names reach it through JVM options only (see
// stubs/webservices/README.md): -Djdk.net.hosts.file=stubs/webservices/hosts and
// -Djavax.net.ssl.trustStore=stubs/webservices/truststore.p12.
// A request's route is "host/path" (no query), e.g. "config.service.example/cms/banners". It is
// answered, the method-specific key "POST host/path" before the plain one:
//   1. by what answer(route, body) set (a test, or an entry of ROUTES keeping what the app created);
//   2. by ROUTES, the table of answers worked out from the request;
//      an entry "METHOD host/folder/" also answers the other names under that folder (an object store's keys);
//   3. by the seed file data/<host>/<path>.json (leading "//" lines are its description, not sent);
//   otherwise with 404 and an empty body.
// Every request is kept in memory: received(route) gives what the app sent, reset() forgets it.
package webservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {

	/** This folder; the JVM's working directory is the project's. */
	public static final Path DIR = Paths.get(System.getProperty("webservices.dir", "stubs/webservices"));
	/** Password of server.p12 and truststore.p12. */
	public static final String PASSWORD = "standin";
	/** Key under which received(route) gives a request's raw body, beside its parameters. */
	public static final String BODY = "(body)";

	/** A request as the app sent it: query and form fields in params, the raw body apart. */
	public static final class Request {
		public final String method;
		public final String route;
		public final Map<String, String> params;
		public final String body;

		Request(String method, String route, Map<String, String> params, String body) {
			this.method = method;
			this.route = route;
			this.params = params;
			this.body = body;
		}
	}

	/** Answers worked out from the request, by "METHOD host/path" or "host/path"; null answers 404. */
	static final Map<String, Function<Request, String>> ROUTES = new HashMap<>();

	static {
		// Scheduling (consulta.*): one address whose ?route=webservice/routing/<service> names the service;
		// each service is answered and kept as its own route, ".../agendamento/webservice/routing/<service>".
		ROUTES.put("config.service.example/agendamento/", request -> {
			Request servico = new Request(request.method, request.route + request.params.get("route"), request.params, request.body);
			StandIn.received.computeIfAbsent(servico.route, k -> new CopyOnWriteArrayList<>()).add(servico);
			try {
				return answerFor(servico);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		Agendamentos.rotas(ROUTES);
		Arquivos.rotas(ROUTES);
		Coparticipacoes.rotas(ROUTES);
		Logins.rotas(ROUTES);
		Noticias.rotas(ROUTES);
		Reembolsos.rotas(ROUTES);
		Solicitacoes.rotas(ROUTES);
		Telecare.rotas(ROUTES);
	}

	private static final Map<String, Optional<String>> answers = new ConcurrentHashMap<>();
	private static final Map<String, List<Request>> received = new ConcurrentHashMap<>();
	private static boolean started;

	/**
	 * The copy of this class that the system class loader holds. A Robolectric sandbox loads a copy
	 * of its own; every call goes to the system one, so one server and one memory serve the JVM.
	 */
	private static final Class<?> HOME = home();

	private StandIn() {
	}

	/** Starts the two servers, once per JVM. */
	public static synchronized void start() {
		if (HOME != StandIn.class) {
			call("start", new Class<?>[0]);
			return;
		}
		if (started) {
			return;
		}
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(DIR.resolve("server.p12"))) {
				keyStore.load(in, PASSWORD.toCharArray());
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(keyStore, PASSWORD.toCharArray());
			// The TLS of the first provider, the one the app's client gets too. The tests run with
			// -Drobolectric.conscryptMode=OFF, so that is the JDK's: with Robolectric's Conscrypt put
			// first, the JDK's TLS fails to set itself up. createSSLEngine sets it up now.
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keys.getKeyManagers(), null, null);
			tls.createSSLEngine();
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			for (HttpServer server : List.of(https, http)) {
				server.createContext("/", StandIn::handle);
				server.setExecutor(Executors.newCachedThreadPool(task -> {
					Thread thread = new Thread(task, "stand-in web services");
					thread.setDaemon(true);
					// Its own report: the test runtime's default handler may not print it.
					thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
					return thread;
				}));
				server.start();
			}
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in web services: " + e, e);
		}
	}

	/** Sets the answer of a route ("host/path" or "METHOD host/path"); a null body makes it answer 404. */
	public static void answer(String route, String body) {
		if (HOME != StandIn.class) {
			call("answer", new Class<?>[] {String.class, String.class}, route, body);
			return;
		}
		answers.put(route, Optional.ofNullable(body));
	}

	/** What the app sent to a route ("host/path"), oldest first: its parameters, the raw body under BODY. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> received(String route) {
		if (HOME != StandIn.class) {
			return (List<Map<String, String>>) call("received", new Class<?>[] {String.class}, route);
		}
		List<Map<String, String>> list = new ArrayList<>();
		for (Request request : received.getOrDefault(route, Collections.emptyList())) {
			Map<String, String> sent = new LinkedHashMap<>(request.params);
			sent.put(BODY, request.body);
			list.add(sent);
		}
		return list;
	}

	/** Back to the seed data: forgets the answers set and the requests received. */
	public static void reset() {
		if (HOME != StandIn.class) {
			call("reset", new Class<?>[0]);
			return;
		}
		answers.clear();
		received.clear();
	}

	/** The seed answer of a route, data/<route>.json less its leading "//" lines; null when there is none. */
	public static String data(String route) throws IOException {
		Path file = DIR.resolve("data").resolve(route + ".json");
		if (!Files.isRegularFile(file)) {
			return null;
		}
		return Files.readString(file).replaceFirst("^(\\s*//[^\\n]*\\n)+", "");
	}

	private static String answerFor(Request request) throws IOException {
		List<String> keys = List.of(request.method + " " + request.route, request.route);
		for (String key : keys) {
			Optional<String> set = answers.get(key);
			if (set != null) {
				return set.orElse(null);
			}
		}
		for (String key : keys) {
			Function<Request, String> route = ROUTES.get(key);
			if (route != null) {
				return route.apply(request);
			}
		}
		// New names under a folder (an object store's keys): "METHOD host/folder/" answers them all.
		Function<Request, String> pasta = ROUTES.get(request.method + " " + request.route.substring(0, request.route.lastIndexOf('/') + 1));
		if (pasta != null) {
			return pasta.apply(request);
		}
		return data(request.route);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try (exchange) {
			String host = exchange.getRequestHeaders().getFirst("Host");
			host = host == null ? "127.0.0.1" : host.replaceFirst(":\\d+$", "");
			String route = host + exchange.getRequestURI().getPath();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> params = new LinkedHashMap<>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			// A form's fields; not a JSON or multipart body, nor a file PUT to an object store.
			if (!type.contains("json") && !type.contains("multipart") && !body.trim().startsWith("{") && !body.trim().startsWith("[") && !"PUT".equals(exchange.getRequestMethod())) {
				parse(body, params);
			}
			Request request = new Request(exchange.getRequestMethod(), route, params, body);
			received.computeIfAbsent(route, k -> new CopyOnWriteArrayList<>()).add(request);
			String answer = answerFor(request);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
			// A 404 still carries an (empty) body, as a web server's would: length 0 is sent chunked.
			exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
			exchange.getResponseBody().write(bytes);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw e;
		}
	}

	private static void parse(String encoded, Map<String, String> params) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static Class<?> home() {
		try {
			return Class.forName(StandIn.class.getName(), true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			return StandIn.class;
		}
	}

	private static Object call(String name, Class<?>[] types, Object... args) {
		try {
			return HOME.getMethod(name, types).invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
