/*
 * Asks a caller-chosen endpoint for a product web-view URL and exposes the outcome as observable
 * state. webViewUrlBeep reads the logged-in record's stored login JSON, builds a service for the
 * given base URL and enqueues a form POST carrying META_LOGIN and the operator id. callService
 * turns the reply into Success with the first returned UrlWrapper, or into Failed with a message.
 * State starts as Loading and is updated through postValue, which accepts calls from any thread.
 */
package br.com.lannevio.webView

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.lannevio.Application
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RetornoSemListaGenericWS
import br.com.lannevio.util.ServiceBase
import com.bradebex.mobile.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProdutoWebViewModel : ViewModel() {

    /**
     * Built on first access, which happens inside the IO coroutine.
     */
    private val customizacaoCliente: CustomizacaoCliente by lazy {
        CustomizacaoCliente(Application.getAppContext())
    }
    /**
     * Starting at Loading means observers see a loading state before any request has been made.
     */
    private val _state = MutableLiveData<WebViewState<UrlWrapper>>().apply {
        value = WebViewState.Loading
    }

    val state: LiveData<WebViewState<UrlWrapper>>
        get() = _state

    /**
     * The callbacks in callService read this to resolve the fallback error message, so
     * webViewUrlBeep must store it before any request is sent.
     */
    private lateinit var context: Context

    private lateinit var service: ProdutoWebview

    fun webViewUrlBeep(context: Context, urlEspecifica: String) {
        this.context = context
        LogHelper.log("URL RECEBIDA FUNC ESPECIFICA", "URL = $urlEspecifica")
        viewModelScope.launch(Dispatchers.IO) { // Inicia a coroutine
            val dao = GrupoFamiliaDAO(context)
            val jsonLogin = dao.findLogado().jsonRetornoLogin
            val JSON = JSONObject(jsonLogin)
            try {
                val meta_login = (JSON.getString("META_LOGIN") ?: "")
                // A missing operator id is sent as an empty string instead of null.
                val idOperadora = customizacaoCliente.idOperadora ?: ""
                service = ServiceBase.instance(
                    context,
                    urlEspecifica,
                    ProdutoWebview::class.java
                )
                // enqueue returns at once; the result arrives later through the callback, not in
                // this coroutine.
                callService(service.func76(meta_login, idOperadora))
            } catch (e: Exception) {
                // Only logged; the state is not changed, so observers keep seeing Loading on a
                // first call.
                LogHelper.log("URL RECEBIDA FUNC ESPECIFICA", "URL = ${e.message}")
            }
        }
    }

    private fun callService(call: Call<RetornoSemListaGenericWS<List<UrlWrapper>, String>>) {
        call.enqueue(object : Callback<RetornoSemListaGenericWS<List<UrlWrapper>, String>> {
            override fun onResponse(
                call: Call<RetornoSemListaGenericWS<List<UrlWrapper>, String>>,
                response: Response<RetornoSemListaGenericWS<List<UrlWrapper>, String>>
            ) {
                if (response.isSuccessful) {
                    // A 2xx reply can still carry status false, which is treated as a business
                    // failure.
                    if (response.body()?.status == true) {
                        response.body()
                            ?.let {
                                _state.postValue(WebViewState.Success(it.data[0]))
                            }
                    } else {
                        response.body()?.let {
                            // Uses the server's first critica message; a null body falls back to
                            // the generic string.
                            _state.postValue(WebViewState.Failed(message = it.criticaList[0]))
                        } ?: _state.postValue(WebViewState.Failed(message = context.getString((R.string.nao_foi_possivel_buscar_dados_pela_internet))))
                    }
                } else {
                    // Non-2xx HTTP codes get the generic message.
                    _state.postValue(WebViewState.Failed(message = context.getString((R.string.nao_foi_possivel_buscar_dados_pela_internet))))
                }
            }

            override fun onFailure(
                call: Call<RetornoSemListaGenericWS<List<UrlWrapper>, String>>,
                t: Throwable
            ) {
                // Reached on network errors or when the body cannot be converted.
                _state.postValue(WebViewState.Failed(message = context.getString((R.string.nao_foi_possivel_buscar_dados_pela_internet))))
            }

        })
    }

    /**
     * Because T is declared out, Loading and Failed, typed with Nothing, fit any WebViewState<T>.
     */
    sealed class WebViewState<out T> {
        object Loading : WebViewState<Nothing>()
        data class Success<out T>(val data: T) : WebViewState<T>()
        data class Failed(val message: String) : WebViewState<Nothing>()
    }

}
