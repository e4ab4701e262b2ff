package br.com.lannevio.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that fetch a response body over HTTP and copy JSON values into objects by
 * matching field names.
 */
public class JSONUtils {

	// ---
	// Carrega uma Collection<Object> a partir da url passada
	// ---
	public static <E> ArrayList<E> loadJsonFile2Obj(String url, Class<E> objClass, String jsonArray) throws ClientProtocolException, IOException, JSONException, IllegalArgumentException, IllegalAccessException, ClassNotFoundException, InstantiationException {
		ArrayList<E> list = new ArrayList<E>();
		// The response is fetched with GET, and the whole body must be one JSON object holding an
		// array under the key jsonArray; any other shape throws JSONException.
		String res = requestHttp(url);
		// ativa JSONObject
		JSONObject root = new JSONObject(res);
		// Obtem o JSONArray
		JSONArray arr = root.getJSONArray(jsonArray);
		// varre os elementos do json
		for (int i = 0; i < arr.length(); i++) {
			// Every array element must be an object, so an element that is a bare number or string
			// makes getJSONObject throw.
			JSONObject json_data = arr.getJSONObject(i);
			// Cria novo objeto do tipo passado em runtime
			Object obj = Class.forName(objClass.getName()).newInstance();
			// seta propriedades e valores pelo JSONObject
			parseJsonObjectToObject(json_data, obj);
			// The cast is unchecked, but the instance was created from objClass itself, so the
			// element type matches E.
			list.add((E) obj);
		}
		return list;
	}

	// ---
	// Obtem JSONObject a partir de uma url
	// ---
	public static JSONObject getJSONfromURL(String url) throws JSONException, ClientProtocolException, IOException {
		// This String overload sends a GET request, while the URI overload below sends an empty
		// POST.
		String res = requestHttp(url);
		// ativa JSONObject
		return new JSONObject(res);
	}

	// ---
	// Obtem JSONObject a partir de uma url
	// ---
	public static JSONObject getJSONfromURL(URI uri) throws JSONException, ClientProtocolException, IOException {
		String res = requestHttp(uri);
		// ativa JSONObject
		return new JSONObject(res);
	}

	// ---
	// Percorre as propriedades do objeto e chama o metodo para setar o valor
	// ---
	public static void parseJsonObjectToObject(JSONObject json_data, Object obj) throws IllegalArgumentException, IllegalAccessException, JSONException {
		// loop nos campos a partir da classe retornada
		for (Field f : obj.getClass().getDeclaredFields()) {
			// Keys that are absent or hold JSON null are skipped, so those fields keep whatever
			// value the constructor gave them.
			if (json_data.has(f.getName()) && !json_data.isNull(f.getName())) {
				setFieldValue(f, obj, json_data);
			}
		}
	}
	/**
	 * This sends a POST with no body, even though the caller only wants to read the response.
	 */
	public static String requestHttp(URI uri) throws ClientProtocolException, IOException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(uri);
		HttpResponse response;
		InputStream inputStream = null;
		// Realiza a chamada a url e obtem o retorno em formato string
		response = httpclient.execute(httppost);
		HttpEntity entity = response.getEntity();
		inputStream = entity.getContent();
		// The body is decoded as UTF-8 no matter what charset the response declares.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			// Lines are joined with "\n", so CRLF line endings come back as LF and the result
			// always ends with a newline, unless the body was empty.
			sb.append(line + "\n");
		}
		// The stream is closed only when reading succeeds; if readLine throws, it stays open.
		inputStream.close();
		return sb.toString();
	}

	public static String requestHttp(URI uri, Map<String, String> parameters) throws ClientProtocolException, IOException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(uri);
		HttpResponse response;
		InputStream inputStream = null;

		// Monta os parametros enviados no corpo do POST
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// A null parameters map throws NullPointerException here before any request goes out.
		for (Entry<String, String> entry : parameters.entrySet()) {
			nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		// Realiza a chamada a url e obtem o retorno em formato string
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		response = httpclient.execute(httppost);
		HttpEntity entity = response.getEntity();
		inputStream = entity.getContent();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		inputStream.close();
		return sb.toString();
	}

	public static String requestHttp(String url) throws ClientProtocolException, IOException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		HttpResponse response;
		InputStream inputStream = null;
		// Realiza a chamada a url e obtem o retorno em formato string
		response = httpclient.execute(httpget);
		HttpEntity entity = response.getEntity();
		inputStream = entity.getContent();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		inputStream.close();
		return sb.toString();

	}

	// ---
	// Seta o valor retornado baseado no tipo declarado no field
	// ---
	private static void setFieldValue(Field field, Object obj, JSONObject json_data) throws IllegalArgumentException, IllegalAccessException, JSONException {
		// Only String and the primitives int, long, double and boolean are set. Boxed types,
		// nested objects and arrays are silently ignored.
		Class<?> fieldType = field.getType();
		// setAccessible lets the code write private fields of the target class.
		field.setAccessible(true);
		if (fieldType == String.class) {
			// A type mismatch, such as text in an int field, throws JSONException and aborts the
			// whole list in loadJsonFile2Obj.
			field.set(obj, json_data.getString(field.getName()));
		} else if (fieldType == int.class) {
			field.set(obj, json_data.getInt(field.getName()));
		} else if (fieldType == long.class) {
			field.set(obj, json_data.getLong(field.getName()));
		} else if (fieldType == double.class) {
			field.set(obj, json_data.getDouble(field.getName()));
		} else if (fieldType == boolean.class) {
			field.set(obj, json_data.getBoolean(field.getName()));
		}
	}
}
