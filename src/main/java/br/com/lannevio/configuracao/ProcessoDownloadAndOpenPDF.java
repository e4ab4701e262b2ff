/*
 * Downloads a file from a URL with encoded query parameters into the app's external files
 * directory and opens it as a PDF, showing a cancelable progress dialog in the meantime.
 * doInBackground only starts an asynchronous AQuery download. The AjaxCallback then closes the
 * dialog and either opens the file or shows an error toast, and cancelling the task aborts that
 * callback's request.
 */
package br.com.lannevio.configuracao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.net.HttpHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.bradebex.mobile.R;

import java.io.File;
import java.util.Map;

public class ProcessoDownloadAndOpenPDF extends AsyncTask<Void, String, Boolean> {

    private static final String TAG = "ProcDownOpenPDF";
    private Activity context;
    private String url;
    private String localFile;
    private Map<String, String> params;
    private ProgressDialog progressDialog;
    /**
     * Kept so onCancelled can abort the pending download; it is still null if the task is
     * cancelled before doInBackground creates it.
     */
    private AjaxCallback callback;

    public ProcessoDownloadAndOpenPDF(Activity context, String url, Map<String, String> params, String localFile) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.localFile = localFile;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.baixando_));
        // No cancel listener is set, so dismissing the dialog with back leaves the download
        // running.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if(callback != null){
            callback.abort();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        try {
            if (FragmentExtended.isOnline(context)) {
                AQuery aq = new AQuery(context);

                File f = new File(context.getExternalFilesDir(null), localFile);

                // This local shadows the params field and holds the encoded query string, which is
                // joined to the URL after a question mark in the download call.
                String params = HttpHelper.getQueryString(this.params);

                LogHelper.log(TAG, url);
                LogHelper.log(TAG, params);

                callback = new AjaxCallback<File>() {
                    @Override
                    public void callback(String url, File object, AjaxStatus status) {

                        // A null file means the download failed. On success, the file is opened
                        // only if the task has not been cancelled.
                        if (object != null) {
                            if(!isCancelled()){
                                if(progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }

                                FragmentExtended.abrirPdf(context, f);
                            }
                        } else {
                            if(progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }

                            FragmentExtended.toastResource(context, R.string.na_foi_possivel_buscar_dados_pela_internet);

                        }
                    }
                };

                // The download runs asynchronously, so doInBackground returns true as soon as it
                // is started, not when the file arrives.
                aq.progress(br.com.lannevio.mutua.R.id.progress).download(url + "?" + params, f, callback);
            } else {
                // Offline: nothing is requested; the dialog is closed and the offline message is
                // shown.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                FragmentExtended.toastResource(context, R.string.offline);
            }

        } catch (Exception e) {
            LogHelper.log(e);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            return false;
        }


        return true;
    }
}
