/*
 * Builds the EstadosService used by EstadosViewModel: a Retrofit instance with a Gson converter,
 * on an OkHttp client with 60-second timeouts and an interceptor that rebuilds form bodies.
 * Nothing is cached, so each getInstance call creates a new Gson, OkHttpClient and Retrofit.
 */
package br.com.lannevio.util.widget.estadoscidades

import android.content.Context
import android.preference.PreferenceManager
import br.com.lannevio.util.CustomizacaoCliente
import br.com.zalvelio.common.date.DataHelper
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitInstanceService {

    companion object {

        fun getInstance(context: Context): EstadosService {
            // Date fields in responses are parsed with the pattern from DataHelper.FormatoData.
            val gson = GsonBuilder()
                .setDateFormat(DataHelper.FormatoData.YYYYtcMMtcDDHHmmss.formato).create()

            val customizacaoCliente = CustomizacaoCliente(context)

            return Retrofit.Builder()
                .baseUrl(customizacaoCliente.urlFuncEspecifica3)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(clientHttp(context))
                .build()
                .create(EstadosService::class.java)
        }


        private fun clientHttp(context: Context): OkHttpClient {
            HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
            val builder = OkHttpClient.Builder()
            builder.readTimeout(60, TimeUnit.SECONDS)
            builder.connectTimeout(60, TimeUnit.SECONDS)
            // A request with a body is re-posted with a new form holding the same fields in the
            // same order. A request without a body, such as the two GETs in EstadosService,
            // continues as an unchanged copy.
            builder.addInterceptor { chain ->
                val newRequest: Request

                val buildOriginal = chain.request().body()
                if (buildOriginal != null) {
                    // The cast requires any request body to be a FormBody.
                    val bodyOriginal = chain.request().body() as FormBody
                    val bodyNew = FormBody.Builder()

                    // Add os dados originais
                    PreferenceManager.getDefaultSharedPreferences(context)
                    for (i in 0 until bodyOriginal.size()) {
                        bodyNew.add(bodyOriginal.name(i), bodyOriginal.value(i))
                    }
                    // post() switches the copy to POST with the rebuilt form.
                    newRequest = chain.request().newBuilder()
                        .post(bodyNew.build())
                        .build()
                } else {
                    newRequest = chain.request().newBuilder()
                        .build()
                }
                chain.proceed(newRequest)
            }
            return builder.build()
        }
    }

}
