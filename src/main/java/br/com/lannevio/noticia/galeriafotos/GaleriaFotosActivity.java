/*
 * Shows a news item's photo gallery as a grid and opens the zoom screen when a photo is tapped.
 * The launching intent's extras become the fragment's arguments and must hold the NoticiaTO under
 * "noticiaParamTO". The fragment builds the grid from that item's gallery photos. On a tap it
 * sends the same NoticiaTO plus the tapped position to GaleriaFotosZoomActivity.
 */
package br.com.lannevio.noticia.galeriafotos;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.to.NoticiaTO;
import br.com.lannevio.util.AnalyticsHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

public class GaleriaFotosActivity extends ContainerFragActivity {
    @Override
    public String getActivityTitle() {
        return getString(R.string.galeria);
    }

    @Override
    public Fragment getFragment() {
        Fragment f = new GaleriaFrag();
        f.setArguments(getIntent().getExtras());
        return f;
    }

    public static class GaleriaFrag extends Fragment {
        private AnalyticsHelper analyticsHelper;
        private NoticiaTO noticiaTO;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            analyticsHelper = new AnalyticsHelper(getActivity());
            analyticsHelper.trackScreen(R.string.galeria);
            View v = inflater.inflate(R.layout.ly_galeria_fotos, null, false);
            // The value is read with get and cast, so a missing key gives null and fails when the
            // grid is built.
            noticiaTO = (NoticiaTO) getArguments().get("noticiaParamTO");

            AQuery q = new AQuery(v);
            q.id(R.id.gridview).adapter(new GaleriaFotoAdapter(getActivity(), noticiaTO.getGaleriaFotos())).itemClicked(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(getActivity(), GaleriaFotosZoomActivity.class);
                    i.putExtra("noticiaParamTO", noticiaTO);
                    // "positionItem" matches GaleriaFragZoom.PARAM_POSITION, so the zoom pager
                    // opens on the tapped photo.
                    i.putExtra("positionItem", position);
                    startActivity(i);
                }
            });
            return v;
        }
    }

}
