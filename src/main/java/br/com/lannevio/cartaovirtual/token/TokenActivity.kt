/*
 * Opens the token screen for a chosen user. open stores the SelecionarUsuarioTO in the launch
 * Intent, and getFragment reads it back under the same key to build the TokenFragment. The title
 * depends on a client customization flag, which chooses between the token text and the QR-code
 * text.
 */
package br.com.lannevio.cartaovirtual.token

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.cartaovirtual.to.SelecionarUsuarioTO
import br.com.lannevio.util.CustomizacaoCliente

import com.bradebex.mobile.R

class TokenActivity : ContainerFragActivity() {

    companion object {
        private const val PARAM_USUARIO_SELECIONADO = "usuario_selecionado_param"

        /**
         * A null user is accepted; in that case getFragment passes null to TokenFragment.
         */
        fun open(context: Context, usuarioSelecionado: SelecionarUsuarioTO?) {
            val intent = Intent(context, TokenActivity::class.java)
            intent.putExtra(PARAM_USUARIO_SELECIONADO, usuarioSelecionado)

            context.startActivity(intent)
        }
    }

    /**
     * lazy defers creating CustomizacaoCliente until the title is first requested.
     */
    private val customizacaoCliente by lazy { CustomizacaoCliente(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    override fun getActivityTitle(): String {
        return if (customizacaoCliente.isUtilizarTokenCartaoUnimed) getString(R.string.title_token)
            else getString(R.string.title_qrcode)
    }

    override fun getFragment(): Fragment {
        return TokenFragment.newInstance(intent.extras?.getParcelable(PARAM_USUARIO_SELECIONADO))
    }
}
