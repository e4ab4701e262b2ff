/*
 * Shows a three-step intro before biometric capture and then opens the camera screen. onCreate
 * reads an optional feature and login payload from the intent extras, and initViews wires the
 * pager, dot indicator and buttons. The Next button's text and click handler are swapped between
 * "next" and "start" by both the page listener and the button handlers, so they stay in sync
 * however the page changes. Closing through the up arrow routes the user onward through
 * redireciona, which uses the stored feature and login data, and then finishes.
 */
package br.com.lannevio.biometriafacial.intro

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.ViewPager
import br.com.lannevio.biometriafacial.tirarfotos.CameraViewActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.contrato.selecionado.ContratoPrefs
import br.com.lannevio.contrato.selecionado.ListContratoActivity
import br.com.lannevio.login.LoginParsedTO
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO
import br.com.lannevio.persistencia.po.UsuarioAcessoPO
import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.customMessageMenu
import br.com.lannevio.util.isToUseCustomMessageMenu
import br.com.zalvelio.common.string.StringHelper
import com.bradebex.mobile.R
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import kotlinx.android.synthetic.main.activity_cadastro_biometrico.*
import java.io.Serializable

class IntroCadastroBiometricoActivity : AppCompatActivity() {

    /**
     * Both stay null when the extras are missing or of another type, because of the safe casts in
     * onCreate.
     */
    private var funcionalidadeTP: FuncionalidadeTP? = null
    private var loginParsedTO: LoginParsedTO? = null

    private val customizacaoCliente = CustomizacaoCliente(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cadastro_biometrico)

        intent.extras?.let {
            funcionalidadeTP = it.get("funcionalidadeTP") as? FuncionalidadeTP
            loginParsedTO = it.get("loginParsedTO") as? LoginParsedTO
        }

