/*
 * Shows a virtual card screen with a time-based one-time token and a QR code that encodes member
 * data plus that token. On view creation and again on every start, createViewData reads the
 * selected user from the arguments and builds the token with TwoFactorAuthUtil, using the client
 * configuration for length, time step and hash. It then fills the views and renders the QR bitmap
 * with ZXing. While a token exists, a Timer task updates the countdown every 500 ms and fades the
 * text and QR out and back in whenever the generated token changes. Without a token the screen
 * switches to a QR-only layout, and the payload's card id becomes "3" instead of "2".
 */
package br.com.lannevio.cartaovirtual.token

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import br.com.lannevio.FragmentExtended
import br.com.lannevio.cartaovirtual.to.SelecionarUsuarioTO
import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.TwoFactorAuthUtil
import br.com.zalvelio.common.date.DataHelper
import br.com.zalvelio.common.string.FormatacaoHelper

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.instacart.library.truetime.TrueTime
import com.bradebex.mobile.R

import java.util.EnumMap
import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

class TokenFragment : FragmentExtended() {
    private var mainView: View? = null
    private var usuarioSelecionadoTO: SelecionarUsuarioTO? = null
    /**
     * One Timer for the fragment's lifetime; each call to getTimeToNextToken cancels the task
     * saved in timerTask before scheduling a new one, and onDestroy cancels the timer itself.
     */
    private val timer = Timer()
    private var timerTask: TimerTask? = null
    /**
     * Lazy because requireContext only succeeds once the fragment is attached; the first read
     * happens inside cryptType or getToken, both reached after onViewCreated.
     */
    private val customizacaoCliente: CustomizacaoCliente by lazy {
        CustomizacaoCliente(requireContext())
    }


