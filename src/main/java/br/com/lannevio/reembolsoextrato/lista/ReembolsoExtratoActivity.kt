/*
 * Container activity for the reimbursement statement. It hosts this package's ReembolsoFrag,
 * created from the intent extras, and takes its title from the client customization for
 * EXTRATOREEMBOLSO.
 */
package br.com.lannevio.reembolsoextrato.lista

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.util.CustomizacaoCliente

class ReembolsoExtratoActivity : ContainerFragActivity() {

    override fun getFragment(): Fragment {
            val frag: Fragment
            frag = ReembolsoFrag.newInstance(intent.extras)
            return frag
        }

    override fun getActivityTitle(): String {
            val titulo = CustomizacaoCliente(this).getTituloFuncionalidade(FuncionalidadeTP.EXTRATOREEMBOLSO)
            return titulo
        }
}
