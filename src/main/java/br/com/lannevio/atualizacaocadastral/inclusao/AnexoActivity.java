/*
 * Shows an image attachment downloaded from a URL. The URL arrives in the intent extras under
 * PARAM. If the device is online, the fragment starts Processo, which opens the URL on a
 * background thread and decodes the stream into the bitmap field. Back on the UI thread, the task
 * hides the progress view and puts that bitmap into the ImageView.
 */
package br.com.lannevio.atualizacaocadastral.inclusao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;

import com.bradebex.mobile.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class AnexoActivity extends ContainerFragActivity {
    /**
     * Extras key under which callers pass the attachment URL as a String.
     */
    public static final String PARAM = "AnexoActivityParam";

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.detalhes);
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment = new AnexoFragment();
        // Extras are passed through unchanged; unlike the other screens, no empty Bundle is
        // substituted when they are null.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class AnexoFragment extends FragmentExtended{

        private View viewPrincipal, viewProgress;
        private Processo processo;

        private ImageView imageView;
        /**
         * Written by the background task and read in onPostExecute; it stays null until a decode
         * succeeds.
         */
        Bitmap bitmap;
        private String urlAnexo;

        @Override
        public View onCreateView(
                LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState
        )
        {
            viewPrincipal = inflater.inflate(R.layout.ly_atualizacao_anexo, null);
            viewProgress = viewPrincipal.findViewById(R.id.progress);
            imageView = viewPrincipal.findViewById(R.id.imageView);
            // The value is read as a Serializable and cast to String, so it must have been stored
            // as a String.
            urlAnexo = (String) getArguments().getSerializable(AnexoActivity.PARAM);



            // When offline, only a toast is shown and no download is started.
            if (isOnline(getActivity()))
            {
                refresh();
            } else
            {
                toastResource(getActivity(), R.string.offline);
            }
            return viewPrincipal;
        }



        protected void refresh()
        {
            // Cancelling the previous task keeps two downloads from both writing to the bitmap.
            if (processo != null)
            {
                processo.cancel(true);
            }

            processo = new Processo();
            AsynctaskHelper.executeAsyncTask(processo, new Void[] {});
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();
            if (processo != null)
            {
                // With the task cancelled, onPostExecute is not called, so the views of the
                // destroyed fragment are left alone.
                processo.cancel(true);
            }
        }

        class Processo extends AsyncTask< Void, String, Boolean > {

            @Override
            protected void onPreExecute(){
                startLoading();
            }

            @Override
            protected Boolean doInBackground( Void... params )
            {
                try
                {
                    if (!isOnline(getActivity()))
                    {
                        return false;
                    }

                    Date init = new Date();

                    URL url = new URL(urlAnexo);
                    URLConnection connection = url.openConnection();
                    InputStream inputStream = connection.getInputStream();

                    // BitmapFactory.decodeStream returns null when the bytes cannot be decoded, so
                    // the bitmap becomes null in that case.
                    bitmap = BitmapFactory.decodeStream(inputStream);

                    RequestHelper.fakeDelay(init);

                } catch (Exception e)
                {
                    LogHelper.log(e);
                    return false;
                }
                return true;
            }


            @Override
            protected void onPostExecute(Boolean success)
            {
                // The success flag is not checked. After a failed first load, the bitmap is still
                // null and the image view is shown empty.
                finishLoading();

                imageView.setImageBitmap(bitmap);
            }


        }

        /**
         * Shows the progress indicator and hides the image until the task finishes.
         */
        private void startLoading()
        {
            viewProgress.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        private void finishLoading()
        {
            viewProgress.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }


    }

}
