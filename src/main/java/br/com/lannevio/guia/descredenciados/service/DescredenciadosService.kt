/*
 * Builds query maps from a FiltrosTO selection, sends them as asynchronous Retrofit GET requests,
 * and passes the unwrapped response bodies to caller callbacks. Each public method follows the
 * same path: reject a null filter, put in the filter ids, let RequestHelper add its default
 * parameters, strip null values, enqueue the call, then forward either the body's list or object,
 * or the Throwable. The methods send a growing set of keys in the order estados, planos,
 * tiposPrestador, especialidades, descredenciados, detalhes, so each request carries every
 * selection made before it. A missing selection is sent as an empty string rather than rejected.
 */
package br.com.lannevio.guia.descredenciados.service

import android.util.Log

import br.com.lannevio.Application
import br.com.lannevio.guia.descredenciados.repository.to.Descredenciados
import br.com.lannevio.guia.descredenciados.repository.to.Especialidades
import br.com.lannevio.guia.descredenciados.repository.to.Estados
import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO
import br.com.lannevio.guia.descredenciados.repository.to.Planos
import br.com.lannevio.guia.descredenciados.repository.to.PrestadorDetalhes
import br.com.lannevio.guia.descredenciados.repository.to.TiposPrestador
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.RequestHelper
import br.com.lannevio.util.ServiceBase
import br.com.lannevio.util.extension.enqueue
import br.com.lannevio.util.removeNullValuesFromMap

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

class DescredenciadosService {
    /**
     * Built once per instance from the app context, with the base URL taken from
     * CustomizacaoCliente; every method below shares this proxy.
     */
    private val service: Services = ServiceBase.instance(
        Application.getAppContext(),
        CustomizacaoCliente(Application.getAppContext()).urlBaseDescredenciados,
        Services::class.java
    )


    fun estados(
        filtros: FiltrosTO?,
        onSuccess: (List<Estados.Estado>?) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // A null filter fails synchronously, before any request is made, and the return stops the
        // method so no network call follows. Here filtros is only checked, because no key is read
        // from it.
        filtros ?: kotlin.run {
            Log.e("Service - Estados", "Filtros inválidos")
            onFailure(Throwable("Filtros inválidos"))
            return
        }

        val map: MutableMap<String, String?> = HashMap()
        // Only the default parameters are sent for estados. The null removal runs after
        // RequestHelper so it also covers any values RequestHelper added.
        RequestHelper(Application.getAppContext()).addDefaultParameters(map)
        map.removeNullValuesFromMap()

        service.estados(map).enqueue({
            // The callback gets the estados list from the body, or null if the body or its list is
            // null, so callers must handle null as well as an empty list.
            onSuccess(it.body()?.estados)
        }, {
            // The log happens only when the Throwable has a message, but onFailure is called in
            // every failure case.
            it.message?.let {
                    msg -> Log.e("ServiceCallB - Estados", msg)
            }
            onFailure(it)
        })
    }


    fun planos(
        filtros: FiltrosTO?,
        onSuccess: (List<Planos.Plano>?) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        filtros ?: kotlin.run {
            Log.e("Service - Planos", "Filtros inválidos")
            onFailure(Throwable("Filtros inválidos"))
            return
        }

        // The plan comes from the logged-in family group, not from filtros; with no logged group
        // it is sent as "". This endpoint uses the key "plano", while later requests send the plan
        // under "id_plano" from filtros.plano.
        val grupo = GrupoFamiliaDAO(Application.getAppContext()).findLogado()
        val plano = grupo?.idPlano ?: ""
        val map: MutableMap<String, String?> = HashMap()
        // With no state chosen, id_estado is sent as "" instead of being left out.
        map["id_estado"] = filtros.estado?.id ?: ""
        map["plano"] = plano

        RequestHelper(Application.getAppContext()).addDefaultParameters(map)
        map.removeNullValuesFromMap()

        service.planos(map).enqueue({
            onSuccess(it.body()?.planos)
        }, {
            it.message?.let {
                    msg -> Log.e("ServiceCallB - Planos", msg)
            }
            onFailure(it)
        })
    }


    fun tiposPrestador(
        filtros: FiltrosTO?,
        onSuccess: (List<TiposPrestador.TipoPrestador>?) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        filtros ?: kotlin.run {
            Log.e("Service - TipoPrestador", "Filtros inválidos")
            onFailure(Throwable("Filtros inválidos"))
            return
        }

        val map: MutableMap<String, String?> = HashMap()
        // Both the state and plan ids are sent. Example: if estado is set and plano is null,
        // id_plano goes out as "".
        map["id_estado"] = filtros.estado?.id ?: ""
        map["id_plano"] = filtros.plano?.id ?: ""
        RequestHelper(Application.getAppContext()).addDefaultParameters(map)
        map.removeNullValuesFromMap()
        service.tiposPrestador(map).enqueue(
            { onSuccess(it.body()?.tiposPrestador) }, {
                it.message?.let { msg -> Log.e("ServiceCallB - TipoPres", msg) }
                onFailure(it)
            })
    }


