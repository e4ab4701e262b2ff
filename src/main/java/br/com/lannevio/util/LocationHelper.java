package br.com.lannevio.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {
	private static final String		TAG						= "LocationHelper";
	/**
	 * 1000 * 60 * 2 = 120000 ms.
	 */
	private static final int		TWO_MINUTES				= 1000 * 60 * 2;														// 2
																																	// minutos
	public static final Locale		LOCALE_BRASIL			= new Locale("pt", "BR");

	/**
	 * This field is static and so shared by every LocationHelper instance, and it is written from
	 * the worker threads without synchronization.
	 */
	private static Location			currentLocation;
	private int		timeoutSeconds	= 10;
	/**
	 * The lock is taken on the Boolean object held in finded. Because assigning true swaps in a
	 * different object, later threads can lock a different monitor.
	 */
	private Boolean finded = false;

	public void getCurrentLocationNew(Context context, final OnLocationFinish locationFinish) {

		// Verifica se os dados anteriores são válidos
		if (currentLocation != null && new Date().getTime() - currentLocation.getTime() <= TWO_MINUTES) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					locationFinish.OnLocationFinished(currentLocation);
				}
			}).start();
		} else {
			startService(context, locationFinish);
		}

	}

	/**
	 * One worker thread is started per enabled provider, GPS and network. Whichever reports a
	 * better fix first calls beforeOnLocationFinished, and beforeOnLocationNotFound is called only
	 * after all of them have timed out without a fix.
	 */
	private void startService(final Context context, final OnLocationFinish locationFinish) {
		final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = new ArrayList<String>();

		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			providers.add(LocationManager.GPS_PROVIDER);
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			providers.add(LocationManager.NETWORK_PROVIDER);

		// With no providers enabled, only beforeOnLocationNotAvailable is called.
		if (providers.isEmpty()) {
			if (locationFinish != null)
				locationFinish.beforeOnLocationNotAvailable();
		} else {

			final Map<String, Boolean> finishedByProvider = new HashMap<String, Boolean>(providers.size());
			for (String provider : providers) {
				Log.i(TAG, "Habilitado: " + provider);
				finishedByProvider.put(provider, false);
			}

			// Com providers validos
			for (final String provider : providers) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Looper.prepare gives the thread a message queue; Looper.loop below runs
						// it for the timeout, so the listener's callbacks arrive on this thread.
						Looper.prepare();
						if (provider != null) {
							if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
								// Without either location permission, the thread marks its
								// provider finished and returns, calling beforeOnLocationNotFound
								// once every provider is done.
								synchronized (finishedByProvider) {
									finishedByProvider.put(provider, true);
									if (!finded && locationFinish != null && !finishedByProvider.containsValue(false))
										locationFinish.beforeOnLocationNotFound();
								}
								return;
							}
							Location loc = locationManager.getLastKnownLocation(provider);
							if (loc != null) {
								if (isBetterLocation(loc)) {
									synchronized (finded) {
										if (!finded) {
											Log.i(TAG, "Já existe e é bom: " + provider);
											currentLocation = loc;
											// Verifica se não foi encontrado e en
											// tão executa
											// a função do objeto
											if (locationFinish != null) {
												finded = true;
												locationFinish.beforeOnLocationFinished(currentLocation);
											}
										}
									}
								}
							}
						}

						LocationListener locationListener = new LocationListener() {
							public void onLocationChanged(Location location) {
								Log.i(TAG, "Encontrado: " + provider);
								if (location != null) {
									// Verifica se a
									// localização
									// é melhor que
									// o anterior
									if (isBetterLocation(location)) {
										currentLocation = location;
										// Avisa o
										// objeto que
										// a localizacao
										// foi
										// encontrada
										if (locationFinish != null) {
											// This path sets finded without the guard used above,
											// so both providers may report a location.
											finded = true;
											locationFinish.beforeOnLocationFinished(currentLocation);
										}
									}
								}
								// Remove a atualizar da localizacao
								locationManager.removeUpdates(this);
								// Marca este provider como finalizado
								finishedByProvider.put(provider, true);
							}

							public void onStatusChanged(String provider, int status, Bundle extras) {
							}

							public void onProviderEnabled(String provider) {
								Log.i(TAG, "Habilitado: " + provider);
							}

							public void onProviderDisabled(String provider) {
								Log.i(TAG, "Desabilitado: " + provider);
								locationManager.removeUpdates(this);
							}
						};

						// Solicita a localizacao atual atraves do provider
						// passado como parametro
						locationManager.requestLocationUpdates(provider, 1000, 5.0f, locationListener);
						// Roda o looper desta thread por x segundos
						// The wait always runs the full timeout, even after a fix has been
						// found. For example, the default of 10 gives a 10000 ms wait.
						final Looper looper = Looper.myLooper();
						new Handler(looper).postDelayed(new Runnable() {
							@Override
							public void run() {
								looper.quit();
							}
						}, timeoutSeconds * 1000);
						Looper.loop();
						// remove as atualizacoes de localizacao
						locationManager.removeUpdates(locationListener);
						Log.i(TAG, "Finalizando: " + provider);
						// The check of every provider is done under the map's lock, so only the
						// last thread to finish sees them all done.
						synchronized (finishedByProvider) {
							// adiciona que este provider de localizacao acabou
							finishedByProvider.put(provider, true);
							// Se a localizacao nao foi encontrada, chama metodo para a tela
							// informando o fato
							if (!finded) {
								if (locationFinish != null) {
									// Verifica se todos os providers ja finalizaram
									boolean acabou = true;
									for (Entry<String, Boolean> finished : finishedByProvider.entrySet()) {
										if (!finished.getValue()) {
											acabou = false;
											break;
										}
									}
									if (acabou) {
										Log.i(TAG, "Nenhum encontrado");
										locationFinish.beforeOnLocationNotFound();
									} else
										Log.i(TAG, "Alguém ainda está pesquisando...");
								}
							}
						}
					}
				}).start();
			}
		}
	}

	/** Determines whether one Location reading is better than the current Location fix **/
	protected static boolean isBetterLocation(Location location) {
		// verifica se atual nao eh null
		if (currentLocation == null)
			return true;

		// verifica se o novo eh mais recente ou mais antigo
		final long timeDelta = location.getTime() - currentLocation.getTime();
		// A reading newer by more than two minutes wins no matter how accurate it is; one older by
		// more than two minutes loses.
		final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		final boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		final boolean isNewer = timeDelta > 0;

		/*
		 * Se o novo eh significativamente mais recente, o atual esta obsoleto e o novo eh melhor
		 */
		if (isSignificantlyNewer) {
			return true;
			/* Se o novo tem um tempo significativo a menos, o anterior eh melhor que o novo */
		} else if (isSignificantlyOlder) {
			return false;
		}

		// Verifica a precisao relativa entre localizacao nova e anterior
		final int accuracyDelta = (int) (location.getAccuracy() - currentLocation.getAccuracy());
		final boolean isLessAccurate = accuracyDelta > 0;
		final boolean isMoreAccurate = accuracyDelta < 0;
		final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Verifica se a localizacao nova eh de um mesmo provider
		final boolean isFromSameProvider = isSameProvider(location.getProvider(), currentLocation.getProvider());

		// Determina se a localizacao nova eh a melhor baseado na combinacao
		// de precisao e novidade.
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			return true;
		}
		return false;
	}

	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	public static Integer getDistanceBetween(Location loc1, String lat, String lng) {
		if (loc1 != null) {
			// Index 0 of the result is the distance in meters; the larger array size leaves room
			// for the bearings.
			float[] dist = new float[4];
			// The strings may use a decimal comma, as in "-23,5" → -23.5. A null or non-numeric
			// string throws.
			Location.distanceBetween(loc1.getLatitude(), loc1.getLongitude(), Double.parseDouble(lat.replace(",", ".")), Double.parseDouble(lng.replace(",", ".")), dist);
			// The distance is rounded to whole km with a minimum of 1. For example, 300 m → 0 → 1,
			// and 2600 m → 3.
			float distKm = Math.round(dist[0] / 1000f);
			distKm = distKm > 0 ? distKm : 1;
			return (int) distKm;
		} else {
			return null;
		}
	}

	public static Integer getDistanceBetween(Location loc1, double lat, double lng) {
		if (loc1 != null) {
			float[] dist = new float[4];
			Location.distanceBetween(loc1.getLatitude(), loc1.getLongitude(), lat, lng, dist);
			float distKm = Math.round(dist[0] / (float) 1000);
			distKm = distKm > 0 ? distKm : 1;
			return (int) distKm;
		} else {
			return null;
		}
	}

	public static Float getDistanceBetweenInKm(Location loc1, double lat, double lng) {
		if (loc1 != null) {
			float[] dist = new float[4];
			Location.distanceBetween(loc1.getLatitude(), loc1.getLongitude(), lat, lng, dist);
			// Unlike the methods above, this one returns the exact km without rounding or a
			// minimum. For example, 300 m → 0.3.
			return dist[0] / (float) 1000;
		} else {
			return null;
		}
	}

	public static List<Address> getFromLocation(double lat, double lng, int maxResults, Context context) {

		new CustomizacaoCliente(context);

		String GEOCODING_WEB_SERVICE_URL = "https://maps.googleapis.com/maps/api/geocode/json";

		Map<String, String> parameters = new HashMap<String, String>();
		// Locale.ENGLISH forces a dot as the decimal separator. Under pt-BR, %f would produce
		// commas and break the "lat,lng" pair.
		parameters.put("latlng", String.format(Locale.ENGLISH, "%1$f,%2$f", lat, lng));
		parameters.put("sensor", "true");
		// This sends the country code, such as "BR", as the language parameter.
		parameters.put("language", Locale.getDefault().getCountry());

		parameters.put("key", "CHAVE_DESABILITADA_NAO_UTILIZAR");


		List<Address> addressToReturn = new ArrayList<>();
		try {
			RequestHelper requestHelper = new RequestHelper(context);

			String response = requestHelper.get("LocationHelper", GEOCODING_WEB_SERVICE_URL, parameters);

			JSONObject geocodeResponse = new JSONObject(response);

			// Any status other than OK returns an empty list. Failures are also logged and return
			// the list built so far.
			if ("OK".equalsIgnoreCase(geocodeResponse.getString("status"))) {
				JSONArray results = geocodeResponse.getJSONArray("results");

				for (int i = 0; i < results.length(); i++) {
					JSONObject result = results.getJSONObject(i);
					String indiStart = result.getString("formatted_address");

					// The maxResults parameter is ignored; every result is returned.
					Address addr = new Address(new Locale("pt", "BR"));
					addr.setAddressLine(0, indiStart);
					addressToReturn.add(addr);
				}
			}
		} catch (ClientProtocolException e) {
			Log.e(LocationHelper.class.getName(), "Error calling Google geocode webservice.", e);
		} catch (IOException e) {
			Log.e(LocationHelper.class.getName(), "Error calling Google geocode webservice.", e);
		} catch (JSONException e) {
			Log.e(LocationHelper.class.getName(), "Error parsing Google geocode webservice response.", e);
		}

		return addressToReturn;
	}

	public static Location getFromLocation(String rua, String cidade, Context context) {

		new CustomizacaoCliente(context);

		String GEOCODING_WEB_SERVICE_URL = "https://maps.google.com/maps/api/geocode/json";
		Location addressToReturn = null;
		try {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("address", rua);
			parameters.put("sensor", "true");
			parameters.put("language", Locale.getDefault().getCountry());
			parameters.put("region", "br");

			parameters.put("key", "CHAVE_DESABILITADA_NAO_UTILIZAR");


			RequestHelper requestHelper = new RequestHelper(context);
			String response = requestHelper.get("LocationHelper", GEOCODING_WEB_SERVICE_URL, parameters);

			// Only the first geocoding result is used. path() returns missing nodes instead of
			// null, so an empty results array simply leaves cidadeValida false.
			JsonNode geocodeResponse = new ObjectMapper().readTree(response);

			if ("OK".equalsIgnoreCase(geocodeResponse.path("status").asText())) {
				JsonNode results = geocodeResponse.path("results");

				// Verifica se a cidade trazida do google é igual a passada como parametro (cidadeProvider)
				Boolean cidadeValida = false;
				for (int i = 0; i < results.path(0).path("address_components").size(); i++) {
					JsonNode result = results.path(0).path("address_components").get(i);
					// Only the first type of each component is checked against locality and the
					// state or municipality levels.
					String type = result.path("types").path(0).asText();
					// A null cidade never matches, so the method then returns null.
					if ("locality".equalsIgnoreCase(type) || "administrative_area_level_2".equalsIgnoreCase(type) || "administrative_area_level_1".equalsIgnoreCase(type)) {
						if (cidade != null && comparaNomes(cidade, result.path("long_name").asText())) {
							cidadeValida = true;
							break;
						}
					}
				}

				// Se a cidade é a mesma monta objeto Location
				if (cidadeValida) {
					addressToReturn = new Location("google");
					JsonNode geometry = results.path(0).path("geometry");
					// A missing lat or lng becomes the text "", which makes parseDouble throw
					// NumberFormatException. That exception is not caught here.
					addressToReturn.setLatitude(Double.parseDouble(geometry.path("location").path("lat").asText()));
					addressToReturn.setLongitude(Double.parseDouble(geometry.path("location").path("lng").asText()));
				}
			}
		} catch (ClientProtocolException e) {
			LogHelper.log(e);
			Log.e(LocationHelper.class.getName(), "Error calling Google geocode webservice.", e);
		} catch (IOException e) {
			LogHelper.log(e);
			Log.e(LocationHelper.class.getName(), "Error calling Google geocode webservice.", e);
		}

		return addressToReturn;
	}

	/**
	 * The names match when they are equal after apostrophes become spaces, accents are removed and
	 * case is ignored. For example, "D'Oeste" matches "d oeste".
	 */
	private static boolean comparaNomes(String cidadeProvider, String cidadeGoogle) {

		// Retira apóstrofo das palavras pois variam de formato
		cidadeProvider = cidadeProvider.replace("'", " ");
		cidadeGoogle = cidadeGoogle.replace("'", " ");

		// Retira acentos das palavras pois variam de formato
		return StringHelper.retirarAcentos(cidadeProvider).equalsIgnoreCase(StringHelper.retirarAcentos(cidadeGoogle));
	}

	public int getTimeoutSeconds() {
		return timeoutSeconds;
	}

	public void setTimeoutSeconds(int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}

	/**
	 * The coordinates are joined with Double.toString, so they always use a dot whatever the
	 * locale. No API key is added.
	 */
	public static String getDirectionsUrl(LatLng origin, LatLng dest) {
		// Origin of route
		String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
		// Destination of route
		String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
		// Sensor disabled
		String sensor = "sensor=false";
		// Building the parameters to the web service
		String parameters = str_origin + "&" + str_dest + "&" + sensor;
		// Output format
		String output = "json";
		// Building the url to the web service
		String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;
		return url;
	}
}
