package br.com.lannevio.util.extension

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Enfileira a chamada do Retrofit: success recebe a resposta (de qualquer codigo HTTP) e error a
 * falha de rede ou de conversao.
 */
fun <T> Call<T>.enqueue(success: (response: Response<T>) -> Unit, error: (throwable: Throwable) -> Unit) {
    // Non-2xx responses also reach success, so check response.isSuccessful there.
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            success(response)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            error(t)
        }
    })
}

/**
 * O mesmo enqueue, com os nomes onSuccess (ou onResponse) e onError.
 */
fun <T> Call<T>.enqueue(
    onSuccess: ((response: Response<T>) -> Unit)? = null,
    onResponse: ((response: Response<T>) -> Unit)? = null,
    onError: (throwable: Throwable) -> Unit
) {
    // The named arguments select the two-callback overload above rather than this one. If both
    // onSuccess and onResponse are given, both run, onSuccess first.
    enqueue(success = { response ->
        onSuccess?.invoke(response)
        onResponse?.invoke(response)
    }, error = onError)
}
