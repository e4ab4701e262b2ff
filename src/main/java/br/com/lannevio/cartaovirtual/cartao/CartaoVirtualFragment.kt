/*
 * Shows a health-plan virtual card for one selected user, with a front and a back side, built from
 * the user's GrupoFamiliaTO fields and from the login JSON stored in it. newInstance puts the user
 * in the arguments, and onCreateView reads it back. onViewCreated then fills the front, wires the
 * buttons and the side switch, and fills the back, in that order. Most values come through
 * getValue, which parses jsonRetornoLogin again on each call. A switch cross-fades the two sides,
 * two info buttons open fixed-size dialogs, and the options menu opens TokenActivity for the same
 * user.
 */
package br.com.lannevio.cartaovirtual.cartao

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.FragmentExtended
import br.com.lannevio.cartaovirtual.to.SelecionarUsuarioTO
import br.com.lannevio.cartaovirtual.token.TokenActivity
import br.com.lannevio.configuracao.ProcessoConfiguracao
import br.com.lannevio.login.LoginTO
import br.com.lannevio.login.ProcessoLogin
import br.com.lannevio.persistencia.dao.OperadoraDAO
import br.com.lannevio.to.GrupoFamiliaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.zalvelio.common.date.DataHelper
import br.com.zalvelio.common.string.MaskFormatter
import br.com.zalvelio.common.string.StringHelper

import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.bradebex.mobile.R

import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

class CartaoVirtualFragment : FragmentExtended() {

    /**
     * Set only in onCreateView from the arguments. It stays null when the argument is missing or
     * is not a SelecionarUsuarioTO, and then the front and back fill methods return early, so
     * their views keep the layout defaults.
     */
    private var usuarioSelecionado: SelecionarUsuarioTO? = null

