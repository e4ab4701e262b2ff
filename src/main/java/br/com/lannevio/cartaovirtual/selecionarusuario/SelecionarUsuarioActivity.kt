/*
 * Hosts the user-selection list fragment inside ContainerFragActivity, titled with the
 * selecionar_usuario string.
 */
package br.com.lannevio.cartaovirtual.selecionarusuario

import androidx.fragment.app.Fragment
import br.com.lannevio.ContainerFragActivity
import com.bradebex.mobile.R

class SelecionarUsuarioActivity : ContainerFragActivity() {

    override fun getActivityTitle(): String = getString(R.string.selecionar_usuario)

    override fun getFragment(): Fragment {
        return SelecionarUsuarioFrag.newInstance()
    }

}
