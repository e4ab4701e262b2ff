/*
 * Retrofit interface that posts a CallReviewRequest as the JSON body to videocall/rating, relative
 * to the base URL the service is built with.
 */
package br.com.lannevio.telecare.calls.review.service

import br.com.lannevio.telecare.calls.review.request.CallReviewRequest
import br.com.lannevio.util.RetornoSemListaGenericaCriticaWS
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface CallReviewService {

    @POST("videocall/rating")
    fun sendCallReview(
        @Body sendStatusRequest: CallReviewRequest,
    ): Call<RetornoSemListaGenericaCriticaWS<Any, String>>
}
