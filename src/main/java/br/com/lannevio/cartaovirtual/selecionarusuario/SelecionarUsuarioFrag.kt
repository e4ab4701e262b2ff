/*
 * Builds a list for picking a family-group member for the virtual card, mixing plan title rows
 * with member rows. onViewCreated loads active members from local DAOs, either per contract with a
 * virtual-card permission check or all at once, and passes each one to incluiBeneficiario, which
 * adds a title row the first time a plan appears. It then moves each holder up under a title
 * before handing the list to SelecionarUsuarioListAdapter and hiding the progress view.
 */
package br.com.lannevio.cartaovirtual.selecionarusuario

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.lannevio.cartaovirtual.to.SelecionarUsuarioTO
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.persistencia.dao.ContratoDAO
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO
import br.com.lannevio.to.GrupoFamiliaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.widget.ListRecyclerFragmentBase
import com.bradebex.mobile.R

class SelecionarUsuarioFrag : ListRecyclerFragmentBase() {

    companion object {

        fun newInstance(): SelecionarUsuarioFrag {
            return SelecionarUsuarioFrag()
        }
    }

    /**
     * Holds both title rows (isTitle true) and member rows in display order, and is filled only in
     * onViewCreated.
     */
    private var selecionarUsuarioList: MutableList<SelecionarUsuarioTO> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        init(inflater)
        mainView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_secundary_text))
        return mainView
    }

    /**
     * Left empty because the list is built once in onViewCreated.
     */
    override fun refresh() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context ?: return
        // In per-contract mode, a member shows only if the access record for its contract grants
        // virtual-card permission.
        if(CustomizacaoCliente(context).utilizacaSelecaoContratos) {
            val contratoPOList = ContratoDAO(context).findAll()
            for (contratoPO in contratoPOList) {
                val grupoFamiliarTOs = GrupoFamiliaDAO(context).findAtivoByContrato(contratoPO.contratoTO.cdContrato)
                for (beneficiario in grupoFamiliarTOs) {
                    // Contracts without a code fall back to the permission lookup by feature
                    // alone.
                    val usuarioAcessoPO =
                        if (contratoPO.contratoTO.cdContrato == null) {
                            UsuarioAcessoDAO(context).findByFuncionalidade(FuncionalidadeTP.CARTAO_VIRTUAL.codigo)
                        } else {
                            UsuarioAcessoDAO(context).findByFuncionalidadeContrato(
                                contratoPO.contratoTO.cdContrato,
                                FuncionalidadeTP.CARTAO_VIRTUAL.codigo
                            )
                        }
                    // A missing access record or a false permission skips the member without
                    // error.
                    if (usuarioAcessoPO?.usuarioAcessoTO?.isHasPermissao == true) incluiBeneficiario(beneficiario)
                }
            }
        }else{
            val grupoFamiliarTOs = GrupoFamiliaDAO(context).findAtivo()
            for (beneficiario in grupoFamiliarTOs) {
                incluiBeneficiario(beneficiario)
            }
        }
        //Move cada TITULAR para logo abaixo do título correspondente.
        val titulares = selecionarUsuarioList.filter { !it.isTitle }.filter { it.grupoFamilia?.isTitular == true }.toMutableList()
        val titulos = selecionarUsuarioList.filter { it.isTitle }
        // Pairs the n-th holder with the n-th title by order, so [title A, member, holder A]
        // becomes [title A, holder A, member] when the holder is removed from index 2 and inserted
        // at index 1.
        titulares.forEachIndexed { index, selecionarUsuarioTO ->
            val posicao = selecionarUsuarioList.indexOf(selecionarUsuarioTO)
            val destino = selecionarUsuarioList.indexOf(titulos[index])
            if (posicao >= 0) {
                selecionarUsuarioList.removeAt(posicao)
                selecionarUsuarioList.add(destino+1, selecionarUsuarioTO)
            }
        }
        val selecionarAdapter = SelecionarUsuarioListAdapter(context, selecionarUsuarioList)
        listView?.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = selecionarAdapter
        }
        // Hides the loader once the adapter is attached.
        progress?.visibility = View.GONE
    }


    private fun incluiBeneficiario(b: GrupoFamiliaTO){
        val selecionarUsuarioTO = SelecionarUsuarioTO()
        selecionarUsuarioTO.isTitle = true
        selecionarUsuarioTO.grupoFamilia = b
        // Matches on plano across all rows, so only the first member of each plan adds a title
        // row.
        val existe = selecionarUsuarioList.firstOrNull { it.grupoFamilia?.plano == b.plano }
        if (existe == null) {
            selecionarUsuarioList.add(selecionarUsuarioTO)
        }
        // Every member gets its own row, whether or not a title row was added for it.
        val selecionarUsuarioTO1 = SelecionarUsuarioTO()
        selecionarUsuarioTO1.isTitle = false
        selecionarUsuarioTO1.grupoFamilia = b
        selecionarUsuarioList.add(selecionarUsuarioTO1)
    }

}
