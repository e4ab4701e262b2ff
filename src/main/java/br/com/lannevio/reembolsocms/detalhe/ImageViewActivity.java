/*
 * Shows one attached image in a zoomable view. The activity hands its intent extras to Frag, which
 * reads an ArquivoDetalheTO from them and runs Processo to download the image from its URL in the
 * background. On success the progress indicator is hidden and the drawable is shown at zoom 1. On
 * failure a dialog reports the file as not found and closes the activity when confirmed.
 */
package br.com.lannevio.reembolsocms.detalhe;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.reembolsocms.to.ArquivoDetalheTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.widget.TouchImageView;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.io.InputStream;
import java.net.URL;

public class ImageViewActivity extends ContainerFragActivity {


    @Override
    public Fragment getFragment() {
        Frag frag = new Frag();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.anexos);
    }


    public static class Frag extends FragmentExtended {
        private View rootView;
        ArquivoDetalheTO arquivoDetalheTO;
        private Processo processo;
        TouchImageView touchImageView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.ly_image_zoom, null);
            touchImageView = (TouchImageView) rootView.findViewById(R.id.image);
            // The arguments must carry an ArquivoDetalheTO under ArquivoDetalheTO.PARAM. If it is
            // missing, getUrl throws in the background, and the user sees the not-found dialog.
            arquivoDetalheTO = (ArquivoDetalheTO) getArguments().getSerializable(ArquivoDetalheTO.PARAM);
            setHasOptionsMenu(true);

            if (FragmentExtended.isOnline(getActivity())) {
                refresh();
            }
            refresh();
            return rootView;
        }




        /**
         * Cancels any running download before starting a new one, and keeps the newest task in
         * processo so onDestroy can cancel it.
         */
        protected void refresh() {
            if (processo != null)
                processo.cancel(true);
            AsynctaskHelper.executeAsyncTask(processo = new Processo());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (processo != null)
                processo.cancel(true);

        }


        class Processo extends AsyncTask<Void, String, Boolean> {

            Drawable drawable;

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    String url = arquivoDetalheTO.getUrl();
                    // The cast expects the URL content to arrive as an InputStream. An I/O error,
                    // a bad URL or another content object throws, and the exception is turned into
                    // false.
                    InputStream is = (InputStream) new URL(url).getContent();
                    drawable = Drawable.createFromStream(is, null);


                    return true;
                } catch (Exception e) {
                    LogHelper.log(e);
                    return false;
                }

            }

            @Override
            protected void onPostExecute(Boolean result) {
                if(result){
                    AQuery aQuery = new AQuery(rootView);
                    aQuery.id(br.com.lannevio.mutua.R.id.progress).invisible();
                    aQuery.id(R.id.image).image(drawable);
                    touchImageView.setZoom(1);
                }else{
                    // Confirming the not-found dialog finishes the whole activity.
                    AlertAndroid.showConfirmDialog(getContext(), null, R.string.arquivo_nao_encontrado, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
                }
            }

        }


    }

}
