/*
 * Shows one attachment image downloaded from a URL that the caller passes in the intent extras.
 * The activity hands its extras unchanged to the fragment, which reads the URL under PARAM and,
 * when online, starts a Processo task. The task hides the image behind the progress view,
 * downloads and decodes the image into the shared bitmap field on a worker thread, then swaps the
 * views back and shows the bitmap on the main thread. Any running task is cancelled before a new
 * one starts and when the fragment is destroyed.
 */
package br.com.lannevio.solicitacaoautorizacao.inclusao;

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

import java.net.URL;
import java.util.Date;

public class AnexoActivity extends ContainerFragActivity
{
    /**
     * Extras key for the attachment URL; the fragment reads it with getSerializable and casts it,
     * so the value must be a String.
     */
    public static final String PARAM = "AnexoActivityParam";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle()
    {
        return getString(R.string.detalhes);
    }

    @Override
    public Fragment getFragment()
    {
        Fragment fragment = new AnexoFragment();
        // The fragment expects PARAM among these extras.
        fragment.setArguments(getIntent().getExtras());

        return fragment;
    }

    public static class AnexoFragment extends FragmentExtended
    {
        private View viewPrincipal;
        private ImageView imageView;
        private View viewProgress;

        private Processo processo;
        private String urlAnexo;
        /**
         * Written by Processo on the worker thread and read in onPostExecute on the main thread.
         */
        Bitmap bitmap;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            viewPrincipal = inflater.inflate(R.layout.ly_atualizacao_anexo, null);
            viewProgress = viewPrincipal.findViewById(R.id.progress);
            imageView = (ImageView) viewPrincipal.findViewById(R.id.imageView);
            urlAnexo = (String) getArguments().getSerializable(PARAM);

            // Offline, only a toast is shown and no download is attempted.
            if(isOnline(getActivity()))
                refresh();
            else
                toastResource(getActivity(), R.string.offline);

            return viewPrincipal;
        }

        protected void refresh()
        {
            // Cancelling the earlier task means its onPostExecute never runs, so an older download
            // cannot overwrite the newer image.
            if (processo != null)
                processo.cancel(true);

            processo = new Processo();
            AsynctaskHelper.executeAsyncTask(processo);
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();

            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so views of a
            // destroyed fragment are not touched.
            if (processo != null)
                processo.cancel(true);
        }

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


        class Processo extends AsyncTask<Void, String, Boolean>
        {
            @Override
            protected void onPreExecute()
            {
                startLoading();
            }

            @Override
            protected Boolean doInBackground(Void... params)
            {
                try
                {
                    // Connectivity is checked again on the worker thread, because it can change
                    // between onCreateView and the start of the task.
                    if (!isOnline(getActivity()))
                        return false;

                    // Start time, handed to fakeDelay after the download.
                    Date data = new Date();

                    URL url = new URL(urlAnexo);
                    // decodeStream returns null for data it cannot decode, which leaves the image
                    // empty.
                    bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());

                    RequestHelper.fakeDelay(data);

                }
                catch (Exception ex)
                {
                    LogHelper.log(ex);
                    return false;
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                // Runs for both true and false results; after a failure, bitmap is null or still
                // holds an earlier image.
                finishLoading();
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
