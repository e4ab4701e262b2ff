/*
 * Shows one gallery photo at screen-height resolution in a zoomable image view, with its caption
 * below. The photo comes from the "paramGaleriaFoto" argument set by GaleriaFotoZoomAdapter. A
 * resize link is built from the client's CMS base URL and the second entry of the display size
 * array, and AQuery loads it while showing a progress view.
 */
package br.com.lannevio.noticia.galeriafotos;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.to.noticia.GaleriaFoto;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.ImageHelper;
import br.com.lannevio.util.widget.TouchImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bradebex.mobile.R;

public class GaleriaFotosZoomFrag extends Fragment {

    /**
     * Kept as a field so that the load callback can find the image view after onCreateView has
     * returned.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
        view = inflater.inflate(R.layout.ly_image_zoom, null, false);
        AQuery q = new AQuery(view);
        GaleriaFoto galeriaFoto = (GaleriaFoto) getArguments().getSerializable("paramGaleriaFoto");
        int heightDisplayInPixels = (int) AndroidUtils.getDisplayLengthInPixels(getActivity())[1];

        String linkResize = ImageHelper.getLinkResize(customizacaoCliente.getUrlBaseCMS(), galeriaFoto.getUrl(), heightDisplayInPixels);
        q.id(R.id.image).progress(R.id.progress).image(linkResize, true, true, 0, 0, new BitmapAjaxCallback() {
            @Override
            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                // The base callback places the bitmap first. The zoom is then reset to 1 so that
                // each new image starts unzoomed.
                super.callback(url, iv, bm, status);
                TouchImageView timg = (TouchImageView) view.findViewById(R.id.image);
                timg.setZoom(1f);
            }
        });

        q.id(R.id.textview).text(galeriaFoto.getDescricao());

        return view;
    }
}