    /**
     * Lazy because requireContext throws before the fragment is attached; it is first read in
     * onCreateOptionsMenu, when a context exists.
     */
    private val customizacaoCliente by lazy { CustomizacaoCliente(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            if (it.containsKey(TAG_SELECIONAR_USUARIO)) {
                // The safe cast turns a Parcelable of another type into null instead of throwing.
                usuarioSelecionado = it.getParcelable<Parcelable>(TAG_SELECIONAR_USUARIO) as? SelecionarUsuarioTO
            }
        }
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.ly_cartao_virtual, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initInfoButtons must run before the switch is used, because it sets the back side's
        // alpha to 0 so that the front shows first.
        initFrenteCartao()
        initInfoButtons()
        initVersoCartao()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_novo_cartao_virtual, menu)
        menu.findItem(R.id.action_token)?.let {
            // Only the title depends on the customization flag; the item opens TokenActivity
            // either way.
            it.title = if (customizacaoCliente.isUtilizarTokenCartaoUnimed)
                getString(R.string.title_token)
            else
                getString(R.string.title_qrcode)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_token) {
            // The user is passed as is, including when it is null.
            TokenActivity.open(requireContext(), usuarioSelecionado)
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun initFrenteCartao() {
        val context = context ?: return
        val usuario = usuarioSelecionado ?: return
        val grupoFamilia = usuario.grupoFamilia

        // Header
        requireView().findViewById<TextView>(R.id.textview_nome_plano_cartao_virtual).text = grupoFamilia?.plano?: ""
        val tipoContratacao = getValue(grupoFamilia, TAG_TIPO_CONTRATACAO)?.toString() ?: ""
        // Removes the word "plano " anywhere in the text, ignoring case, e.g. "Plano Coletivo"
        // becomes "Coletivo".
        requireView().findViewById<TextView>(R.id.textview_info_plano_cartao_virtual).text = tipoContratacao.replace("plano ", "", ignoreCase = true)

        // Body - Parte 1
        val masker = MaskFormatter("# ### ############ #")
        val matricula = grupoFamilia?.matricula ?: ""
        requireView().findViewById<TextView>(R.id.textview_numero_cartao_virtual).text = masker.valueToString(matricula)
        // Uses nomeCartao when it is non-empty. Otherwise it uses nome cut to its first 25
        // characters (a 30-character name keeps 25), or "" when there is no name.
        var nome = if (grupoFamilia?.nomeCartao.isNullOrEmpty())
            if ((grupoFamilia?.nome?.length ?: 0) > 25) grupoFamilia?.nome?.substring(0, 25) else grupoFamilia?.nome ?: ""
        else
            grupoFamilia?.nomeCartao
        requireView().findViewById<TextView>(R.id.textview_nome_cartao_virtual).text = nome
        // A non-empty nomeSocialCartao overrides the NOME_SOCIAL value from the login JSON.
        var nomeSocial = getValue(grupoFamilia, TAG_NOME_SOCIAL) as? String
        if (!grupoFamilia?.nomeSocialCartao.isNullOrEmpty()) {
            nomeSocial = grupoFamilia?.nomeSocialCartao
        }
        if (!nomeSocial.isNullOrEmpty()) {
            // The social-name row is only ever made visible here, never hidden, so when there is
            // no social name its visibility is whatever the layout declares.
            requireView().findViewById<View>(R.id.linear_nome_social).visibility = View.VISIBLE
        }
        // Nome social limitado a 25 caracteres no cartão
        nomeSocial = if ((nomeSocial?.length ?: 0) > 25) nomeSocial?.substring(0, 25) else nomeSocial
        requireView().findViewById<TextView>(R.id.textview_nome_social_cartao_virtual).text = nomeSocial
        requireView().findViewById<TextView>(R.id.textview_acomodacao_cartao_virtual).text = grupoFamilia?.acomodacaoConvenio?: ""
        // With no validity date, today's date is shown as the card's validity.
        val dataValidadeCarteirinha = grupoFamilia?.dtValidadeCarteirinha ?: java.util.Date()
        requireView().findViewById<TextView>(R.id.textview_val_cartao_virtual).text = DataHelper.format(dataValidadeCarteirinha, DataHelper.FormatoData.DDbrMMbrYYYY)
        val planoRegulamentado = getValue(grupoFamilia, TAG_CONV_REGULAMENTACAO)?.toString() ?: ""
        requireView().findViewById<TextView>(R.id.textview_plano_regulamentado_cartao_virtual).text = planoRegulamentado.replace("plano ", "", ignoreCase = true)

        requireView().findViewById<TextView>(R.id.textview_segmentacao_cartao_virtual).text = grupoFamilia?.segmentoConvenio?: ""
        val redeAtendimento = getValue(grupoFamilia, TAG_CONV_TIPO_REDE_DESC) as? String
        requireView().findViewById<TextView>(R.id.textview_redeatendimento_cartao_virtual).text = redeAtendimento ?: ""
        val tipoCartao = getValue(grupoFamilia, TAG_ATENDIMENTO) as? String
        requireView().findViewById<TextView>(R.id.textview_atend_cartao_virtual).text = tipoCartao ?: ""
        // With true, the plist key "convenio_abrangencia" supplies the JSON tag to read; the back
        // uses "area_atuacao" instead.
        requireView().findViewById<TextView>(R.id.textview_abrangencia_cartao_virtual).text =
            replaceAbrangencia(grupoFamilia, true)

        val layoutCartaoVirtual = grupoFamilia?.layoutCartaoVirtual
        // Both branches compare case-insensitively; any other value, including null, keeps the
        // layout's colors.
        when {
            layoutCartaoVirtual.equals(TAG_BENEFICIARIO_COOPERADO_LY, ignoreCase = true) -> {
                requireView().findViewById<LinearLayoutCompat>(R.id.topLyCartaoUnimed)?.setBackgroundColor(ContextCompat.getColor(context, R.color.branco))
                requireView().findViewById<LinearLayoutCompat>(R.id.bottomLyCartaoUnimed)?.setBackgroundColor(ContextCompat.getColor(context, R.color.pantone_cool_gray_9c))
                requireView().findViewById<TextView>(R.id.textview_nome_plano_cartao_virtual)?.setTextColor(ContextCompat.getColor(context, R.color.black))
                requireView().findViewById<TextView>(R.id.textview_info_plano_cartao_virtual)?.setTextColor(ContextCompat.getColor(context, R.color.black))
                DrawableCompat.setTint(
                    requireView().findViewById<ImageView>(R.id.image_logo_somos_cooperado).drawable,
                    ContextCompat.getColor(context, R.color.cor_background1_cartao_virtual_frente)
                )
            }
            layoutCartaoVirtual.equals(TAG_BENEFICIARIO_LOWCOST, ignoreCase = true) -> {
                requireView().findViewById<LinearLayoutCompat>(R.id.topLyCartaoUnimed)?.setBackgroundColor(ContextCompat.getColor(context, R.color.pantone_248c))
                requireView().findViewById<LinearLayoutCompat>(R.id.bottomLyCartaoUnimed)?.setBackgroundColor(ContextCompat.getColor(context, R.color.pantone_381c))
            }
        }
    }

    private fun initVersoCartao() {
        // The local copy shadows the field so the rest of the method works with a non-null user.
        val usuarioSelecionado = usuarioSelecionado ?: return
        setupRecyclerVersoCartao(usuarioSelecionado.grupoFamilia)
        // Parses the same login JSON into LoginTO. A parse failure is not caught here, so it
        // propagates out of onViewCreated.
        val jsonRetornoLogin = ProcessoConfiguracao.mapper.readValue(
            usuarioSelecionado.grupoFamilia?.jsonRetornoLogin,
            LoginTO::class.java
        )
        //atuação

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireView().findViewById<TextView>(R.id.textview_area_atuacao).text =
                Html.fromHtml(
                    "<strong>Área de atuação do produto:</strong> "+replaceAbrangencia(usuarioSelecionado.grupoFamilia, false),
                    Html.FROM_HTML_MODE_COMPACT
                )
        } else {
            requireView().findViewById<TextView>(R.id.textview_area_atuacao).text =
                Html.fromHtml(
                    "<strong>Área de atuação do produto:</strong> "+replaceAbrangencia(usuarioSelecionado.grupoFamilia, false)
                )
        }

        // These three values come from the LoginTO parse, not from getValue.
        requireView().findViewById<TextView>(R.id.textview_cod_produto_ans).text = jsonRetornoLogin.getCONVENIO_ANS()
        requireView().findViewById<TextView>(R.id.textview_cns).text = jsonRetornoLogin.getNUMERO_CNS()
        requireView().findViewById<TextView>(R.id.textViewCodigoAns).text =
            getString(R.string.registro_ans, jsonRetornoLogin.getREGISTRO_ANS())
        // The operator is stored only once the contact screens have loaded it; until then its site is empty.
        val operadora = OperadoraDAO(requireContext()).find()?.operadoraTO
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The "Agente" preference holds JSON for ProcessoLogin.Agente. A missing or blank value
        // leaves agente null, so the phone becomes "" in both the info text and the SAC field.
        val agenteStr = if (prefs.contains("Agente")) prefs.getString("Agente", null) else null
        val agente: ProcessoLogin.Agente? = if (agenteStr != null && StringHelper.isNotBlank(agenteStr)) ProcessoLogin.Agente.fromJson(agenteStr) else null
        val telefone1 = agente?.telefone1 ?: ""
        requireView().findViewById<TextView>(R.id.textViewInfo).text =
            getString(R.string.info_eventuais_carteirinha, operadora?.site_url ?: "", telefone1)
        requireView().findViewById<TextView>(R.id.textViewSac).text = telefone1
    }

