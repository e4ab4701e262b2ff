/*
 * Lists the documents attached to a reimbursement and lets the user open a file already saved
 * locally or start its download through DownloadingService. The fragment reads the
 * ReembolsoDetalhe from its arguments, which the activity copies from its launch intent. Progress
 * returns as local broadcasts on the action from Actions.getRefreshUpdateDownloadAnexoReembolso().
 * The receiver updates the visible row's label and the document's downloading and downloaded
 * flags, which onListItemClick and the adapter read. The receiver is registered in onCreateView
 * and unregistered in onDestroy.
 */
package br.com.lannevio.reembolsoextrato.detalhe.documentos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.Constantes;
import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.download.DownloadTO;
import br.com.lannevio.download.DownloadingService;
import br.com.lannevio.reembolsoextrato.model.DocumentoReembolso;
import br.com.lannevio.reembolsoextrato.model.ReembolsoDetalhe;
import br.com.lannevio.util.Actions;

import com.bradebex.mobile.R;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

public class AnexosReembolsoActivity extends ContainerFragActivity {

    @Override
    public Fragment getFragment() {
        Frag frag = new Frag();
        // Passes the launch extras through so the fragment finds "Reembolso.ReembolsoDetalhe" in
        // getArguments().
        frag.setArguments(this.getIntent().getExtras());
        return frag;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.documentos_enviados);
    }

    public static class Frag extends ListFragment {

        /**
         * Kept so onDestroy unregisters the same instance that onCreateView registered.
         */
        private BroadcastReceiver downloadingProgressReceiver;
        private ReembolsoDetalhe reembolsoDetalhe;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            view.setBackgroundColor(getResources().getColor(R.color.bg_dark));

            // The parcelable must be present under this key, since getDocumentos() is called on it
            // right away.
            reembolsoDetalhe = getArguments().getParcelable("Reembolso.ReembolsoDetalhe");
            AnexoReembolsoAdapter adapter = new AnexoReembolsoAdapter(getActivity(), reembolsoDetalhe.getDocumentos());
            setListAdapter(adapter);

            downloadingProgressReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each extra falls back to -1 when the broadcast does not carry it.
                    Integer position = intent.getIntExtra(DownloadingService.PARAM_POSITION, -1);
                    Long id = intent.getLongExtra(DownloadingService.PARAM_ID, -1);
                    Integer progress = intent.getIntExtra(DownloadingService.PARAM_PROGRESS, -1);
                    if (id != null) {
                        // list children are indexed from the first visible row
                        View view = getListView().getChildAt(position - getListView().getFirstVisiblePosition());
                        DocumentoReembolso anexoTO = (DocumentoReembolso) getListView().getAdapter().getItem(position);
                        // At 100 or more the download is finished: the label becomes "abrir" and
                        // the item is marked downloaded, so the next click opens the file. Below
                        // that the row shows, for example, "42%", and isDownloading makes clicks
                        // ignored.
                        if (progress >= 100) {
                            // The row view is null when scrolled off screen; the item flags are
                            // still updated so getView shows the right label when it returns.
                            if (view != null) {
                                ((TextView) view.findViewById(R.id.textview2)).setText(R.string.abrir);
                            }
                            anexoTO.setDownloading(false);
                            anexoTO.setDownloaded(true);
                        } else {
                            if (view != null) {
                                ((TextView) view.findViewById(R.id.textview2)).setText(progress + "%");
                            }
                            anexoTO.setDownloading(true);
                        }
                    }
                }
            };

            // The filter action matches the one handed to the service in onListItemClick.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    downloadingProgressReceiver, new IntentFilter(Actions.getRefreshUpdateDownloadAnexoReembolso()));

            return view;
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            DocumentoReembolso anexoTO = (DocumentoReembolso) l.getItemAtPosition(position);

            // Clicks during a download are ignored, so the same file is not requested twice.
            if (anexoTO.isDownloading()) {
                return;
            }

            if (anexoTO.isDownloaded()) {
                // The local path is the download folder with the lower-cased file name appended
                // directly. The download branch builds the same path, so both must stay in step:
                // "Recibo.PDF" is looked up as "recibo.pdf".
                File file = new File(Constantes.getDirLocalDownloadAnexoReembolso(getActivity()) + anexoTO.getNomeArquivo().toLowerCase());
                // A name that resolves outside the download folder is ignored.
                if (!isInsideFolder(Constantes.getDirLocalDownloadAnexoReembolso(getActivity()), file)) {
                    return;
                }
                if (file.exists()) {
                    // The MIME type is guessed from the file extension only.
                    String ur1 = file.getAbsolutePath();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(FragmentExtended.getUriFromFile(getActivity(), file),
                            URLConnection.guessContentTypeFromName(ur1));
                    startActivity(Intent.createChooser(intent, getText(R.string.escolha_aplicacao)));
                }
            } else {
                // An offline device gets a toast and no download starts.
                if (!FragmentExtended.isOnline(getActivity())) {
                    FragmentExtended.toastResource(getActivity(), R.string.offline);
                    return;
                }

                String urlLocal = Constantes.getDirLocalDownloadAnexoReembolso(getActivity()) + anexoTO.getNomeArquivo()
                        .toLowerCase();
                if (!isInsideFolder(Constantes.getDirLocalDownloadAnexoReembolso(getActivity()), new File(urlLocal))) {
                    return;
                }

                DownloadTO downloadTO = new DownloadTO();
                // The id is the document's hashCode widened to long. The position lets the
                // receiver find the row and item again.
                downloadTO.setId(Long.valueOf(anexoTO.hashCode()));
                downloadTO.setPosition(position);
                downloadTO.setUrlRemote(anexoTO.getUrlArquivo());
                downloadTO.setUrlLocal(urlLocal);
                downloadTO.setFolderLocal(Constantes.getDirLocalDownloadAnexoReembolso(getActivity()));
                // The action tells the service which broadcast to send and matches the receiver's
                // filter.
                downloadTO.setActionProgress(Actions.getRefreshUpdateDownloadAnexoReembolso());
                Intent intent = new Intent(getActivity(), DownloadingService.class);
                intent.putExtra(DownloadTO.PARAM, downloadTO);
                getActivity().startService(intent);
            }
        }

        /**
         * Canonical paths resolve ".", ".." and symbolic links, so "../x.pdf" lands outside the
         * folder and returns false. The prefix ends with a separator so that a base such as
         * "/d/docs" does not match "/d/docs2/x". An IOException also returns false, which makes
         * the click a no-op.
         */
        private static boolean isInsideFolder(String folder, File file) {
            try {
                String base = new File(folder).getCanonicalPath();
                String path = file.getCanonicalPath();
                String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                return path.startsWith(prefix);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            ListView lv = getListView();
            lv.setDrawSelectorOnTop(false);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Matches the registration in onCreateView so no broadcast reaches a destroyed
            // fragment.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadingProgressReceiver);
        }
    }


}
