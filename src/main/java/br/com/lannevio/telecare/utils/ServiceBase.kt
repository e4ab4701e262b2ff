/*
 * Builds Retrofit service implementations. Each instance call sets the date format on a shared
 * Gson builder, makes an OkHttp client with 60-second read and connect timeouts, attaches the
 * coroutine call adapter and creates the requested interface. With useMosiaAuthToken set, an
 * interceptor adds an Authorization header to every request. It also adds identity headers when a
 * logged family group has a login with META_LOGIN. Without the flag, no headers are added.
 */
package br.com.lannevio.telecare.utils

import android.content.Context

import br.com.lannevio.mosia.MosiaHelper
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.util.CoroutineCallAdapterFactory
import br.com.lannevio.util.CustomizacaoCliente

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class ServiceBase {

    companion object {

        /**
         * Lenient parsing accepts JSON that the strict reader rejects; the one builder is reused
         * by every instance call.
         */
        private val gsonBuilder = GsonBuilder().setLenient()

        @JvmStatic
        fun <T> instance(context: Context, url: String = CustomizacaoCliente(context).urlBaseServicos, service: Class<T>, useMosiaAuthToken: Boolean = false, dateFormat: String = "yyyy-MM-dd HH:mm:ss"): T {
            val retrofit = Retrofit.Builder()

            // create() further down copies this format into the new Gson, so a later call with
            // another format does not change services already built.
            gsonBuilder.setDateFormat(dateFormat)

            val builder = OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)

            if (useMosiaAuthToken) {
                // Prefers the token last stored in TokenMosiaObject; an empty value falls back to
                // the configured integration token.
                val mosiaTokenObject = TokenMosiaObject.getTokenMosia_2()
                var mosiaAuthToken = ""
                if (mosiaTokenObject.isNotEmpty()) {
                    mosiaAuthToken = mosiaTokenObject
                } else {
                    mosiaAuthToken = CustomizacaoCliente(context).mosiaTokenIntegracaoCrm
                }
                // Headers depend on the logged family group: no group, or a login without
                // META_LOGIN, gets the Authorization header only.
                val grupoFamiliaLogado = GrupoFamiliaDAO(context).findLogado()
                grupoFamiliaLogado?.apply {
                    val customizacaoCliente = CustomizacaoCliente(context)
                    val login = loginTO
                    if (login != null && login.getMETA_LOGIN() != null) {
                        login.apply {
                            // Each header value is read once here, while the client is built, with
                            // null turned into empty because OkHttp header values must not be
                            // null.
                            val x_login = if (getLOGIN() == null) "" else getLOGIN()
                            val meta_login = if (getMETA_LOGIN() == null) "" else getMETA_LOGIN()
                            val id_sistema = if (MosiaHelper.getMosiaCallerKey(context) == null) "" else MosiaHelper.getMosiaCallerKey(context)
                            val mshash = if (customizacaoCliente.msHash == null) "" else customizacaoCliente.msHash
                            val x_matricula = if (getMATRI() == null) "" else getMATRI()
                            val x_id_sistema_interno = if (getID_SISTEMA_INTERNO() == null) "" else getID_SISTEMA_INTERNO()
                            // The interceptor captures these values, so a token or login changed
                            // later reaches requests only through a new instance call.
                            builder.addInterceptor { chain ->
                                val request = chain.request().newBuilder()
                                        .addHeader("Authorization", mosiaAuthToken)
                                        .addHeader("x_login", x_login)
                                        .addHeader("meta_login", meta_login)
                                        .addHeader("id_operadora", customizacaoCliente.getIdOperadora())
                                        .addHeader("identificador_unico", id_sistema)
                                        .addHeader("mshash", mshash!!)
                                        .addHeader("x_matricula", x_matricula)
                                        .addHeader("x_id_sistema_interno", x_id_sistema_interno)
                                        .build()
                                chain.proceed(request)
                            }
                        }
                    } else {
                        builder.addInterceptor { chain ->
                            val request = chain.request().newBuilder()
                                    .addHeader("Authorization", mosiaAuthToken)
                                    .build()
                            chain.proceed(request)
                        }
                    }
                } ?: run {
                    builder.addInterceptor { chain ->
                        val request = chain.request().newBuilder()
                                .addHeader("Authorization", mosiaAuthToken)
                                .build()
                        chain.proceed(request)
                    }
                }
            }

            // Converter, client and call adapter all go onto the same builder before build();
            // create() then returns the implementation of the service interface.
            retrofit.baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                    .client(builder.build())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
            return retrofit
                    .build()
                    .create(service)
        }
    }


}
