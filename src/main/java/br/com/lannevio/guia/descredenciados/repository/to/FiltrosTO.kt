/*
 * Holds the current search filter choices as one Serializable object and checks that the required
 * filters are set in a fixed order: state, plan, provider type, specialty. checkMissingFilters
 * throws IllegalArgumentException for the first missing one, with a localized required-field
 * message. The provider name and id are never checked.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import android.content.Context

import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros
import br.com.lannevio.util.CustomizacaoCliente

import com.bradebex.mobile.R

import java.io.Serializable

data class FiltrosTO(
    var estado: OptionItem? = null,
    var plano: OptionItem? = null
    , var tipoPrestador: OptionItem? = null
    , var especialidade: OptionItem? = null
    , var nomePrestador: String? = null
    , var idPrestador: String? = null
) : Serializable {

    // Checks the required filters in order, stopping before the filter currently being chosen
    fun checkMissingFilters(context: Context, customizacaoCliente: CustomizacaoCliente, checkingFilter: DescredenciadosFiltros? = null) {

        // Choosing the state or the provider name needs no earlier filter, so nothing is checked.
        // For example, a checkingFilter of TipoPrestador requires only estado and plano, while a
        // null checkingFilter requires all four.
        if (checkingFilter == DescredenciadosFiltros.Estado || checkingFilter == DescredenciadosFiltros.NomePrestador) {

        } else if (estado == null) {
            // The message fills the R.string.e_obrigatorio format with the filter's label, and
            // customizacaoCliente can change that label.
            throw IllegalArgumentException(
                String.format(
                    context.getString(R.string.e_obrigatorio),
                    DescredenciadosFiltros.Estado.value(context, customizacaoCliente)
                )
            )
        } else if (checkingFilter == DescredenciadosFiltros.Plano) {

        } else if (this.plano == null) {
            throw IllegalArgumentException(
                String.format(
                    context.getString(R.string.e_obrigatorio),
                    DescredenciadosFiltros.Plano.value(context, customizacaoCliente)
                )
            )
        } else if (checkingFilter == DescredenciadosFiltros.TipoPrestador) {

        } else if (this.tipoPrestador == null) {
            throw IllegalArgumentException(
                String.format(
                    context.getString(R.string.e_obrigatorio),
                    DescredenciadosFiltros.TipoPrestador.value(context, customizacaoCliente)
                )
            )
        } else if (checkingFilter == DescredenciadosFiltros.Especialidade) {

        } else if (this.especialidade == null) {
            // Nothing is thrown once every required filter before the one being chosen is set.
            throw IllegalArgumentException(
                String.format(
                    context.getString(R.string.e_obrigatorio),
                    DescredenciadosFiltros.Especialidade.value(context, customizacaoCliente)
                )
            )
        }
    }
}
