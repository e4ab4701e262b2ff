/*
 * Sends the user's acceptance of a terms version to the server on a background thread and shows a
 * loading dialog while the request runs. onPreExecute adds the DialogCarregando fragment unless
 * one with that tag already exists. doInBackground posts the accepted version and parses the reply
 * into retornoAceitoTermosUso. onPostExecute can remove the dialog, then stores the acceptance
 * through LgpdPrefs and calls back. The same tag string links the add and remove steps, and the
 * callback fires only when the parse succeeded and the reply's status is true.
 */
package br.com.lannevio.lgpd

import android.content.Context
import android.os.AsyncTask

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import br.com.lannevio.androidlib.widget.DialogCarregando
import br.com.lannevio.configuracao.ProcessoConfiguracao
import br.com.lannevio.login.AceitoTermosUsoTO
import br.com.lannevio.to.CriticaMensageriaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LgpdPrefs
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RequestHelper
import br.com.lannevio.util.RetornoSemListaGenericWS

import com.fasterxml.jackson.databind.JavaType

import java.io.IOException
import java.util.HashMap

class ProcessoConfirmaTermos : AsyncTask<Void, Void, Boolean> {

    private val context: Context
    private val fm: FragmentManager
    /**
     * Assigned only in doInBackground after a successful parse. onPostExecute reads it only when
     * result is true, and result is true only after that assignment, so the field is never read
     * before it is set.
     */
    private lateinit var retornoAceitoTermosUso: RetornoSemListaGenericWS<AceitoTermosUsoTO, CriticaMensageriaTO>
    private val customizacaoCliente: CustomizacaoCliente
    private val versaoAceita: String
    private val onPostExecuteFinished: OnPostExecuteFinished
    /**
     * When false, the dialog stays on screen after completion, and a later task's onPreExecute
     * finds it by tag and does not add a second one.
     */
    private val fecharDialog: Boolean

    interface OnPostExecuteFinished {
        fun onFinished()
    }

    constructor(context: Context, fm: FragmentManager, versaoAceita: String, onPostExecuteFinished: OnPostExecuteFinished, fecharDialog: Boolean = true) {
        this.context = context
        this.fm = fm
        this.versaoAceita = versaoAceita
        this.onPostExecuteFinished = onPostExecuteFinished
        this.fecharDialog = fecharDialog
        this.customizacaoCliente = CustomizacaoCliente(context)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        // The elvis runs the add transaction only when no fragment has this tag, so repeated runs
        // do not stack dialogs. commitAllowingStateLoss commits even after the activity has saved
        // its state.
        fm.findFragmentByTag("DialogCarregando") ?:
            fm.beginTransaction().add(
                DialogCarregando() as Fragment,
                "DialogCarregando"
            ).commitAllowingStateLoss()
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        try {
            val params = HashMap<String, String>()
            val url = "${customizacaoCliente.urlLanneVioLgpd}confirmaTermo"
            // The platform id is always the fixed value "1" and is sent with the accepted terms
            // version.
            params["id_plataforma"] = "1"
            params["id_termo_uso"] = versaoAceita

            val json = RequestHelper(context).post(
                "ProcessoConfirmaTermos",
                url,
                params
            )
            // Jackson needs an explicit JavaType here because the type arguments of
            // RetornoSemListaGenericWS are erased at runtime.
            val typeRef: JavaType =  ProcessoConfiguracao.mapper.typeFactory.constructParametricType(
                RetornoSemListaGenericWS::class.java, AceitoTermosUsoTO::class.java, CriticaMensageriaTO::class.java
            )

            retornoAceitoTermosUso = ProcessoConfiguracao.mapper.readValue(json, typeRef)

        } catch (e: IOException) {
            // An IOException from the request or the parse returns false, so onPostExecute skips
            // both the preference update and the callback.
            LogHelper.log(e)
            return false
        }
        return true
    }

    override fun onPostExecute(result: Boolean?) {

        if (fecharDialog) {

            fm.findFragmentByTag("DialogCarregando")?.let {
                fm.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }

        if(result == true) {
            // A false server status leaves the preferences unchanged and does not call the
            // callback, so the caller is not told about a rejection.
            if(retornoAceitoTermosUso.status) {
                LgpdPrefs.setUltimoTermosUsoAceito(
                    context,
                    retornoAceitoTermosUso.data.isAceito,
                    retornoAceitoTermosUso.data.dataAceite
                )
                onPostExecuteFinished.onFinished()
            }
        }
    }
}