    /**
     * Maps the configured algorithm name case-insensitively to a CryptType value, e.g. "SHA256"
     * gives SHA256; a null or unrecognised name such as "md5" falls back to SHA1.
     */
    private val cryptType: String
        get() {
            val algorithmo = customizacaoCliente.getCartaoUnimedAlgorithm() ?: return CryptType.SHA1.type
            return when {
                algorithmo.equals("sha1", ignoreCase = true) -> {
                    CryptType.SHA1.type
                }
                algorithmo.equals("sha256", ignoreCase = true) -> {
                    CryptType.SHA256.type
                }
                algorithmo.equals("sha512", ignoreCase = true) -> {
                    CryptType.SHA512.type
                }
                else -> CryptType.SHA1.type
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Filled by newInstance; when the user is absent, the seed becomes "" and getDataToQRCode
        // returns null.
        usuarioSelecionadoTO = arguments?.getParcelable(PARAM_USUARIO_SELECIONADO)

        return inflater.inflate(R.layout.ly_token_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainView = view
        createViewData(view)
    }

    /**
     * Runs createViewData again so the token and countdown refresh when the fragment returns to
     * the foreground; on first display it runs right after onViewCreated, and mainView being null
     * before that makes the call do nothing.
     */
    override fun onStart() {
        super.onStart()
        createViewData(mainView)
    }

    private fun exibeDisclaimer(customizacaoCliente: CustomizacaoCliente) {
        AlertAndroid.showConfirmDialogPadrao(context, customizacaoCliente.cartaoTokenDisclaimerOffline)
    }

    private fun createViewData(view: View?) {
        view?.let {
            val customizacaoCliente = CustomizacaoCliente(activity)
            // An empty seed is still passed to getToken, whose try/catch turns any generation
            // failure into null.
            val seed = usuarioSelecionadoTO?.grupoFamilia?.seed ?: ""
            requireView().findViewById<ImageView>(R.id.imgButton_token_disclaimer2)
                .setOnClickListener {
                    exibeDisclaimer(customizacaoCliente)
                }

            // TrueTime queries a network time server, so initialization runs on a background
            // thread; the outcome only hides the disclaimer icon on success or shows it on
            // failure, posted back to the UI thread.
            if (!TrueTime.isInitialized()) {
                AsyncTask.execute {
                    try {
                        TrueTime.build().initialize()
                        activity?.runOnUiThread {
                            view?.findViewById<ImageView>(R.id.imgButton_token_disclaimer2)
                                ?.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        activity?.runOnUiThread {
                            view?.findViewById<ImageView>(R.id.imgButton_token_disclaimer2)
                                ?.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                requireView().findViewById<ImageView>(R.id.imgButton_token_disclaimer2).visibility = View.GONE
            }

            // Passes the configured token length and time step plus the hash chosen by cryptType.
            val token = getToken(seed, customizacaoCliente.cartaoUnimedTokenTamanho,
                customizacaoCliente.cartaoUnimedTokenDuracao, cryptType)

            // A token present means token text, countdown and timer task; otherwise the token and
            // time area are hidden and the labels ask the user to show the QR code instead.
            if (token != null) {
                requireView().findViewById<ProgressBar>(R.id.progressBarLoadingToken).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.imageViewActionOk).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.textViewTokenGeracao).text =
                    getString(R.string.token_gerado)
                requireView().findViewById<TextView>(R.id.textViewToken).text = token

                getTimeToNextToken(it)

            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBarLoadingToken).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.imageViewActionOk).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textViewToken).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.constraintTokenTime).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.textViewTokenAtendimento).text =
                    getString(R.string.apresente_qrcode)
                requireView().findViewById<TextView>(R.id.textViewTokenGeracao).text =
                    getString(R.string.qrcode_gerado)
            }


            // Card id "2" marks a payload carrying a token and "3" a QR-only payload; it becomes
            // the first field of the QR data.
            val cartaoId = if (token != null) "2" else "3"
            val dataToQRCode = getDataToQRCode(cartaoId, token)

            val bitmap = generateQRCode(dataToQRCode)
            // The bitmap is null when there is no user (data is null), and then the QR view keeps
            // whatever image it had.
            if (bitmap != null) it.findViewById<ImageView>(R.id.imageViewQRCode)
                .setImageBitmap(bitmap)
        }

    }

    /**
     * Fades the token text and QR together from alpha 1 to 0.1 over 125 ms, swaps in the new text,
     * then fades back to 1 over another 125 ms while the QR is regenerated at the start of the
     * second fade.
     */
    private fun animateUpdateView(view: TextView, viewQRCode : ImageView, token: String, idCartao: String) {
        val anim = ValueAnimator.ofFloat(1f, 0.1f)
        val anim2 = ValueAnimator.ofFloat(0.1f, 1f)

        anim.addUpdateListener { valueAnimator ->
            view.alpha = valueAnimator.animatedValue as Float
            viewQRCode.alpha = valueAnimator.animatedValue as Float
        }

        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The second fade is chained here, so the text changes while nearly invisible.
            override fun onAnimationEnd(animation: Animator) {
                view.text = token
                anim2.start()

            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        anim.duration = 125
        anim.start()

        anim2.addUpdateListener { valueAnimator ->
            view.alpha = valueAnimator.animatedValue as Float
            viewQRCode.alpha = valueAnimator.animatedValue as Float
        }

        anim2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

                // The QR is rebuilt from the new token just as it begins to reappear.
                val dataToQRCode = getDataToQRCode(idCartao, token)

                val bitmap = generateQRCode(dataToQRCode)
                if (bitmap != null) viewQRCode.setImageBitmap(bitmap)
            }
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        // Set before anim2 can start, because anim only ends on a later frame, 125 ms after start.
        anim2.duration = 125
    }

    /**
     * Schedules a task at once and then every 500 ms on the shared timer; each run refreshes the
     * countdown and checks whether the token for the current time step differs from the one
     * displayed.
     */
    private fun getTimeToNextToken(view: View) {
        val customizacaoCliente = CustomizacaoCliente(activity)

        val timeStep = customizacaoCliente.cartaoUnimedTokenDuracao

        val viewTokenExpira = view.findViewById<TextView>(R.id.textViewTokenExpira)
        val viewTokenAtual = view.findViewById<TextView>(R.id.textViewToken)
        val qrCode = view.findViewById<ImageView>(R.id.imageViewQRCode)

        // Cancelling the previous task keeps onStart re-runs from stacking several ticking tasks.
        timerTask?.cancel()
        timer.schedule(object : TimerTask() {
            override fun run() {
                requireActivity().runOnUiThread {

                    // Uses network time once TrueTime is ready, otherwise the device clock, both
                    // in whole seconds since the epoch.
                    val secondsFromUTCEpochStart =
                        if (!TrueTime.isInitialized()) System.currentTimeMillis() / 1000
                        else TrueTime.now().time / 1000

                    // Seconds left in the current step, from timeStep down to 1; e.g. step 120 and
                    // 1000 s since the epoch gives 1000 % 120 = 40, so 80 seconds, shown as
                    // "01:20".
                    val seconds =
                        Math.round(timeStep.toFloat() - secondsFromUTCEpochStart % timeStep.toLong())

                    // Hours are dropped; only minutes and seconds within the hour are printed.
                    val formatted = String.format(
                        "%02d:%02d",
                        seconds % 3600 / 60,
                        seconds % 60
                    )

                    viewTokenExpira.text = formatted

                    val tokenAtual = viewTokenAtual.text.toString()
                    val seed = usuarioSelecionadoTO?.grupoFamilia?.seed

                    val novoToken = getToken(seed ?: "", customizacaoCliente.cartaoUnimedTokenTamanho,
                        customizacaoCliente.cartaoUnimedTokenDuracao, cryptType)
                    val cartaoId = if (novoToken != null) "2" else "3"

                    // The text view holds the last token shown, so an animation runs only once per
                    // step change, within about 500 ms of the boundary; the card id here is always
                    // "2" because novoToken is non-null.
                    if (novoToken != null && novoToken != tokenAtual) {
                        animateUpdateView(viewTokenAtual, qrCode, novoToken, cartaoId)
                    }
                }
            }
        }.also { timerTask = it }, 0, 500)
    }

    /**
     * Builds a payload of 12 '='-separated fields: card id, the fixed "01", registration, name,
     * birth date, sex, NUMERO_CNS, card validity, coverage, ANS number, social name and token. It
     * returns null when no grupoFamilia is available.
     */
    private fun getDataToQRCode(idCartao: String, token: String?): String? {
        val grupoFamilia = usuarioSelecionadoTO?.grupoFamilia ?: return null
        val dataNasc = getDataInJson(grupoFamilia.jsonRetornoLogin, "NASC") as String
        val dataFormatadaNasc = DataHelper.format(DataHelper.parse(dataNasc, DataHelper.FormatoData.YYYYtcMMtcDD))
        val sexo = getDataInJson(grupoFamilia.jsonRetornoLogin, "SEXO")
        // Prefers nomeCartao; otherwise uses nome cut to 25 characters, e.g. a 30-character name
        // keeps its first 25, and a null name becomes "".
        val nomeAssociado = usuarioSelecionadoTO?.grupoFamilia?.run {
            if (nomeCartao.isNullOrEmpty()) {
                nome?.run {
                    if (length > 25) {
                        substring(0, 25)
                    } else this
                } ?: ""
            } else nomeCartao
        }
        var acomodacao = FormatacaoHelper.formatText(getDataInJson(grupoFamilia.jsonRetornoLogin, "CONV_TIPO_REDE_DESC") as? String, 4) ?: ""
        var nomeSocial = getDataInJson(grupoFamilia.jsonRetornoLogin, "NOME_SOCIAL") as? String ?: ""
        // A non-empty nomeSocialCartao overrides the NOME_SOCIAL value from the login JSON; either
        // source is then cut to 25 characters.
        usuarioSelecionadoTO?.grupoFamilia?.run {
            if (!nomeSocialCartao.isNullOrEmpty()) nomeSocial = nomeSocialCartao
        }
        if (nomeSocial.length > 25) nomeSocial = nomeSocial.substring(0, 25)
        var ansNumber = getDataInJson(grupoFamilia.jsonRetornoLogin, "CONVENIO_ANS") as? String ?: ""
        // Only values of 21 characters or more lose their spaces and are cut to 20; shorter values
        // keep their spaces.
        if (ansNumber.length >= 21) ansNumber = ansNumber.replace(" ", "").take(20)
        val cartaoValid = getDataInJson(grupoFamilia.jsonRetornoLogin, "CART_VALID") as String
        var formattedCartaoValid = cartaoValid
        // Unlike the birth date, validity falls back to the raw JSON string when it cannot be
        // parsed.
        try {
            formattedCartaoValid = DataHelper.format(
                DataHelper.parse(
                    cartaoValid,
                    DataHelper.FormatoData.YYYYtcMMtcDD
                )
            )
        } catch (e: Exception) {
            // keeps the unformatted value when it is not a valid date
        }

        // A null or blank token leaves the last field empty, so the payload then ends with '='.
        var newToken = ""
        if (!token.isNullOrBlank()) {
            newToken = token
        }

        return idCartao +
                '=' + "01" +
                '='  + (usuarioSelecionadoTO?.grupoFamilia?.matricula ?: "") +
                '=' + nomeAssociado +
                '=' + dataFormatadaNasc +
                '=' + sexo +
                '=' + getDataInJson(grupoFamilia.jsonRetornoLogin, "NUMERO_CNS") +
                '=' + formattedCartaoValid +
                '=' + acomodacao +
                '=' + ansNumber +
                '=' + nomeSocial +
                '=' + newToken
    }

    /**
     * Parses the whole login JSON on every call; a missing key or a JSON null both give null, and
     * an unparseable string throws JSONException.
     */
    private fun getDataInJson(jsonString: String, setting: String): Any? {
        val json = JSONObject(jsonString)
        return if (!json.has(setting) || json.isNull(setting)) null
        else json.get(setting)
    }

    /**
     * Returns null when the client does not use card tokens or when generation throws; that null
     * is what switches the screen to QR-only mode and card id "3".
     */
    private fun getToken(seed: String, numDigits: Int, timeStep : Int = 120, crypt: String = CryptType.SHA256.type): String? {
        val tfa = TwoFactorAuthUtil(timeStep, numDigits, crypt)
        tfa.generateBase32Secret(seed)

        return if (customizacaoCliente.isUtilizarTokenCartaoUnimed) {
            try {
                tfa.generateCurrentNumberString(seed)
            } catch (e: Exception) {
                LogHelper.log(e)
                null
            }
        } else null
    }

    /**
     * Encodes the data as a 480x480 QR matrix and copies it pixel by pixel into an RGB_565 bitmap,
     * black for set modules and white otherwise; any exception, including null data, is logged and
     * gives null.
     */
    private fun generateQRCode(data: String?): Bitmap?
    {
        LogHelper.log("Cartao Virtual", data)
        val qrCodeWriter = QRCodeWriter()
        try {
            val hints: MutableMap<EncodeHintType?, Any?> = EnumMap(EncodeHintType::class.java)
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
            hints[EncodeHintType.MARGIN] = 2
            val bitMatrix = qrCodeWriter.encode(data!!, BarcodeFormat.QR_CODE, 480, 480)
            val width = bitMatrix.width
            val height = bitMatrix.height
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            return bmp
        } catch (e: Exception) {
            LogHelper.log(e)
        }
        return null
    }

    /**
     * Stops the countdown task so no further runs reach the activity after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    companion object {
        private const val PARAM_USUARIO_SELECIONADO = "usuario_selecionado_param"

        /**
         * Stores the user in the arguments under PARAM_USUARIO_SELECIONADO, which onCreateView
         * reads back.
         */
        fun newInstance(usuarioSelecionadoTO: SelecionarUsuarioTO?) : TokenFragment{
            return TokenFragment().apply {
                this.arguments = Bundle().apply {
                    this.putParcelable(PARAM_USUARIO_SELECIONADO, usuarioSelecionadoTO)
                }
            }
        }
    }
}
