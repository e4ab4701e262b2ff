package br.com.lannevio.guia.resultado;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannevio.to.RedeTO;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.bradebex.mobile.R;

import java.util.Map;
import java.util.Set;

/**
 * Builds the map info window contents, marking favorite network entries with a starred pin.
 */
public class PopupMapResultadoAdapter  implements GoogleMap.InfoWindowAdapter {

	private Map<String,RedeTO> mapRede;
private LayoutInflater inflater=null;
private Set<String> idFavoritoList;


  // Takes a mapping between Google Map Marker ID and the network entry,
  // the IDs of the favorite entries and the inflater for the info layout.
  public PopupMapResultadoAdapter(Map<String,RedeTO> mapRede, Set<String> idFavoritoList, LayoutInflater layoutInflater) { 
      // Save all those parameters 
      this.mapRede = mapRede;
      // The set is kept by reference; setIdFavoritoList replaces it so later info windows reflect
      // new favorites.
      this.idFavoritoList = idFavoritoList;
      this.inflater = layoutInflater;
  }

  // This is called when the info window is rolling onto the screen
  @Override
  public View getInfoContents(Marker marker) {
	View itemView = inflater.inflate(R.layout.ly_mapa_info, null);

      // Use the ID of this marker to look up its entry
      // and show a starred pin if it is a favorite
      ImageView imageView = ((ImageView)itemView.findViewById(androidx.media.R.id.icon));
      // Markers with no entry in the map fall back to the plain pin instead of failing.
      RedeTO redeTO = mapRede.get(marker.getId());
      // Favorites are matched on the entry's own ID, not on the marker ID used as the map key.
      if (redeTO != null && idFavoritoList.contains(redeTO.getId())) {
    	  imageView.setImageResource( R.drawable.map_pin_star);
      }
      else {
    	  imageView.setImageResource( R.drawable.map_pin);
      }


      // Set the title and snippet of the location info window
	  ((TextView) itemView.findViewById(androidx.media.R.id.title)).setText(marker.getTitle());
      ((TextView) itemView.findViewById(R.id.snippet)).setText(marker.getSnippet());


      // Return this info window as the contents of the window
      return itemView;
  }

  // This function is called before getInfoContents
  @Override
  public View getInfoWindow(Marker marker) {
      // Returning null keeps the default window frame and uses getInfoContents
      return null;
  }
  
  
  /**
   * Only affects info windows built afterwards; a window already on screen keeps its pin until it
   * is shown again.
   */
  public void setIdFavoritoList(Set<String> idFavoritoList) {
	this.idFavoritoList = idFavoritoList;
}

}