        initViews()
    }

    private fun initViews() {
        configActionBar()

        val adapterIntroBiometrico = AdapterIntroBiometrico(this, supportFragmentManager)

        // The safe call skips all pager wiring if the view is absent from the layout.
        vpIntroBiometrico?.let {
            it.adapter = adapterIntroBiometrico
            it.setPageTransformer(false, FadePageTransformer())
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Fades in the Previous button while swiping away from the first page: a drag
                    // at offset 0.4 from page 0 gives alpha 0.4. Once settled on page 1 it is
                    // fully shown, and settled on page 0 it is invisible.
                    if (position == 1 && positionOffset == 0f) {
                        btnIntroBiometricoAnterior.alpha = 1f
                    } else if (position == 0) {
                        btnIntroBiometricoAnterior.alpha = positionOffset
                    }
                }

                override fun onPageSelected(position: Int) {
                    pageIndicatorIntroBiometrico?.let {
                        vpIntroBiometrico?.setCurrentItem(position)
                    }

                    // The last page (index 2) turns Next into the start button. Every other page
                    // restores Next, which also covers swiping back from the end.
                    if(position == 2){
                        btnIntroBiometricoProximo.text = getString(R.string.iniciar_biometria)
                        btnIntroBiometricoProximo.setOnClickListener { onClickToStart(it) }
                    }else{
                        btnIntroBiometricoProximo.text = getString(R.string.proximo_biometria)
                        btnIntroBiometricoProximo.setOnClickListener { onClickToNext(it) }
                    }
                }

            })
            it.isPagingEnable(true)
        }

        val mutedColor = ContextCompat.getColor(this, R.color.action_bar_background_color)
        val selectedColor = ContextCompat.getColor(this, R.color.branco)

        // Binds the dots to the pager so they follow page changes.
        pageIndicatorIntroBiometrico?.let {
            it.setViewPager(vpIntroBiometrico)
        }

        btnIntroBiometricoAnterior.setOnClickListener { onClickPrevious(it) }
        // Start on Next; the listener is replaced as pages change.
        btnIntroBiometricoProximo.setOnClickListener { onClickToNext(it) }
    }

    private fun onClickPrevious(view: View) {
        // Guarded so a click on the first page, where the button is only faded out, does nothing.
        if (vpIntroBiometrico.currentItem > 0) {
            vpIntroBiometrico.currentItem = vpIntroBiometrico.currentItem - 1
            btnIntroBiometricoProximo.text = getString(R.string.proximo_biometria)
            btnIntroBiometricoProximo.setOnClickListener { onClickToNext(it) }
        }
    }

    private fun onClickToNext(view: View) {
        // Advances one page. On reaching index 2 it switches the clicked button, which is Next, to
        // start mode, and it makes Previous fully visible because the pager has left page 0.
        if (vpIntroBiometrico.currentItem <= 2) {
            vpIntroBiometrico.currentItem += 1
        }

        if(vpIntroBiometrico.currentItem == 2){
            btnIntroBiometricoProximo.text = getString(R.string.iniciar_biometria)
            view.setOnClickListener { onClickToStart(it) }
        }

        btnIntroBiometricoAnterior.alpha = 1f
    }

    private fun onClickToStart(view: View) {
        // Reached only in start mode, on the last page.
        CameraViewActivity.open(this)
    }

    private fun configActionBar() {
        val upArrow = AppCompatResources.getDrawable(this, R.drawable.close)

        this.supportActionBar?.let {
            it.title = ""
            it.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.branco)))
            it.setDisplayHomeAsUpEnabled(true)
            it.elevation = 0f

            upArrow?.let { up ->
                DrawableCompat.setTint(DrawableCompat.wrap(up), ContextCompat.getColor(this, R.color.action_bar_background_color))
                it.setHomeAsUpIndicator(up)
            }

            // Called inside the block, so the status bar is restyled only when an action bar
            // exists.
            changeStatusBarColor()
        }
    }

    private fun changeStatusBarColor() {
        // Requires API 23 (M) or later. The light-status-bar flag draws dark icons so they stay
        // visible on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.branco)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun onSupportNavigateUp(): Boolean {

        // A contract picker is needed only when contract selection is enabled and the login holds
        // more than one contract. For example, 3 contracts lead to the picker, while 1 or a
        // missing login go straight to the feature.
        if (customizacaoCliente.getUtilizacaSelecaoContratos()) {
            val qtdContratos = loginParsedTO?.contratoTOList?.size ?: 0

            if (qtdContratos > 1) {
                redireciona(true)
            } else {
                redireciona(false)
            }
        } else {
            redireciona(false)
        }
        // Finishes whatever route was taken, including when redireciona starts nothing.
        this.finish()
        return false
    }

    private fun redireciona(precisaSeletorContrato: Boolean) {
        val ctx = this

        when {
            // The first matching branch wins. With no picker needed and no feature stored, no
            // branch runs and nothing is started.
            precisaSeletorContrato && customizacaoCliente.getUtilizacaSelecaoContratos() -> {
                val intent = Intent(ctx, ListContratoActivity::class.java)
                // Passes the pending feature on so the picker can continue to it after a contract
                // is chosen.
                intent.putExtra("login.redirect", funcionalidadeTP as Serializable?)
                startActivity(intent)
            }
            funcionalidadeTP != null -> {
                val usuarioAcessoDAO = UsuarioAcessoDAO(ctx)
                val usuarioAcessoPO: UsuarioAcessoPO?

                usuarioAcessoPO = if (customizacaoCliente.getUtilizacaSelecaoContratos()) {
                    val cdContratoSelecionado = ContratoPrefs.getCdContratoSelecionado(ctx)
                    val cdContrato = cdContratoSelecionado
                    usuarioAcessoDAO.findByFuncionalidadeContrato(cdContrato, funcionalidadeTP?.codigo ?: -1)
                } else {
                    usuarioAcessoDAO.findByFuncionalidade(funcionalidadeTP?.codigo ?: -1)
                }

                // Blocks only when a record exists and denies permission. A missing record falls
                // through to opening the feature.
                if (usuarioAcessoPO?.usuarioAcessoTO != null && !usuarioAcessoPO.usuarioAcessoTO.isHasPermissao) {
                    val dsTitulo = funcionalidadeTP?.run {
                        customizacaoCliente.getLabelDashboard(this)
                    } ?: ""

                    // Message priority, lowest to highest: the default denied text, then the
                    // custom menu message, then the record's own non-blank block message.
                    var dsMsgBloqueio = getString(R.string.acesso_negado)
                    if (isToUseCustomMessageMenu(ctx, funcionalidadeTP)) {
                        dsMsgBloqueio = customMessageMenu(ctx, dsTitulo)
                    }
                    if (StringHelper.isNotBlank(usuarioAcessoPO.usuarioAcessoTO.msgBloqueio)) {
                        dsMsgBloqueio = usuarioAcessoPO.usuarioAcessoTO.msgBloqueio
                    }

                    AlertAndroid.showCriticaDialog(ctx, dsMsgBloqueio)
                } else {
                    // Prefers a target activity class; otherwise falls back to the feature's
                    // initializer. If neither exists, nothing opens.
                    if (funcionalidadeTP?.getFuncionalidadeClazz(ctx) != null) {
                        val intent = Intent(ctx, funcionalidadeTP?.getFuncionalidadeClazz(ctx))
                        ctx.startActivity(intent)
                    } else if (funcionalidadeTP?.inicializadorFuncionalidade != null) {
                        funcionalidadeTP?.inicializadorFuncionalidade?.let {
                            it.inicializaFuncionalidade(ctx)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fades each page's image, title and text by its distance from the centre. The views are
     * looked up by id, and any that are missing are skipped.
     */
    inner class FadePageTransformer : ViewPager.PageTransformer {

        override fun transformPage(page: View, position: Float) {

            page.findViewById<ImageView>(br.com.lannevio.mutua.R.id.imgIntroBiometrico)?.let {
                animateAlphaView(it, position)
            }

            page.findViewById<TextView>(br.com.lannevio.mutua.R.id.txtTitleIntroBiometrico)?.let {
                animateAlphaView(it, position)
            }

            page.findViewById<TextView>(br.com.lannevio.mutua.R.id.txtInfoIntroBiometrico)?.let {
                animateAlphaView(it, position)
            }
        }

        /**
         * The ViewPager gives position 0 for the centred page and -1 or 1 for a page one full
         * width away. For example, -0.25 gives alpha 0.75, and anything at or beyond ±1 is hidden.
         */
        private fun animateAlphaView(view: View, position: Float) {
            when {
                position <= -1f -> // off-screen to the left
                    view.alpha = 0f
                position >= 1 -> // off-screen to the right
                    view.alpha = 0f
                position == 0f -> // centered
                    view.alpha = 1f
                else -> // on the move
                    view.alpha = 1f - Math.abs(position)
            }
        }
    }
}
