/*
 * Builds the Retrofit client that posts biometric photo data to the facial biometrics domain
 * configured per client. getInstance reads the base URL from CustomizacaoCliente, pairs a Gson
 * converter using the DataHelper date format with an OkHttp client from clientHttp, and returns a
 * ServiceBiometriaAPI proxy. Calling postBiometria on that proxy gives a Call whose reply wraps
 * BiometriaEnviaTO, telling whether the upload was queued, alongside CriticaTO entries.
 */
package br.com.lannevio.biometriafacial.tirarfotos

import android.content.Context
import br.com.lannevio.to.CriticaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.RetornoListaComCriticaGenericWS
import br.com.zalvelio.common.date.DataHelper
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ServiceBiometria {

    interface ServiceBiometriaAPI {

        /**
         * Sent as multipart form data, where each parameter becomes one part under the name shown
         * in its annotation.
         */
        @Multipart
        @POST("enfileirarEnvioFotos")
        fun postBiometria(
            @Part("matricula") matricula: RequestBody,
            @Part("x_matricula") xMatricula: RequestBody,
            @Part("url_fotos[]") urlFotos: ArrayList<String>,
            @Part("id_operadora") idOperadora: RequestBody,
            @Part("mshash") mshash: RequestBody,
            @Part("x_login") xLogin: RequestBody,
            @Part("id_sistema_interno") idSistemaInterno: RequestBody,
            @Part("meta_login") metaLogin: RequestBody
        ): Call<RetornoListaComCriticaGenericWS<BiometriaEnviaTO, CriticaTO>>
    }

    companion object {
        private fun clientHttp(context: Context): OkHttpClient {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            val builder = OkHttpClient.Builder()
            // Reads and connection attempts each wait up to 60 seconds before the call fails.
            builder.readTimeout(60, TimeUnit.SECONDS)
            builder.connectTimeout(60, TimeUnit.SECONDS)
            return builder.build()
        }

        /**
         * Each call builds a new Retrofit and OkHttp client, and Retrofit rejects a base URL that
         * does not end in a slash.
         */
        fun getInstance(context: Context): ServiceBiometriaAPI {
            val gson = GsonBuilder().setDateFormat(DataHelper.FormatoData.YYYYtcMMtcDDHHmmss.formato).create()
            val cliente = CustomizacaoCliente(context)
            return Retrofit.Builder()
                .baseUrl(cliente.dominioBiometriaFacial)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(clientHttp(context))
                .build().create(ServiceBiometriaAPI::class.java)
        }

    }

}
