/*
 * Shows one gallery image, loaded from a URL argument, in a zoomable PhotoView and shares it on
 * request. Each instance listens for a local broadcast whose action is
 * GaleriaActivity.ACTION_SHARE with its position appended, so a broadcast built for one position
 * reaches the fragment created with that same position. On that broadcast it checks storage write
 * permission, requesting it and resuming in onRequestPermissionsResult if needed. It then saves
 * the displayed bitmap as a PNG in the public Downloads folder and offers it through a chooser.
 * Taps on the image are forwarded to an optional ImagemTapListener.
 */
package br.com.lannevio.resultadoexames.galeria;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GaleriaFragment extends Fragment {

    /**
     * Argument key for the image URL; onCreateView reads it from getArguments(), so the fragment
     * must be created with a bundle holding it.
     */
    public static final String PARAM_URL_IMAGEM = "PARAM_URL_IMAGEM";
    /**
     * Argument key for the page position, which becomes the suffix of the share broadcast action.
     */
    public static final String PARAM_POSITION = "PARAM_POSITION";
    /**
     * Request code that onRequestPermissionsResult matches to resume sharing after the permission
     * dialog.
     */
    private static final int PERMISSION_WRITE = 250;
    private PhotoView photoView;
    private String url;
    private ImagemTapListener listener;
    private IntentFilter filter;
    private BroadcastReceiver shareReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.galeria_fragment, container, false);

        url = getArguments().getString(PARAM_URL_IMAGEM);

        AQuery aQuery = new AQuery(view);

        // AQuery loads the URL into the view with memory cache off and file cache on, showing the
        // progress view while the load runs.
        photoView = (PhotoView) aQuery
                .id(R.id.imagem)
                .image(url, false, true)
                .progress(br.com.lannevio.mutua.R.id.progress)
                .getView();

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                // the listener is not restored when the fragment is recreated by the pager
                if (listener != null) {
                    listener.onImagemTapped();
                }
            }
        });

        final int position = getArguments().getInt(PARAM_POSITION);
        // For position 3 the fragment listens only for the action ACTION_SHARE followed by "3".
        filter = new IntentFilter(GaleriaActivity.ACTION_SHARE + position);

        shareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Writing to the public Downloads folder needs this permission; without it the
                // request is made and share() runs later from the result callback.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE);
                } else {
                    share();
                }
            }
        };

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(shareReceiver, filter);

        return view;
    }

    private void share() {
        Uri bmpUri = getLocalBitmapUri();
        if (bmpUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            // Lets the receiving app read the file URI without holding storage permission itself.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.escolha_aplicacao)));
        } else {
            Toast.makeText(getActivity(), R.string.nao_foi_possivel_compartilhar_imagem, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_WRITE) {
            // An empty result array, as when the dialog is dismissed, is treated the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                share();
            } else {
                Toast.makeText(getContext(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns null when the view has no BitmapDrawable yet, as while the image is still loading,
     * or when writing fails; share() then shows a toast.
     */
    public Uri getLocalBitmapUri() {
        Drawable drawable = photoView.getDrawable();
        Uri bmpUri = null;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();

            try {
                // The millisecond timestamp gives each share its own file name, so earlier saved
                // images are not overwritten.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "imagem_exame_" + System.currentTimeMillis() + ".png");

                file.getParentFile().mkdirs();

                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                bmpUri = FragmentExtended.getUriFromFile(getContext(), file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmpUri;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView so the receiver is not kept after the
        // fragment is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(shareReceiver);
    }

    /**
     * Not kept across recreation, so the owner must call this again on a new instance.
     */
    public void setListener(ImagemTapListener listener) {
        this.listener = listener;
    }

    public interface ImagemTapListener {
        void onImagemTapped();
    }
}
