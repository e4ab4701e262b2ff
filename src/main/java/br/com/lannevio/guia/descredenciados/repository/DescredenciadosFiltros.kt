/*
 * Lists five filter fields, each holding a string resource id, and resolves each label by
 * preferring a CustomizacaoCliente title over that resource.
 */
package br.com.lannevio.guia.descredenciados.repository

import android.content.Context

import br.com.lannevio.util.CustomizacaoCliente

import com.bradebex.mobile.R

enum class DescredenciadosFiltros(val res: Int) {
    Estado(R.string.estado),
    Plano(R.string.plano),
    TipoPrestador(R.string.tipo_de_prestador),
    Especialidade(R.string.especialidades),
    NomePrestador(R.string.nome_prestador);


    /**
     * Each case returns its own CustomizacaoCliente title when non-null, e.g. Estado uses
     * tituloRegiao; only null falls back to context.getString(res), so an empty title is returned
     * unchanged.
     */
    fun value(context: Context, customizacaoCliente: CustomizacaoCliente): String {
        return when (this) {
            Estado -> customizacaoCliente.tituloRegiao ?: context.getString(res)

            Plano -> customizacaoCliente.tituloPlano ?: context.getString(res)

            TipoPrestador -> customizacaoCliente.tituloTipoPrestador ?: context.getString(res)

            Especialidade -> customizacaoCliente.tituloEspecialidade ?: context.getString(res)

            NomePrestador -> customizacaoCliente.tituloNome ?: context.getString(res)
        }
    }
}