    fun especialidades(
        filtros: FiltrosTO?,
        onSuccess: (List<Especialidades.Especialidade>?) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        filtros ?: kotlin.run {
            Log.e("Service - Especial", "Filtros inválidos")
            onFailure(Throwable("Filtros inválidos"))
            return
        }

        val map: MutableMap<String, String?> = HashMap()
        map["id_estado"] = filtros.estado?.id ?: ""
        map["id_plano"] = filtros.plano?.id ?: ""
        // Adds the provider type to the state and plan keys sent by tiposPrestador.
        map["id_tipo_prestador"] = filtros.tipoPrestador?.id ?: ""

        RequestHelper(Application.getAppContext()).addDefaultParameters(map)
        map.removeNullValuesFromMap()
        service.especialidades(map).enqueue(
            {
                onSuccess(it.body()?.especialidades)
            },
            {
                it.message?.let { msg -> Log.e("ServiceCallB - Especial", msg) }
                onFailure(it)
            }
        )
    }


    fun descredenciados(
        filtros: FiltrosTO?,
        onSuccess: (Descredenciados.Sumario?) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        filtros ?: kotlin.run {
            Log.e("Service - descred", "Filtros inválidos")
            onFailure(Throwable("Filtros inválidos"))
            return
        }

        val map: MutableMap<String, String?> = HashMap()
        map["id_estado"] = filtros.estado?.id ?: ""
        map["id_plano"] = filtros.plano?.id ?: ""
        map["id_tipo_prestador"] = filtros.tipoPrestador?.id ?: ""
        map["id_especialidade"] = filtros.especialidade?.id ?: ""
        // nome_prestador is the free-text name from filtros; when it is null, "" is sent.
        map["nome_prestador"] = filtros.nomePrestador ?: ""
        RequestHelper(Application.getAppContext()).addDefaultParameters(map)

        map.removeNullValuesFromMap()
        service.descredenciados(map).enqueue(
            {
                // The callback receives the body's data object, a Descredenciados.Sumario, rather
                // than a list.
                onSuccess(it.body()?.data)
            },
            {
                it.message?.let { msg -> Log.e("ServiceCallB - descred", msg) }
                onFailure(it)
            }
        )
    }


    fun detalhes(
        filtros: FiltrosTO?,
        onSuccess: (PrestadorDetalhes.Detalhes?) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        filtros ?: kotlin.run {
            // This reuses the same log tag as descredenciados, so log lines from the two methods
            // cannot be told apart by tag.
            Log.e("Service - descred", "Filtros inválidos")
            onFailure(Throwable("Filtros inválidos"))
            return
        }

        val map: MutableMap<String, String?> = HashMap()
        map["id_estado"] = filtros.estado?.id ?: ""
        map["id_plano"] = filtros.plano?.id ?: ""
        map["id_tipo_prestador"] = filtros.tipoPrestador?.id ?: ""
        map["id_especialidade"] = filtros.especialidade?.id ?: ""
        map["nome_prestador"] = filtros.nomePrestador ?: ""
        // Sends the same keys as descredenciados plus id_prestador to pick out a single provider.
        map["id_prestador"] = filtros.idPrestador ?: ""
        RequestHelper(Application.getAppContext()).addDefaultParameters(map)

        map.removeNullValuesFromMap()
        service.detalhes(map).enqueue(
            {
                onSuccess(it.body()?.data)
            },
            {
                it.message?.let { msg -> Log.e("ServiceCallB - descred", msg) }
                onFailure(it)
            }
        )
    }


    private interface Services {
        @GET("busca_estado.php")
        fun estados(@QueryMap map: Map<String, String?>): Call<Estados>

        @GET("busca_plano.php")
        fun planos(@QueryMap map: Map<String, String?>): Call<Planos>

        @GET("busca_tipo_prestador.php")
        fun tiposPrestador(
            @QueryMap map: Map<String, String?>
        ): Call<TiposPrestador>

        @GET("busca_especialidade_prestador.php")
        fun especialidades(
            @QueryMap map: Map<String, String?>
        ): Call<Especialidades>

        @GET("listar_descredenciados.php")
        fun descredenciados(
            @QueryMap map: Map<String, String?>
        ): Call<Descredenciados>

        @GET("detalhe_descredenciados.php")
        fun detalhes(
            @QueryMap map: Map<String, String?>
        ): Call<PrestadorDetalhes>
    }
}
