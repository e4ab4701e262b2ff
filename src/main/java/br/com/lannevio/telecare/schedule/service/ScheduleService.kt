/*
 * Declares the schedule HTTP endpoints as a Retrofit interface, which a builder such as
 * ServiceBase.instance turns into an implementation. Each method returns a Call that runs only
 * when the caller executes or enqueues it. The list wraps items in RetornoListaCriticaGenericWS,
 * and the other three methods use RetornoSemListaGenericaCriticaWS.
 */
package br.com.lannevio.telecare.schedule.service

import br.com.lannevio.telecare.calls.sendStatus.SendStatusRequest
import br.com.lannevio.telecare.calls.waitingRoom.WaitingRoomResponse
import br.com.lannevio.telecare.calls.waitingRoom.WaitingRoomStatusRequest
import br.com.lannevio.telecare.schedule.model.RetornoListaCriticaGenericWS
import br.com.lannevio.telecare.schedule.model.Schedule
import br.com.lannevio.telecare.schedule.model.ScheduleListItemResponse
import br.com.lannevio.to.CriticaTO
import br.com.lannevio.util.RetornoSemListaGenericaCriticaWS

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ScheduleService {

    /**
     * Dates go out as plain query strings in whatever format the caller passes, with no conversion
     * here.
     */
    @GET("schedule/list")
    fun getScheduleList(
        @Query("identificadorUnico") idUser: String,
        @Query("dataInicial") initialDate: String,
        @Query("dataFinal") endDate: String
    ): Call<RetornoListaCriticaGenericWS<ScheduleListItemResponse, CriticaTO>>

    @GET("schedule/details")
    fun getScheduleDetails(@Query("id") id: String): Call<RetornoSemListaGenericaCriticaWS<Schedule, String>>

    /**
     * Payload type is Any, so the response data is not decoded into a specific class.
     */
    @POST("voicecall/status")
    fun sendCallStatus(@Body sendStatusRequest: SendStatusRequest): Call<RetornoSemListaGenericaCriticaWS<Any, String>>

    //WS Sala de Espera
    @POST("schedule/waiting/room/status")
    fun sendWaitingRoomStatus(@Body sendWaitingRoomStatusRequest: WaitingRoomStatusRequest): Call<RetornoSemListaGenericaCriticaWS<WaitingRoomResponse, String>>

}
