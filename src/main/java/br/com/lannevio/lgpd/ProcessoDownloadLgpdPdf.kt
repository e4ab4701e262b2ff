/*
 * Downloads a PDF named after the app into the app's external files directory and opens it once
 * the transfer ends. doInBackground checks connectivity, fetches a JSON reply that holds the
 * download URL, and hands the transfer to AQuery with an AjaxCallback stored in the callback
 * field. If the task was not cancelled, that callback removes the loading dialog and opens the
 * saved file, and onCancelled aborts the same callback. Paths that start no download close the
 * dialog on the UI thread, because closeDialogCarregando runs fragment transactions.
 */
package br.com.lannevio.lgpd

import android.app.Activity
import android.os.AsyncTask

import androidx.appcompat.app.AppCompatActivity

import br.com.lannevio.FragmentExtended
import br.com.lannevio.configuracao.ProcessoConfiguracao
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RequestHelper
import br.com.lannevio.util.RetornoListaComCriticaWS

import com.androidquery.AQuery
import com.androidquery.callback.AjaxCallback
import com.androidquery.callback.AjaxStatus
import com.camerakit.R
import com.fasterxml.jackson.databind.JavaType

import java.io.File
import java.util.Date
import java.util.HashMap

class ProcessoDownloadLgpdPdf(
    activity: Activity): AsyncTask<Void, String, Boolean>() {

    private val activity: Activity
    private var retornoUrlDownload: RetornoListaComCriticaWS<DownloadLgpdPdfTO>? = null
    /**
     * Kept so onCancelled can abort a download in progress. It stays null until doInBackground
     * builds it, so cancelling earlier aborts nothing.
     */
    private var callback: AjaxCallback<File>? = null
    private val customizacaoCliente: CustomizacaoCliente

    init {
        this.activity = activity
        this.customizacaoCliente = CustomizacaoCliente(activity)
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        try {
            if (FragmentExtended.isOnline(activity)) {

                val aq = AQuery(activity)

                // The millisecond timestamp gives each download its own file name, so repeated
                // downloads do not overwrite one another unless they fall in the same millisecond.
                val filename = "${activity.getString(R.string.app_name)}_PDF_LGPD_${Date().time}"
                val target = File(
                    activity.getExternalFilesDir(null),
                    "$filename.pdf"
                )

                val url = "${customizacaoCliente.urlLanneVioLgpd}pdf"
                val params = HashMap<String, String>()
                params["id_plataforma"] = "1"

                val json = RequestHelper(activity).get(
                    "ProcessoDownloadLgpdPdf",
                    url,
                    params
                )

                val typeRef: JavaType =  ProcessoConfiguracao.mapper.typeFactory.constructParametricType(
                    RetornoListaComCriticaWS::class.java, DownloadLgpdPdfTO::class.java
                )

                // readValue is given the explicit JavaType because the argument DownloadLgpdPdfTO
                // is erased at runtime.
                val urlPdf: RetornoListaComCriticaWS<DownloadLgpdPdfTO> = ProcessoConfiguracao.mapper.readValue(json, typeRef)

                callback = object : AjaxCallback<File>() {
                    override fun callback(url: String?, file: File?, status: AjaxStatus?) {
                        // After the task is cancelled, the callback neither closes the dialog nor
                        // opens the file.
                        if(!this@ProcessoDownloadLgpdPdf.isCancelled) {
                            closeDialogCarregando()

                            // With a null file the dialog is still closed but nothing opens.
                            // abrirPdf receives target, the path the download was written to, not
                            // the callback's own argument.
                            if (file != null) {
                                FragmentExtended.abrirPdf(activity, target)
                            }
                        }
                    }
                }

                // Only the URL of the first entry is used. A false status or an empty list closes
                // the dialog without downloading.
                if (urlPdf.status
                    && urlPdf.data.isNotEmpty()) {
                    aq.download(
                        urlPdf.data[0].url,
                        target,
                        callback as AjaxCallback<File>
                    )
                } else {
                    // This is posted to the UI thread because doInBackground runs on a worker
                    // thread and fragment transactions belong on the main thread.
                    activity.runOnUiThread { closeDialogCarregando() }
                }

            } else {
                FragmentExtended.toastResource(activity, com.bradebex.mobile.R.string.popup_retry_message)
                activity.runOnUiThread { closeDialogCarregando() }
            }
        } catch (e: Exception) {
            // Every exception type, not only IOException, is logged here and makes the task return
            // false.
            LogHelper.log(e)
            return false
        }

        return true
    }

    override fun onCancelled() {
        super.onCancelled()

        // cancel download
        callback?.abort()
    }

    /**
     * The dialog can be found only when the activity is an AppCompatActivity. For any other
     * activity fm is null and nothing happens.
     */
    private fun closeDialogCarregando() {
        val fm = (activity as? AppCompatActivity)?.supportFragmentManager
        fm?.let {
            fm.findFragmentByTag("DialogCarregando")?.let {
                fm.beginTransaction().remove(it).commit()
            }
        }
    }
}
