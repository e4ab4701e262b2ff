/*
 * Adapts Retrofit calls to coroutines. get runs once for each service method, and returning null
 * passes that method on to the next factory. The two adapters enqueue the Call and complete a
 * CompletableDeferred from the callback, so no thread blocks on the request. Whatever Retrofit
 * reports to onFailure fails the Deferred with that same Throwable in both adapters.
 */
package br.com.lannevio.util

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * CallAdapter do Retrofit para servicos que devolvem Deferred<T> (corpo; erro HTTP vira
 * HttpException) ou Deferred<Response<T>>. Outros tipos de retorno ficam com os adapters padrao.
 * Cancelar o Deferred cancela a chamada.
 */
class CoroutineCallAdapterFactory private constructor() : CallAdapter.Factory() {

    companion object {
        @JvmStatic
        fun create() = CoroutineCallAdapterFactory()
    }

    /**
     * For example, Deferred<User> gets a BodyAdapter for User, and Deferred<Response<User>> gets a
     * ResponseAdapter for User. A raw Deferred or a raw Response throws when the service is
     * created.
     */
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (Deferred::class.java != getRawType(returnType)) {
            return null
        }
        if (returnType !is ParameterizedType) {
            throw IllegalStateException("Deferred precisa de tipo generico, como Deferred<Foo>")
        }
        val tipo = getParameterUpperBound(0, returnType)
        if (getRawType(tipo) == Response::class.java) {
            if (tipo !is ParameterizedType) {
                throw IllegalStateException("Response precisa de tipo generico, como Response<Foo>")
            }
            return ResponseAdapter<Any>(getParameterUpperBound(0, tipo))
        }
        return BodyAdapter<Any>(tipo)
    }

    private class BodyAdapter<T>(private val tipo: Type) : CallAdapter<T, Deferred<T>> {
        override fun responseType() = tipo

        override fun adapt(call: Call<T>): Deferred<T> {
            val deferred = CompletableDeferred<T>()
            // This is registered before enqueue. It runs on every completion, but only
            // cancellation reaches call.cancel, so a normal result leaves the call alone.
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) call.cancel()
            }
            call.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    deferred.completeExceptionally(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // A 2xx response can still have a null body, for example a 204, and that null
                    // is passed on through the unchecked cast. Any other status fails with an
                    // HttpException, which keeps the Response.
                    if (response.isSuccessful) {
                        @Suppress("UNCHECKED_CAST")
                        deferred.complete(response.body() as T)
                    } else {
                        deferred.completeExceptionally(HttpException(response))
                    }
                }
            })
            return deferred
        }
    }

    private class ResponseAdapter<T>(private val tipo: Type) : CallAdapter<T, Deferred<Response<T>>> {
        override fun responseType() = tipo

        override fun adapt(call: Call<T>): Deferred<Response<T>> {
            val deferred = CompletableDeferred<Response<T>>()
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) call.cancel()
            }
            call.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    deferred.completeExceptionally(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Every HTTP status, 4xx and 5xx included, completes this Deferred normally.
                    deferred.complete(response)
                }
            })
            return deferred
        }
    }
}
