/*
 * Fetches the latest valid terms entry from the server in the background and passes it to a caller
 * callback. onPreExecute adds the DialogCarregando fragment if none has that tag. doInBackground
 * sends a GET and parses the reply into retornoUltimoTermoValido. onPostExecute can remove the
 * dialog and then calls doSomething. The FragmentManager may be null, and then every dialog step
 * is skipped through safe calls while the request still runs.
 */
package br.com.lannevio.lgpd

import android.content.Context
import android.os.AsyncTask

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import br.com.lannevio.androidlib.widget.DialogCarregando
import br.com.lannevio.configuracao.ProcessoConfiguracao
import br.com.lannevio.login.UltimoTermoUsoTO
import br.com.lannevio.to.CriticaMensageriaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RequestHelper
import br.com.lannevio.util.RetornoSemListaGenericWS

import com.fasterxml.jackson.databind.JavaType

import java.io.IOException
import java.util.HashMap

class ProcessoRetornaUltimoTermoValido(context: Context,
                                        fm: FragmentManager?,
                                        onPostExecuteFinished: OnPostExecuteFinished,
                                        private val fecharDialog: Boolean = true): AsyncTask<Void, Void, Boolean>() {

    private val context: Context
    private val fm: FragmentManager?
    private val customizacaoCliente: CustomizacaoCliente
    /**
     * Stays null until doInBackground parses a reply and remains null after an IOException. The
     * safe calls in onPostExecute rely on that.
     */
    private var retornoUltimoTermoValido: RetornoSemListaGenericWS<UltimoTermoUsoTO?, CriticaMensageriaTO>?= null
    private var onPostExecuteFinished: OnPostExecuteFinished

    interface OnPostExecuteFinished {
        fun doSomething(ultimoTermoUsoTO: UltimoTermoUsoTO?)
    }

    init {
        this.context = context
        this.fm = fm
        this.customizacaoCliente = CustomizacaoCliente(context)

        this.onPostExecuteFinished = onPostExecuteFinished
    }

    override fun onPreExecute() {
        super.onPreExecute()
        // When fm is null, the elvis falls through to another null-safe chain and no dialog
        // appears. Otherwise the dialog is added only when no fragment has this tag.
        fm?.findFragmentByTag("DialogCarregando") ?:
        fm?.beginTransaction()?.add(
            DialogCarregando() as Fragment,
            "DialogCarregando")?.commitAllowingStateLoss()
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        try {
            val params = HashMap<String, String>()
            val url = "${customizacaoCliente.urlLanneVioLgpd}retornaUltimaTermoValido"
            // The request carries only the fixed platform id "1" and no version parameter.
            params["id_plataforma"] = "1"

            val json = RequestHelper(context).get(
                "ProcessoRetornaUltimoTermoValido",
                url,
                params
            )
            // An explicit JavaType is needed because the generic arguments UltimoTermoUsoTO and
            // CriticaMensageriaTO are erased at runtime.
            val typeRef: JavaType =  ProcessoConfiguracao.mapper.typeFactory.constructParametricType(
                RetornoSemListaGenericWS::class.java, UltimoTermoUsoTO::class.java, CriticaMensageriaTO::class.java
            )

            retornoUltimoTermoValido = ProcessoConfiguracao.mapper.readValue(json, typeRef)

        } catch (e: IOException) {
            LogHelper.log(e)
            return false
        }
        return true
    }

    override fun onPostExecute(result: Boolean?) {

        if (fecharDialog) {
            fm?.findFragmentByTag("DialogCarregando")?.let {
                fm?.beginTransaction()?.remove(it)?.commitAllowingStateLoss()
            }
        }

        if(result == true) {
            // Comparing with true treats a null reply the same way as a false status.
            if(retornoUltimoTermoValido?.status == true) {
                // A null data field skips the callback, so doSomething never receives null despite
                // its nullable parameter. On any failure the caller is not called.
                retornoUltimoTermoValido?.data?.let {
                    onPostExecuteFinished.doSomething(it)
                }
            }
        }
    }
}