    /**
     * Opens the raw plist resource on every call and reads its root dictionary. It picks a key
     * name by showOnTitle and uses the string stored under that key as the tag to look up in the
     * login JSON. Any exception (parse error, a root that is not an NSDictionary, a JSON error) is
     * logged and yields "". The finally block closes the stream on every path.
     */
    private fun replaceAbrangencia(grupoFamilia: GrupoFamiliaTO?, showOnTitle: Boolean = true): String {
        var inputStream: InputStream? = null
        try {
            inputStream = resources.openRawResource(R.raw.layout_login_html)
            val rootDict = PropertyListParser.parse(inputStream) as NSDictionary
            val rawKval = rootDict.hashMap

            val keyReplace: String = if(showOnTitle) "convenio_abrangencia" else "area_atuacao"
            // When the plist lacks the key, toString on the null entry gives the text "null",
            // which is then used as the JSON tag like any other.
            val abrangencia = getValue(grupoFamilia, rawKval[keyReplace].toString())
            return  abrangencia as? String ?: ""
        } catch (e: Exception) {
            LogHelper.log(e)
            return ""
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    LogHelper.log(e)
                }

            }
        }
    }

    /**
     * Flattens the CARENCIAS array into one map with indexed keys, e.g. CARENCIA_0 and
     * TIPO_SERVICO_0, which the adapter receives. A missing array gives an empty map.
     */
    private fun setupRecyclerVersoCartao(grupoFamilia: GrupoFamiliaTO?) {
        val carencias = mutableMapOf<String, Any>()
        val json = JSONObject(grupoFamilia?.jsonRetornoLogin).optJSONArray(TAG_CARENCIAS) ?: JSONArray()
        for(i in 0 until json.length()) {
            val carencia = json.getJSONObject(i).opt(TAG_CARENCIA) ?: ""
            val tipoServico = json.getJSONObject(i).opt(TAG_TIPO_SERVICO) ?: ""
            // The loop stops at the first entry with an empty waiting period or service type, so
            // later entries are never read.
            if (carencia.toString().isEmpty() || tipoServico.toString().isEmpty()) break
            // Also stops at the first period ending in "dia" or "dias", ignoring case; both checks
            // are needed because "dias" does not end with "dia". For example, with [{Isento,
            // Consultas}, {180 dias, Exames}] the map holds only the index-0 pair.
            if (carencia.toString().endsWith("dias", ignoreCase = true) || carencia.toString().endsWith("dia", ignoreCase = true)) break

            carencias["${TAG_CARENCIA}_$i"] = carencia
            carencias["${TAG_TIPO_SERVICO}_$i"] = tipoServico
        }

        val adapter = AdapterCarenciasVersoCartao(carencias)
        requireView().findViewById<RecyclerView>(R.id.recyclerCarencias).apply {
            // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's item
            // contents change.
            this.setHasFixedSize(true)
            this.adapter = adapter
        }
    }

    /**
     * Parses jsonRetornoLogin again on each call. It returns null when the tag is absent or holds
     * JSON null, so callers can tell "missing" apart from an empty string. The STRING type, the
     * default used by every caller here, reads through getString, which also turns numbers into
     * text.
     */
    private fun getValue(grupoFamilia: GrupoFamiliaTO?, tag: String, type: TypeJsonField = TypeJsonField.STRING) : Any? {
        val json = JSONObject(grupoFamilia?.jsonRetornoLogin)
        return when (type) {
            TypeJsonField.STRING -> if (json.has(tag) && !json.isNull(tag)) json.getString(tag) else null
            TypeJsonField.INTEGER -> if (json.has(tag) && !json.isNull(tag)) json.getInt(tag) else null
            TypeJsonField.DOUBLE -> if (json.has(tag) && !json.isNull(tag)) json.getDouble(tag) else null
            else -> ""
        }
    }

    // region Initilized Buttons
    private fun initInfoButtons()
    {
        requireView().findViewById<ImageView>(R.id.btn_mais_info_cartao_virtual).setOnClickListener {
            showMaisInformacoesFrente()
        }

        // The back info label and button become visible only when both contracted values are
        // non-empty, but the click listener below is attached either way.
        if (isToShowButtonBackInfo()) {
            requireView().findViewById<View>(R.id.textView9)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.btn_mais_info_cartao_virtual_verso)?.visibility = View.VISIBLE
        }
        requireView().findViewById<ImageView>(R.id.btn_mais_info_cartao_virtual_verso).setOnClickListener{
            showMaisInformacoesVerso()
        }

        // Only the alpha is set; the back's visibility stays as the layout defines until the first
        // toggle makes it VISIBLE through the fade-in.
        requireView().findViewById<View>(R.id.ly_cartao_virtual_verso).alpha = 0f
        // Views are looked up again on each toggle. A checked switch means the back side is shown.
        requireView().findViewById<Switch>(R.id.switch_cartao_virtual).setOnCheckedChangeListener { _, isChecked ->
            val textFrente = requireView().findViewById<TextView>(R.id.textview_frente_cartao_virtual)
            val textVerso = requireView().findViewById<TextView>(R.id.textview_verso_cartao_virtual)
            val frenteCartao = requireView().findViewById<View>(R.id.ly_cartao_virtual_frente)
            val versoCartao = requireView().findViewById<View>(R.id.ly_cartao_virtual_verso)

            setColorsTexts(isChecked, textFrente, textVerso, frenteCartao, versoCartao)
        }
    }

    private fun showMaisInformacoesFrente() {
        val inflater = LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.ly_mais_informacoes_cartao_virtual, null)

        val dialog = createDialog(view)

        view.findViewById<ImageButton>(R.id.imageViewFechar).setOnClickListener {
            dialog.dismiss()
        }

        // The birth date is expected as yyyy-MM-dd. Like the inclusion date below, it is parsed
        // only when present.
        val simpleDateFormatNasc = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        // When the value is absent the field keeps its layout text. A value not in yyyy-MM-dd form
        // makes parse throw, and that is not caught here.
        val nascimento = getValue(usuarioSelecionado?.grupoFamilia, TAG_DT_NASCIMENTO)
        if (nascimento != null) {
            val nasc = DataHelper.format(simpleDateFormatNasc.parse(nascimento.toString()), DataHelper.FormatoData.DDbrMMbrYYYY)
            view.findViewById<TextView>(R.id.textViewNascimento).text = nasc
        }

        val via = getValue(usuarioSelecionado?.grupoFamilia, TAG_CART_VIA)
        // A missing value sets null text, which a TextView shows as empty.
        view.findViewById<TextView>(R.id.textViewVia).text = via?.toString()

        val coberturaParcial = getValue(usuarioSelecionado?.grupoFamilia, TAG_COBERTURA_PARCIAL)
        view.findViewById<TextView>(R.id.textViewCobParcial).text = coberturaParcial?.toString()

        val simpleDateFormatVigen = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val dataInclusao = getValue(usuarioSelecionado?.grupoFamilia, TAG_DAT_INC)
        if (dataInclusao != null) {
            val vigen = DataHelper.format(simpleDateFormatVigen.parse(dataInclusao.toString()), DataHelper.FormatoData.DDbrMMbrYYYY)
            view.findViewById<TextView>(R.id.textViewVigencia).text = vigen
        }

        val contratanteValue = getValue(usuarioSelecionado?.grupoFamilia, TAG_CONTRATANTE)
        var contratante = contratanteValue?.toString() ?: ""
        // Cut to 25 characters, the same limit used for the names on the front.
        contratante = if (contratante.length > 25) contratante.substring(0, 25) else contratante
        view.findViewById<TextView>(R.id.textViewContratante).text = contratante

        dialog.show()
    }

    /**
     * Fills the back dialog from the same two fields that isToShowButtonBackInfo requires to be
     * non-empty.
     */
    private fun showMaisInformacoesVerso() {
        val inflater = LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.ly_mais_informacoes_cartao_virtual_verso, null)
        val dialog = createDialog(view)

        view.findViewById<ImageButton>(R.id.imageViewFechar).setOnClickListener {
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.textViewUnimedContratada).text =
            usuarioSelecionado?.grupoFamilia?.unimedContratada?.toString()
        view.findViewById<TextView>(R.id.textViewNRegistroANS).text =
            usuarioSelecionado?.grupoFamilia?.convenioAnsContrada?.toString()

        dialog.show()
    }

    /**
     * True only when both the contracted value and its registration number are non-null and
     * non-empty.
     */
    private fun isToShowButtonBackInfo() : Boolean {
        return !usuarioSelecionado?.grupoFamilia?.unimedContratada.isNullOrEmpty()
                && !usuarioSelecionado?.grupoFamilia?.convenioAnsContrada.isNullOrEmpty()
    }

    private fun createDialog(viewData: View): Dialog {
        val builder = AlertDialog.Builder(context!!)
        builder.setView(viewData)
        builder.setCancelable(true)
        // The dialog that is returned is this plain Dialog. It is cancelable, so back or an
        // outside tap dismisses it, as does the close button wired by the callers.
        val dialogWatermarkActions = Dialog(context!!)
        dialogWatermarkActions.setContentView(viewData)
        dialogWatermarkActions.setCancelable(true)

        // A transparent window background lets the inflated layout's own background and shape
        // show.
        dialogWatermarkActions.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // Width is the screen width minus 30dp and height is a fixed 264dp. On a 1080px-wide
        // screen at density 3 this gives 1080 − 90 = 990px by 792px.
        val width = displayMetrics.widthPixels - convertDpToPixel(30f, displayMetrics)
        val height = convertDpToPixel(264f, displayMetrics)
        dialogWatermarkActions.window?.setLayout(width, height)

        return dialogWatermarkActions
    }

    /**
     * applyDimension multiplies dp by the display density and the result is rounded, e.g. 264dp at
     * density 2.625 gives 693px.
     */
    fun convertDpToPixel(dpValue: Float, displayMetrics: DisplayMetrics): Int {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics))
    }

    /**
     * The label of the visible side gets full white and the other label gets the half-transparent
     * white. Showing the back hides the front, and the reverse.
     */
    private fun setColorsTexts(mostrarVerso: Boolean, frente: TextView, verso: TextView, frenteCartao: View, versoCartao: View) {
        val white = ContextCompat.getColor(requireContext(), R.color.branco)
        val whiteTransparency = ContextCompat.getColor(requireContext(), R.color.branco_metade_transparencia)
        verso.setTextColor(if(mostrarVerso) white else whiteTransparency)
        if(mostrarVerso) {
            mostrarEsconderLadoCartao(frenteCartao, versoCartao)
        } else {
            mostrarEsconderLadoCartao(versoCartao, frenteCartao)
        }
        frente.setTextColor(if(mostrarVerso) whiteTransparency else white)
    }

    /**
     * Two 300 ms animators start together. One fades the hidden side from alpha 1 to 0 and sets it
     * INVISIBLE at its end. The other makes the shown side VISIBLE at its start, fades it from 0
     * to 1, and at its own end sets the hidden side GONE, so that side stops taking layout space.
     * Earlier animators are not cancelled on a new toggle.
     */
    private fun mostrarEsconderLadoCartao(viewAEsconder: View, viewMostrar: View) {
        val desaparecer = ValueAnimator.ofFloat(1f, 0f)
        desaparecer.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                viewAEsconder.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}

        })
        desaparecer.addUpdateListener {
            val va1 = it.animatedValue as Float
            viewAEsconder.alpha = va1
        }
        desaparecer.duration = 300

        desaparecer.start()


        val aparecer = ValueAnimator.ofFloat(0f, 1f)
        aparecer.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                viewAEsconder.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {
                viewMostrar.visibility = View.VISIBLE
            }
        })
        aparecer.addUpdateListener {
            val va1 = it.animatedValue as Float
            viewMostrar.alpha = va1
        }
        aparecer.duration = 300

        aparecer.start()
    }



    // endregion

    companion object {
        /**
         * Keys read from the login JSON through getValue. TAG_SELECIONAR_USUARIO is the arguments
         * key instead.
         */
        private const val TAG_DT_NASCIMENTO = "NASC"
        private const val TAG_CART_VIA = "CART_VIA"
        private const val TAG_COBERTURA_PARCIAL = "COBERTURA_PARCIAL"
        private const val TAG_DAT_INC = "DAT_INC"
        private const val TAG_CONTRATANTE = "CONTRATANTE"
        private const val TAG_SELECIONAR_USUARIO = "selecionarUsuario"
        private const val TAG_NOME_SOCIAL = "NOME_SOCIAL"
        private const val TAG_TIPO_CONTRATACAO = "TIPO_CONTRATACAO"
        private const val TAG_CONV_REGULAMENTACAO = "CONV_REGULAMENTACAO"
        private const val TAG_CONV_TIPO_REDE_DESC = "CONV_TIPO_REDE_DESC"
        private const val TAG_ATENDIMENTO = "ATENDIMENTO"
        private const val TAG_UNIMED_CONTRATO = "UNIMED_CONTRATO"
        private const val TAG_UNIMED_CONTRATO_ANS = "UNIMED_CONTRATO_ANS"
        private const val TAG_CARENCIAS = "CARENCIAS"
        private const val TAG_CARENCIA = "CARENCIA"
        private const val TAG_TIPO_SERVICO = "TIPO_SERVICO"

        /**
         * Values compared, ignoring case, with layoutCartaoVirtual to pick the front side's color
         * scheme.
         */
        private const val TAG_BENEFICIARIO_COOPERADO_LY = "COOPERADO"
        private const val TAG_BENEFICIARIO_LOWCOST = "LOWCOST"
        private const val TAG_BENEFICIARIO_LY = "BENEFICIARIO"

        /**
         * Puts the user, which may be null, in the arguments bundle. Arguments are kept when the
         * fragment is re-created, and onCreateView reads the user back from them.
         */
        fun newInstance(selecionarUsuarioTO: SelecionarUsuarioTO?): CartaoVirtualFragment {
            val selecionarUsuarioFragment = CartaoVirtualFragment()
            val bundle = Bundle()
            bundle.putParcelable(TAG_SELECIONAR_USUARIO, selecionarUsuarioTO)
            selecionarUsuarioFragment.arguments = bundle
            return selecionarUsuarioFragment
        }
    }
}
