/*
 * parse walks routes, then legs, then steps, and sends each step's encoded polyline through
 * decodePoly. The points are flattened, in order, into one list of lat/lng string maps per route.
 */
package br.com.lannevio.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Le a resposta da API Directions do Google: para cada rota, os pontos (mapas com "lat" e "lng")
 * das polylines de todos os passos, em ordem.
 */
public class DirectionsJSONParser {

	/**
	 * A missing routes, legs, steps or polyline key makes org.json throw JSONException, so one
	 * malformed step loses the whole result. An empty routes array gives an empty list.
	 */
	public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
		List<List<HashMap<String, String>>> rotas = new ArrayList<List<HashMap<String, String>>>();
		JSONArray jRoutes = jObject.getJSONArray("routes");
		for (int i = 0; i < jRoutes.length(); i++) {
			List<HashMap<String, String>> caminho = new ArrayList<HashMap<String, String>>();
			JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
			for (int j = 0; j < jLegs.length(); j++) {
				JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
				for (int k = 0; k < jSteps.length(); k++) {
					String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
					for (double[] ponto : decodePoly(polyline)) {
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("lat", Double.toString(ponto[0]));
						hm.put("lng", Double.toString(ponto[1]));
						caminho.add(hm);
					}
				}
			}
			rotas.add(caminho);
		}
		return rotas;
	}

	/**
	 * Decodifica uma polyline codificada (algoritmo do Google) em pares {lat, lng}.
	 */
	static List<double[]> decodePoly(String encoded) {
		List<double[]> pontos = new ArrayList<double[]>();
		int index = 0;
		int lat = 0;
		int lng = 0;
		while (index < encoded.length()) {
			int b;
			int shift = 0;
			int result = 0;
			do {
				// Each character minus 63 carries 5 value bits. If 0x20 is set, another chunk
				// follows, and the chunks fill result starting from the low bits.
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The low bit marks a negative delta: result 3 gives ~1 = -2, and result 4 gives 2.
			// The delta is added to a running total because each point is relative to the previous
			// one.
			lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

			// The totals are in units of 1e-5 degrees, so 2345678 becomes 23.45678.
			pontos.add(new double[]{lat / 1E5, lng / 1E5});
		}
		return pontos;
	}
}
