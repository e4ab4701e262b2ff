/*
 * Contract between the detail screen and its presenter. The presenter calls loadInfos, then pushes
 * each text field, the list items or an error message back through View.
 */
package br.com.lannevio.guia.descredenciados.presenter.detalhes

import android.content.Context

interface DescredenciadosDetalhesContract {

    interface View {
        fun getContext(): Context?
        fun notifyDataChanged(items: List<String>?)
        /**
         * drawable is a drawable resource id that the view resolves.
         */
        fun setHeader(text: String, drawable: Int)
        fun setNome(text: String)
        fun setEspecialidade(text: String)
        fun setTipoPrestador(text: String)
        fun setCPForCNPJ(text: String)
        fun setEndereco(text: String)
        fun setBairro(text: String)
        fun setCidadeEstado(text: String)
        fun setCEP(text: String)
        fun setTelefone(text: String)
        fun setCRM(text: String)
        fun setNumConselhoRegionalUF(text: String)
        fun setLabelDataPrestacaoServico(text: String)
        fun setDataPrestacaoServico(text: String)
        fun showErro(text: String)
    }

    interface Presenter {
        fun loadInfos()
    }
}
