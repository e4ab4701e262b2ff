/*
 * Shows one provider on a map screen. The activity checks Google Play services and, on a first
 * start, adds MapaFrag with the intent extras as its arguments. MapaFrag reads a PrestadorTO,
 * fills the name, address and phone labels, and adds a map fragment given the provider's
 * coordinates. It also fetches the current location to show the distance in km. The route menu
 * item fetches the location again and opens the Google Maps app from there to the provider. When
 * that app is missing, it runs Processo to download directions and draw them on the map. The
 * location callbacks and the task are cancelled in onDestroy.
 */
package br.com.lannevio.guia.detalhe;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.guia.resultado.RedeActivity;
import br.com.lannevio.to.PrestadorTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.DirectionsJSONParser;
import br.com.lannevio.util.JSONUtils;
import br.com.lannevio.util.LocationHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.OnLocationFinish;
import br.com.zalvelio.common.string.StringHelper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MapaActivity extends ActivityExtended {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_fragment);
		getSupportActionBar().setTitle(R.string.mapa);

		// For any status other than SUCCESS no fragment is added and the screen only shows the
		// Play services error dialog; cancelling that dialog finishes the activity.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
		if (status != ConnectionResult.SUCCESS) {
			GooglePlayServicesUtil.getErrorDialog(status, this, 1, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			}).show();
		} else {
			// Only on a fresh start: after recreation the FragmentManager restores MapaFrag
			// itself, and adding it again would stack a second copy in R.id.layoutFrag.
			if (savedInstanceState == null) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				MapaFrag mf = new MapaFrag();
				mf.setArguments(getIntent().getExtras());
				ft.add(R.id.layoutFrag, mf);
				ft.commit();
			}
		}
	}

	public static class MapaFrag extends FragmentExtended {

		private PrestadorTO prestadorTO = null;
		private SupportMapFragment mapFragment;
		/**
		 * Starts as "-", so until a location arrives the label reads "-" followed by the km
		 * suffix.
		 */
		private String distancia = "-";
		private TextView campoDistancia;
		private AnalyticsHelper analyticsHelper;
		/**
		 * Distance callback, reused by onRequestPermissionsResult after a grant, and kept so
		 * onDestroy can cancel it.
		 */
		private OnLocationFinish locationFinish;
		/**
		 * Route callback, built by abrirRota; stays null until the route item is first chosen.
		 */
		private OnLocationFinish locationFinish2;
		private static final int PERMISSION_LOCATION = 100;
		/**
		 * Two request codes tell apart the distance request from onCreateView and the route
		 * request from abrirRota, so only a grant for the route opens it.
		 */
		private static final int PERMISSION_LOCATION_2 = 200;
		/**
		 * Directions task from the route fallback, kept so onDestroy can cancel it.
		 */
		private Processo processo;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			analyticsHelper = new AnalyticsHelper(getContext());
			analyticsHelper.trackScreen(R.string.mapa);

			// Precondition: the arguments must hold a PrestadorTO under "prestadorTO", or the
			// label lines below throw a NullPointerException.
			prestadorTO = (PrestadorTO) getArguments().getSerializable("prestadorTO");

			View view = inflater.inflate(R.layout.ly_map, null, false);

			((TextView) view.findViewById(R.id.textView1)).setText(prestadorTO.getNome_prestador());
			((TextView) view.findViewById(R.id.textView2)).setText(prestadorTO.getDsEndereco1());
			((TextView) view.findViewById(R.id.textView3)).setText(prestadorTO.getDsEndereco2());
			((TextView) view.findViewById(R.id.textView4)).setText(StringHelper.maskTelefone(prestadorTO.getTelefone_primario()));
			campoDistancia = ((TextView) view.findViewById(R.id.distancia));

			campoDistancia.setText(distancia + getResources().getString(R.string._km));

			// The map fragment gets the provider's coordinates and the provider itself as
			// arguments under these keys.
			LatLng latlonMapaFragmentParam = new LatLng(prestadorTO.getLatitudeAsDouble(), prestadorTO.getLongitudeAsDouble());
			mapFragment = new MapFragment();
			Bundle args = new Bundle();
			args.putParcelable("latlonMapaFragmentParam", latlonMapaFragmentParam);
			args.putSerializable("prestadorTO", prestadorTO);
			mapFragment.setArguments(args);

			// Each callback posts its work to the UI thread and skips it when the fragment is no
			// longer attached (getActivity() is null), so late results do not touch a dead view.
			locationFinish = new OnLocationFinish() {

				@Override
				public void OnLocationNotFound() {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toastResource(getActivity(), R.string.nao_foi_possivel_obter_localizacao_tente_mais_tarde);
							}
						});
					}
				}

				@Override
				public void OnLocationNotAvailable() {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toastResource(getActivity(), R.string.localizacao_nao_disponivel);
							}
						});
					}
				}

				@Override
				public void OnLocationFinished(final Location location) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The straight-line distance in km from LocationHelper is
								// formatted with the shared decimal format and kept in distancia
								// before the label is rewritten.
								distancia = RedeActivity.ResultadoFrag.decimal.format(LocationHelper.getDistanceBetweenInKm(location, prestadorTO.getLatitudeAsDouble(),
										prestadorTO.getLongitudeAsDouble()));
								campoDistancia.setText(distancia + getResources().getString(R.string._km));
							}
						});
					}
				}
			};

			// With the permission already granted, the lookup starts at once; otherwise the system
			// prompt answers in onRequestPermissionsResult under PERMISSION_LOCATION.
			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				new LocationHelper().getCurrentLocationNew(getContext(), locationFinish);
			} else {
				requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSION_LOCATION);
			}

			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// On recreation the manager has already restored the map fragment, so it is looked up
			// under R.id.mapa and the instance built above is dropped.
			if (savedInstanceState == null) {
				ft.add(R.id.mapa, mapFragment);
			} else {
				mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.mapa);
			}
			ft.commit();
			// Needed for onCreateOptionsMenu to be called, which adds the route item.
			setHasOptionsMenu(true);

			return view;
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			inflater.inflate(R.menu.menu_rota, menu);
			super.onCreateOptionsMenu(menu, inflater);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			if (item.getItemId() == R.id.menu_rota) {
				analyticsHelper.trackButton(R.string.rota, AnalyticsHelper.CategoriaTracker.GUIA_MEDICO);
				// Without the permission abrirRota asks with PERMISSION_LOCATION_2, so granting it
				// opens the route.
				abrirRota();
				return true;
			} else {
				return super.onOptionsItemSelected(item);
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			if (requestCode == PERMISSION_LOCATION) {
				// The length check is needed because an interrupted permission request returns
				// empty arrays.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					new LocationHelper().getCurrentLocationNew(getContext(), locationFinish);
				} else {
					Toast.makeText(getContext(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == PERMISSION_LOCATION_2) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					new LocationHelper().getCurrentLocationNew(getContext(), locationFinish);
					// Two separate lookups run: the first refreshes the distance label and the
					// second opens the route.
					new LocationHelper().getCurrentLocationNew(getContext(), locationFinish2);
				} else {
					Toast.makeText(getContext(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
				}
			}
		}

		private void abrirRota() {
			// The destination is captured here for the directions fallback, which needs it inside
			// the callback.
			final LatLng latlonMapaFragmentParam = new LatLng(prestadorTO.getLatitudeAsDouble(), prestadorTO.getLongitudeAsDouble());

			locationFinish2 = new OnLocationFinish() {

				@Override
				public void OnLocationFinished(final Location location) {
					LatLng latlon = new LatLng(location.getLatitude(), location.getLongitude());

					Intent intent;
					try {
						// Abrir mapa no Google Maps
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + latlon.latitude + "," + latlon.longitude + "&daddr="
								+ prestadorTO.getLatitudeAsDouble() + "," + prestadorTO.getLongitudeAsDouble()));
						// Pinning the class makes startActivity throw ActivityNotFoundException
						// when the Google Maps app is absent, which switches to the fallback
						// below.
						intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// Usuario não tem o GMaps abrir no App
						processo = new Processo(getContext());
						// The fallback builds a directions URL from the current position to the
						// provider and downloads it off the UI thread; the result is drawn by
						// onPostExecute.
						String url = LocationHelper.getDirectionsUrl(latlon, latlonMapaFragmentParam);
						AsynctaskHelper.executeAsyncTask(processo, new String[] { url });
					}
				}

				@Override
				public void OnLocationNotFound() {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toastResource(getActivity(), R.string.localizacao_nao_disponivel);
							}
						});
					}
				}

				@Override
				public void OnLocationNotAvailable() {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toastResource(getActivity(), R.string.location_not_available);
							}
						});
					}
				}
			};

			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				new LocationHelper().getCurrentLocationNew(getContext(), locationFinish2);
			} else {
				// A grant for this code refreshes the distance and opens the route.
				requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSION_LOCATION_2);
			}

		}

		// Fetches data from url passed
		class Processo extends AsyncTask<String, String, List<List<HashMap<String, String>>>> {

			/**
			 * Created in onPreExecute, on the UI thread, so the error dialog can be built in
			 * onPostExecute.
			 */
			private AlertDialog.Builder builder;
			private ProgressDialog progress;
			private final Context context;

			public Processo(Context context) {
				this.context = context;
			}

			@Override
			protected void onPreExecute() {
				progress = new ProgressDialog(context);
				progress.setMessage(getResources().getString(R.string.definindo_rota));
				progress.show();
				builder = new AlertDialog.Builder(context);
			}

			@Override
			protected List<List<HashMap<String, String>>> doInBackground(String... url) {
				JSONObject jObject;
				// Stays null when the download or the parse throws, which onPostExecute shows as a
				// search error.
				List<List<HashMap<String, String>>> routes = null;

				try {

					jObject = JSONUtils.getJSONfromURL(url[0]);
					DirectionsJSONParser parser = new DirectionsJSONParser();

					/** Getting the parsed data as a an ArrayList */
					routes = parser.parse(jObject);
				} catch (Exception e) {
					LogHelper.log(e);
				}
				return routes;
			}

			// Processo de processamento dos Resultados da requisição
			@Override
			protected void onPostExecute(List<List<HashMap<String, String>>> result) {
				// The progress dialog is dismissed first so it closes on both the error and the
				// success path.
				progress.dismiss();
				// Verifica se ocorreu algum erro
				if (result == null) {
					builder.setMessage(R.string.erro_na_busca);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle(R.string.informacao);
					builder.setPositiveButton(R.string.ok, null);
					builder.create().show();
				} else {
					ArrayList<LatLng> points = null;
					PolylineOptions lineOptions = null;

					// Traversing through all the routes
					for (int i = 0; i < result.size(); i++) {
						// Each route gets a fresh point list and PolylineOptions, filled from its
						// "lat"/"lng" string pairs and styled as a 5-pixel red line.
						points = new ArrayList<LatLng>();
						lineOptions = new PolylineOptions();

						// Fetching i-th route
						List<HashMap<String, String>> path = result.get(i);

						// Fetching all the points in i-th route
						for (int j = 0; j < path.size(); j++) {
							HashMap<String, String> point = path.get(j);

							double lat = Double.parseDouble(point.get("lat"));
							double lng = Double.parseDouble(point.get("lng"));
							LatLng position = new LatLng(lat, lng);

							points.add(position);
						}

						// Adding all the points in the route to LineOptions
						lineOptions.addAll(points);
						lineOptions.width(5);
						lineOptions.color(Color.RED);

					}

					// lineOptions is still null when the result has no routes, so nothing is
					// drawn; getMapAsync delays the drawing until the map is ready.
					if (lineOptions != null && mapFragment != null) {
						final PolylineOptions rota = lineOptions;
						mapFragment.getMapAsync(new OnMapReadyCallback() {
							@Override
							public void onMapReady(GoogleMap googleMap) {
								googleMap.addPolyline(rota);
							}
						});
					}
				}
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// cancel(true) interrupts a running download, and setCancelled marks the location
			// callbacks, since both may report after the fragment is gone.
			if (processo != null) {
				processo.cancel(true);
			}
			if (locationFinish != null) {
				locationFinish.setCancelled(true);
			}
			if (locationFinish2 != null) {
				locationFinish2.setCancelled(true);
			}
		}

	}

}
