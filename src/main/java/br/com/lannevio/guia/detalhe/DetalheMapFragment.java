package br.com.lannevio.guia.detalhe;

import android.content.Intent;
import android.os.Bundle;

import br.com.lannevio.to.PrestadorTO;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bradebex.mobile.R;

/**
 * Mapa com o marcador do prestador do argumento "prestadorTO"; o pino leva estrela quando o
 * prestador e favorito.
 */
public class DetalheMapFragment extends SupportMapFragment {

	private GoogleMap map;
	private PrestadorTO prestadorTO;
	private boolean favorite;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read before getMapAsync so that setMarker finds it when the map is ready. The fragment
		// needs arguments here, since there is no null check.
		prestadorTO = (PrestadorTO) getArguments().getSerializable("prestadorTO");
		getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				setMarker();
			}
		});
	}

	/**
	 * Only stores the flag; call setMarker afterwards to redraw the pin.
	 */
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * Redesenha o marcador (pino com ou sem estrela) e centraliza o mapa nele. Antes do mapa
	 * pronto nao faz nada: onMapReady o desenha.
	 */
	public void setMarker() {
		// No pin is drawn without both coordinates; the map stays at its default view.
		if (map == null || prestadorTO == null || prestadorTO.getLatitudeAsDouble() == null || prestadorTO.getLongitudeAsDouble() == null) {
			return;
		}
		LatLng posicao = new LatLng(prestadorTO.getLatitudeAsDouble(), prestadorTO.getLongitudeAsDouble());
		// Removes the previous pin, so toggling favorite leaves a single marker.
		map.clear();
		map.addMarker(new MarkerOptions().position(posicao).title(prestadorTO.getNome_prestador())
				.icon(BitmapDescriptorFactory.fromResource(favorite ? R.drawable.map_pin_star : R.drawable.map_pin)));
		// Fixed zoom 15. moveCamera jumps to the pin without animation.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(posicao, 15));
	}

	/**
	 * Abre o mapa em tela cheia do prestador.
	 */
	public void click() {
		// Does nothing before the arguments are read or once the fragment is detached.
		if (prestadorTO != null && getActivity() != null) {
			Intent intent = new Intent(getActivity(), MapaActivity.class);
			intent.putExtra("prestadorTO", prestadorTO);
			startActivity(intent);
		}
	}
}
