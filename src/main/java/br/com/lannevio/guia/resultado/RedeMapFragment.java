/*
 * Shows a list of network providers as pins on a Google map and keeps the pins in step with the
 * user's favorites. Setup runs once the activity exists: it reads the arguments and the favorite
 * id set, then fetches the map asynchronously. When the map is ready it draws the markers,
 * registers a favorites broadcast receiver and builds a location callback. One shared bounds
 * builder collects every pin and the user's position, so the camera can frame them together. The
 * marker-id-to-item map is shared with the info window adapter and the click listener.
 */
package br.com.lannevio.guia.resultado;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.guia.detalhe.DetalhePrestadorActivity;
import br.com.lannevio.persistencia.dao.PrestadorDAO;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.to.RedeTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.LocationHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.OnLocationFinish;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RedeMapFragment extends SupportMapFragment {
    private OnLocationFinish locationFinish;
    private BroadcastReceiver receiver;

    private boolean hasPosition = false;

    private GoogleMap map;
    /**
     * Bounds of everything shown so far. It stays null until the first point is included, because
     * LatLngBounds.Builder.build() throws when nothing was added.
     */
    private LatLngBounds.Builder bc = null;

    private AnalyticsHelper analyticsHelper;
    private static final int REQ_PERMISSION_LOCATION = 200;

    /**
     * Maps a marker id to its provider item and is filled by fillMarkers. The same instance is
     * handed to the info window adapter, so the adapter also sees entries added later.
     */
    private Map<String, RedeTO> mapRede;
    private List<Marker> markerList;

    private CriterioPesquisaTO criterioPesquisaTO;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.trackScreen(R.string.ver_no_mapa);

        // The caller must supply both serialized values. The item list is kept final so the
        // broadcast receiver can redraw from it later.
        criterioPesquisaTO = (CriterioPesquisaTO) getArguments().getSerializable("criterioPesquisaTO");
        final ArrayList<RedeTO> itens = (ArrayList<RedeTO>) getArguments().getSerializable("resultadoRedeItens");

        PrestadorDAO prestadorDAO = new PrestadorDAO(getActivity());
        // Ids of providers saved locally as favorites; markers for these get the star pin.
        final Set<String> idFavoritoList = prestadorDAO.findIdList();

        mapRede = new HashMap<String, RedeTO>();
        markerList = new ArrayList<Marker>();

        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // The adapter shares mapRede and the favorite set, which is how each info window
                // finds the item behind its marker.
                final PopupMapResultadoAdapter customInfoWindow = new PopupMapResultadoAdapter(mapRede, idFavoritoList, LayoutInflater.from(getContext()));
                map.setInfoWindowAdapter(customInfoWindow);

                // The my-location layer needs the fine location permission. Without it the layer
                // stays off, and the permission is requested later, in the map-loaded callback.
                if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                    map.setMyLocationEnabled(true);
                }

                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                // Adiciona marcadores

                fillMarkers(itens, idFavoritoList);

                // Recarrega os marcadores quando os favoritos mudam
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Favorites are reloaded from the database on every broadcast. The adapter
                        // gets the new set so its windows match the redrawn pins.
                        final Set<String> idFavoritoList = new PrestadorDAO(getActivity()).findIdList();
                        customInfoWindow.setIdFavoritoList(idFavoritoList);

                        // Clearing first removes every existing marker; otherwise fillMarkers
                        // would stack a second pin on each position.
                        map.clear();

                        fillMarkers(itens, idFavoritoList);
                    }
                };

                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                        new IntentFilter(Actions.getUpdateFavorites()));

                // Each branch posts its work to the UI thread. Each first checks getActivity(),
                // because the fragment may have been detached by the time a location result comes
                // back.
                locationFinish = new OnLocationFinish() {
                    @Override
                    public void OnLocationNotFound() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FragmentExtended.toastResource(getActivity(), R.string.localizacao_nao_disponivel);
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
                                    FragmentExtended.toastResource(getActivity(), R.string.location_not_available);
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
                                    hasPosition = true;
                                    LatLng posicao = new LatLng(location.getLatitude(), location.getLongitude());
                                    // The user's position joins the provider bounds, so the camera
                                    // frames both. When no provider had coordinates, the bounds
                                    // hold just this one point.
                                    if (bc == null) {
                                        bc = new LatLngBounds.Builder();
                                    }
                                    bc.include(posicao);

                                    // The 70 is padding, in pixels, kept between the bounds and
                                    // the map edges.
                                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bc.build(), 70);
                                    map.animateCamera(cu);
                                }
                            });
                        }
                    }
                };

                try {
                    // newLatLngBounds with padding needs the map to have been laid out. For that
                    // reason the first camera move waits for the map-loaded callback instead of
                    // running in onMapReady.
                    map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            // bc is null when no item had both coordinates. Building empty bounds
                            // would throw, so in that case the camera is left where it is.
                            if (bc != null) {
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bc.build(), 70);
                                map.animateCamera(cu);
                            }

                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                LocationHelper locationHelper = new LocationHelper();
                                locationHelper.getCurrentLocationNew(getActivity(), locationFinish);
                            }else{
                                // The answer comes back in onRequestPermissionsResult, which
                                // starts the location lookup when the permission is granted.
                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_PERMISSION_LOCATION);
                            }
                        }
                    });
                } catch (Exception e) {
                    LogHelper.log(e);
                }

            }
        });
    }

    /**
     * Adds one pin for each item that has both latitude and longitude, skips the rest, and grows
     * the shared bounds with each position. Example: three items, one without longitude, give two
     * markers, two entries in mapRede and bounds spanning two points.
     */
    private void fillMarkers(final ArrayList<RedeTO> items, final Set<String> idFavoritoList) {
        for (RedeTO item : items) {
            if (item.getLatitudeAsDouble() != null && item.getLongitudeAsDouble() != null) {
                LatLng rede = new LatLng(item.getLatitudeAsDouble(), item.getLongitudeAsDouble());
                if (bc == null) {
                    bc = new LatLngBounds.Builder();
                }

                bc.include(rede);

                MarkerOptions markerItem = new MarkerOptions().title(item.getNome()).snippet(item.getEsp()).position(rede);
                if (idFavoritoList.contains(item.getId())) {
                    markerItem.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_star));
                } else {
                    markerItem.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                }

                Marker marker = map.addMarker(markerItem);
                markerList.add(marker);

                // Keyed by the map's marker id, so the info window adapter and the click listener
                // can find the item behind a tapped marker.
                mapRede.put(marker.getId(), item);

                // The map holds a single info window click listener. This handler does not depend
                // on the loop item: it finds the item through the tapped marker's id.
                map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // The detail screen opens only when isOnlineWithPopup reports a
                        // connection; otherwise the tap does nothing here.
                        if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                            RedeTO rede = mapRede.get(marker.getId());

                            Intent intent = new Intent(getActivity(), DetalhePrestadorActivity.class);
                            // The detail screen receives the provider id, plus the plan and
                            // operator taken from the search criteria.
                            intent.putExtra("idPrestador", rede.getId());
                            intent.putExtra("idPlano", criterioPesquisaTO.getIdPlano());
                            intent.putExtra("OperadoraGuiaTO.PARAM", criterioPesquisaTO.getIdOperadora());

                            startActivity(intent);
                            marker.hideInfoWindow();
                        }
                    }
                });

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops favorites redraws once the fragment is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if (locationFinish != null) {
            // Flags the location callback as cancelled for the helper that still holds a reference
            // to it.
            locationFinish.setCancelled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case REQ_PERMISSION_LOCATION:
                // An empty result array means the request was interrupted, which counts as a
                // denial. On denial nothing further happens, and the map shows only the providers.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    LocationHelper locationHelper = new LocationHelper();
                    locationHelper.getCurrentLocationNew(getActivity(), locationFinish);
                }
                break;
        }
    }
}
