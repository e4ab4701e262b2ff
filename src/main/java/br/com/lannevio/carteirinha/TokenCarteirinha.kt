/*
 * Shows a time-based one-time code for a card on an Android view and keeps it current.
 * setTokenAndTime parses the login JSON of the family group, computes a code from its seed with
 * getToken, writes it into the token text view and then calls getTimeToNextToken. That method
 * schedules a repeating task on the shared timer. On the UI thread, the task updates the countdown
 * and recomputes the code. When the code differs from the displayed one, animateUpdateView fades
 * the views out, swaps the text and fades them back in. The algorithm, code length, step length
 * and whether codes are produced at all come from CustomizacaoCliente.
 */
package br.com.lannevio.carteirinha

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import br.com.lannevio.cartaovirtual.to.SelecionarUsuarioTO
import br.com.lannevio.to.GrupoFamiliaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.TwoFactorAuthUtil

import com.instacart.library.truetime.TrueTime
import com.bradebex.mobile.R

import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

class TokenCarteirinha(context: Context) {
    private var usuarioSelecionadoTO: SelecionarUsuarioTO? = null
    /**
     * Shared by every task scheduled here, so cancelling it stops all of them, and a cancelled
     * Timer accepts no new tasks.
     */
    internal val timer = Timer()

    private var mainView: View? = null

    private val customizacaoCliente by lazy { CustomizacaoCliente(context) }

    /**
     * Compares the configured name without regard to case, so "SHA256" gives "HmacSHA256"; a null
     * or unrecognised name falls back to HmacSHA1.
     */
    internal fun getCryptType(): String {
        customizacaoCliente.cartaoAlgorithm?.let {
            return when {
                it.equals("sha1", true) -> CryptType.SHA1.type
                it.equals("sha256", true) -> CryptType.SHA256.type
                it.equals("sha512", true) -> CryptType.SHA512.type
                else -> CryptType.SHA1.type
            }
        }
        return CryptType.SHA1.type
    }

    fun setTokenAndTime(v: View?, context: Context, grupoFamilia: GrupoFamiliaTO, isChange: Boolean) {
        // Nothing happens when no view is given.
        v?.let { view ->
            val json = JSONObject(grupoFamilia.jsonRetornoLogin)
            val customizacaoCliente = CustomizacaoCliente(context)
            val seed = json.getString("SEED") ?: ""

            val token = getToken(seed, customizacaoCliente.cartaoTokenTamanho, customizacaoCliente.cartaoTokenDuracao, getCryptType())

            // The countdown starts only when a code was produced; a null from getToken leaves the
            // view and the timer untouched.
            token?.let {
                val textViewToken = view.findViewById<TextView>(R.id.textview_token_numero)
                textViewToken.text = token
                getTimeToNextToken(view, context, grupoFamilia, isChange)
            }
        }
    }

    internal fun animateUpdateView(
        view: TextView,
        viewQRCode: ImageView,
        token: String,
        idCartao: String
    ) {
        // Both views fade only to 10% opacity, so the card stays faintly visible during the swap.
        val fadeOut = ValueAnimator.ofFloat(1f, 0.1f)
        val fadeIn = ValueAnimator.ofFloat(0.1f, 1f)

        fadeOut.addUpdateListener { animator ->
            view.alpha = animator.animatedValue as Float
            viewQRCode.alpha = animator.animatedValue as Float
        }

        fadeOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // The text changes while the views are faded; fadeIn's listener and duration are
                // set further down but are in place before this callback runs after the 60 ms
                // fade.
                view.text = token
                fadeIn.start()
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })
        fadeOut.duration = 60
        fadeOut.start()

        fadeIn.addUpdateListener { animator ->
            view.alpha = animator.animatedValue as Float
            viewQRCode.alpha = animator.animatedValue as Float
        }

        fadeIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {}

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })
        fadeIn.duration = 125
    }

    private fun getTimeToNextToken(view: View, context: Context, grupoFamilia: GrupoFamiliaTO, isChange: Boolean) {
        // The context must be an Activity for this cast and for runOnUiThread below; any other
        // Context throws ClassCastException.
        val customizacaoCliente = CustomizacaoCliente(context as Activity)
        val tokenDuracao = customizacaoCliente.cartaoTokenDuracao
        val textViewCronometro = view.findViewById<TextView>(R.id.textview_token_cronometro)
        val textViewToken = view.findViewById<TextView>(R.id.textview_token_numero)
        val imageButtonQRCode = view.findViewById<ImageButton>(R.id.botao_qrcode)

        // Runs at once and then every 500 ms, so the countdown refreshes twice a second.
        timer.schedule(object : TimerTask() {
            val duration = tokenDuracao.toLong()
            override fun run() {
                context.runOnUiThread {
                    // With isChange set, the shared timer is cancelled on the first tick before
                    // anything is drawn.
                    if (isChange) {
                        timer.cancel()
                        timer.purge()
                        this.cancel()
                        return@runOnUiThread
                    }
                    // TrueTime is used once it has been initialized, with the device clock as the
                    // fallback, both in whole seconds.
                    val time = if (!TrueTime.isInitialized()) System.currentTimeMillis() / 1000 else TrueTime.now().time / 1000

                    // Seconds left until the current time step ends
                    val expiry = duration - (time % duration)
                    val expirySecond = Math.round(expiry.toFloat())

                    // For a 120 s step at time 1000, 1000 % 120 = 40 leaves 80 s, shown as
                    // "01:20".
                    val timeText = String.format("%02d:%02d", (expirySecond % 3600) / 60, (expirySecond % 60))
                    textViewCronometro.text = timeText

                    val currentToken = textViewToken.text.toString()
                    val json = JSONObject(grupoFamilia.jsonRetornoLogin)
                    val token = getToken(json.getString("SEED") ?: "", customizacaoCliente.cartaoTokenTamanho, customizacaoCliente.cartaoTokenDuracao, getCryptType())
                    val newToken = token?.let { it } ?: ""

                    val idCartao = if (token != null) "2" else "3"

                    // Animating only on a change avoids redrawing on the ticks where the step has
                    // not rolled over.
                    if (token != null && newToken != currentToken) {
                        animateUpdateView(textViewToken, imageButtonQRCode, newToken, idCartao)
                    }
                }
            }
        }, 0, 500)
    }

    /**
     * Returns null both when the key is absent and when it holds JSON null.
     */
    private fun getDataInJson(jsonString: String, property: String): Any? {
        val json = JSONObject(jsonString)
        if (!json.has(property) || json.isNull(property)) {
            return null
        }
        return json.get(property)
    }

    // Returns null when the virtual card token is disabled for the client
    internal fun getToken(
        seed: String,
        numDigits: Int,
        timeStep: Int = 120,
        type: String = CryptType.SHA256.type
    ): String? {
        val mTOTPService = TwoFactorAuthUtil(timeStep, numDigits, type)
        mTOTPService.generateBase32Secret(seed)
        var otp: String? = null

        // When the card token option is off, no code is computed and null is returned.
        if (customizacaoCliente.ativaTokenCartaoVirtual) {
            try {
                otp = mTOTPService.generateCurrentNumberString(seed)
            } catch (ex: Exception) {
                LogHelper.log(ex)
                // On failure the current instant in ISO-8601 form is returned instead of a code,
                // and callers show it in the token field.
                val isoDate = DateTimeFormatter.ISO_INSTANT.format(Instant.now()).toString()
                return isoDate
            }
        }
        return otp
    }

    private fun getDataToQRCode(idCartao: String, token: String): String? {
        return null
    }
}
