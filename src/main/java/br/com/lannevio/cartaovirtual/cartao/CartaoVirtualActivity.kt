/*
 * Hosts the virtual card screen inside ContainerFragActivity, carrying the chosen user from the
 * caller to the fragment through the launching Intent.
 */
package br.com.lannevio.cartaovirtual.cartao

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.cartaovirtual.to.SelecionarUsuarioTO
import com.bradebex.mobile.R

class CartaoVirtualActivity : ContainerFragActivity() {

    override fun getActivityTitle(): String {
        return getString(R.string.cartao_virtual)
    }

    override fun getFragment(): Fragment? {
        // Reads back the extra stored by open, and if it is absent, null reaches newInstance.
        return CartaoVirtualFragment.newInstance(intent?.extras?.getParcelable<SelecionarUsuarioTO>(TAG_SELECIONAR_USUARIO))
    }

    companion object {
        private const val TAG_SELECIONAR_USUARIO = "selecionarUsuario"
        /**
         * Start the screen through this method so the extra lands under the key that getFragment
         * reads.
         */
        fun open(context: Context, selecionarUsuarioTO: SelecionarUsuarioTO) {
            val intent = Intent(context, CartaoVirtualActivity::class.java)
            intent.putExtra(TAG_SELECIONAR_USUARIO, selecionarUsuarioTO)
            context.startActivity(intent)
        }
    }
}
