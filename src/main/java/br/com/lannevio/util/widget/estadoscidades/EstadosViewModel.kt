/*
 * Loads the state list and, for a chosen state, its city list, and publishes each result through
 * its own LiveData. Each call reads the operator id and the utilities domain from
 * CustomizacaoCliente, gets a new service from RetrofitInstanceService and enqueues the request.
 * The callbacks publish with postValue, so observers receive the value on the main thread. Any
 * outcome other than an accepted body leaves an empty list for observers.
 */
package br.com.lannevio.util.widget.estadoscidades

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.lannevio.to.CriticaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.RetornoListaComCriticaGenericWS
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EstadosViewModel : ViewModel() {

    /**
     * Latest state list from consultarEstados. Each request replaces it, and there is no value
     * until the first request finishes.
     */
    val retornoEstados = MutableLiveData<List<EstadoTO>>()

    /**
     * Latest city list from consultarCidades. It is replaced on every request, including after a
     * state change.
     */
    val retornoCidades = MutableLiveData<List<CidadeTO>>()

    fun consultarEstados(context: Context) {
        val customizacaoCliente = CustomizacaoCliente(context)
        // Sent as the id_operadora query parameter on both calls.
        val idOperadora = customizacaoCliente.idOperadora.toInt()
        // The path is appended to dominioUtilidades as is, so the domain needs a trailing slash
        // for the two to join into a valid path.
        val url = customizacaoCliente.dominioUtilidades + "api/cep/get_estados"
        RetrofitInstanceService.getInstance(context)
            .consultarEstados(url, idOperadora).enqueue(object : Callback<RetornoListaComCriticaGenericWS<EstadoTO, CriticaTO>> {

                // On a network failure an empty list is posted, as for a rejected response.
                override fun onFailure(call: Call<RetornoListaComCriticaGenericWS<EstadoTO, CriticaTO>>, t: Throwable) {
                    t.printStackTrace()
                    retornoEstados.postValue(arrayListOf<EstadoTO>())
                }

                override fun onResponse(
                    call: Call<RetornoListaComCriticaGenericWS<EstadoTO, CriticaTO>>,
                    response: Response<RetornoListaComCriticaGenericWS<EstadoTO, CriticaTO>>
                ) {
                    val retorno = response.body()
                    // Retrofit gives a body only for successful HTTP codes, and status is the
                    // server's own acceptance flag, so both must hold before data is posted.
                    if (retorno != null && retorno.status) {
                        retornoEstados.postValue(retorno.data)
                    } else {
                        retornoEstados.postValue(arrayListOf<EstadoTO>())
                    }
                }
            })
    }

    /**
     * estadoTO may be null. Then id_estado and uf are both null and are left out, so only
     * id_operadora is sent.
     */
    fun consultarCidades(context: Context, estadoTO: EstadoTO?) {
        val customizacaoCliente = CustomizacaoCliente(context)
        val idOperadora = customizacaoCliente.idOperadora.toInt()
        val url = customizacaoCliente.dominioUtilidades + "api/cep/get_cidades"
        RetrofitInstanceService.getInstance(context)
            .consultarCidades(url, idOperadora, estadoTO?.id, estadoTO?.uf).enqueue(object : Callback<RetornoListaComCriticaGenericWS<CidadeTO, CriticaTO>> {

                override fun onFailure(call: Call<RetornoListaComCriticaGenericWS<CidadeTO, CriticaTO>>, t: Throwable) {
                    t.printStackTrace()
                    retornoCidades.postValue(arrayListOf<CidadeTO>())
                }

                override fun onResponse(
                    call: Call<RetornoListaComCriticaGenericWS<CidadeTO, CriticaTO>>,
                    response: Response<RetornoListaComCriticaGenericWS<CidadeTO, CriticaTO>>
                ) {
                    val retorno = response.body()
                    // As with states: a failed or rejected response posts an empty list, and so
                    // does a network failure.
                    if (retorno != null && retorno.status) {
                        retornoCidades.postValue(retorno.data)
                    } else {
                        retornoCidades.postValue(arrayListOf<CidadeTO>())
                    }
                }
            })
    }

}
