/*
 * Sends screen and event data to Firebase Analytics. Each helper creates one FirebaseAnalytics
 * instance and one Bundle. trackScreen and trackEvent both write into that same bundle and never
 * clear it, so keys set by an earlier call remain in later logged events.
 */
package br.com.lannevio.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsHelper(private val context: Context) {

    private val firebaseAnalytics: FirebaseAnalytics
    val bundle: Bundle
    
    companion object {
        /**
         * Sent as the login method parameter.
         */
        private const val AUTH_METHOD = "Usuário e Senha"
    }

    enum class ScreenName(val value: String) {
        LOGIN("Tela de Login"),
        DASHBOARD("Dashboard"),
        NOTICIAS("Lista de Notícias"),
        NOTICIA_DETALHE("Detalhe da notícia")
    }

    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        bundle = Bundle()
    }

    /**
     * @param screenName Enum da classe
     */
    fun trackScreen(activity: Activity, screenName: ScreenName) {
        firebaseAnalytics.setCurrentScreen(activity, screenName.value, screenName.value)
        bundle.putString(FirebaseAnalytics.Param.VALUE, screenName.value)
        firebaseAnalytics.logEvent("nome_da_tela", bundle)
    }

    /**
     * @param eventType Tipo do evento ('view_item' ou 'login')
     */
    fun trackEvent(screen: ScreenName, name: String, eventType: String = "view_item") {
        bundle.putString(FirebaseAnalytics.Param.VALUE, name)

        // Only an eventType equal to FirebaseAnalytics.Event.LOGIN gets the method. Every other
        // value, including the default, gets the screen as item id and name.
        when (eventType) {
            FirebaseAnalytics.Event.LOGIN -> {
                bundle.putString(FirebaseAnalytics.Param.METHOD, AUTH_METHOD)
            }
            else -> {
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, screen.value)
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screen.value)
            }
        }
        firebaseAnalytics.logEvent(eventType, bundle)
    }
}
