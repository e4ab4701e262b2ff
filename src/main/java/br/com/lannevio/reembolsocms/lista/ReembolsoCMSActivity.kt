/*
 * Container activity for the CMS reimbursement feature. It hosts a ReembolsoFrag built from the
 * launching intent's extras and takes its title from the client customization for REEMBOLSOCMS.
 */
package br.com.lannevio.reembolsocms.lista

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.util.CustomizacaoCliente

class ReembolsoCMSActivity : ContainerFragActivity() {

    override fun getFragment(): Fragment {
            val frag: Fragment
            frag = ReembolsoFrag.newInstance(intent.extras)
            return frag
        }

    override fun getActivityTitle(): String {
            val titulo = CustomizacaoCliente(this).getTituloFuncionalidade(FuncionalidadeTP.REEMBOLSOCMS)
            return titulo
        }

}
