/*
 * Fetches the terms URL and pending consent count for the logged-in user in the background and
 * hands them to a callback. doInBackground posts the user's matricula and cpf to the endpoint and
 * parses the reply into retornoAceitoTermosUsoTerceiros. On success, onPostExecute saves the
 * values through LgpdTerceirosPrefs before calling OnPostExecuteFinished, so the cache is already
 * updated when the callback runs. The parsed reply passes between the two steps through that
 * field.
 */
package br.com.lannevio.lgpdterceiros

import android.content.Context
import android.os.AsyncTask
import br.com.lannevio.configuracao.ProcessoConfiguracao
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.to.CriticaMensageriaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RequestHelper
import br.com.lannevio.util.RetornoSemListaGenericWS
import java.io.IOException
import java.util.HashMap

class ProcessoTermosTerceiros(private val context: Context, private val onPostExecuteFinished: OnPostExecuteFinished) : AsyncTask<Void, Void, Boolean>() {


    fun interface OnPostExecuteFinished {
        fun doSomething(urlTermosUsoTerceirosTO : UrlTermosUsoTerceirosTO)
    }

    private val customizacaoCliente = CustomizacaoCliente(context)
    private var retornoAceitoTermosUsoTerceiros: RetornoSemListaGenericWS<UrlTermosUsoTerceirosTO, CriticaMensageriaTO>? = null

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun doInBackground(vararg params: Void?): Boolean? {
        var retorno = false
        try {
            val paramsLgpd = HashMap<String, String>()
            val endPoint: String = customizacaoCliente.dominioLgpdEspecifico + "url"
            // With no logged-in user the task ends with false, so no request is sent and the
            // callback is not called.
            val grupoFamiliaTO = GrupoFamiliaDAO(context).findLogado() ?: return false
            val paramMatri = grupoFamiliaTO.matricula
            paramsLgpd["paramMatri"] = paramMatri
            val paramDoc = grupoFamiliaTO.cpf
            paramsLgpd["paramDoc"] = paramDoc
            // Network failures and Jackson parse errors, which are IOExceptions, are caught below
            // and leave the result false.
            val retornoHTTP: String = RequestHelper(context).post("ProcessoTermosTerceiros", endPoint, paramsLgpd)
            val JavaType = ProcessoConfiguracao.mapper.typeFactory.constructParametricType(RetornoSemListaGenericWS::class.java, UrlTermosUsoTerceirosTO::class.java, CriticaMensageriaTO::class.java)
            retornoAceitoTermosUsoTerceiros = ProcessoConfiguracao.mapper.readValue(
                    retornoHTTP, JavaType) as RetornoSemListaGenericWS<UrlTermosUsoTerceirosTO, CriticaMensageriaTO>?
            retorno = true
        } catch (e: IOException) {
            LogHelper.log(e)
        }

        return retorno
    }
    override fun onPostExecute(result: Boolean?) {
        // Continues only when parsing succeeded, the reply's status is true and data is present;
        // any other outcome ends silently.
        if (result == true && retornoAceitoTermosUsoTerceiros!!.status) {
            val termoUri = retornoAceitoTermosUsoTerceiros?.data
            if (termoUri != null) {
                // A response with data but no pending count or URL is ignored.
                val concentPend = termoUri.consentimentosPendentes
                val urlTermoUri = termoUri.url
                if (concentPend != null && urlTermoUri != null) {
                    LgpdTerceirosPrefs.setLgpdTerceirosPrefs(context, concentPend, urlTermoUri)
                    onPostExecuteFinished.doSomething(termoUri)
                }
            }
        }
    }
}
