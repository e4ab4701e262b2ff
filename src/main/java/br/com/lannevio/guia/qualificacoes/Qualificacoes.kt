/*
 * Ten qualification codes, each tied to a string resource for its label. toString resolves that
 * label through the application context, so lists display text rather than the constant name.
 */
package br.com.lannevio.guia.qualificacoes

import br.com.lannevio.Application

/**
 * The constant name, not resid, is what the fragment stores and parses in the filter string.
 */
enum class Qualificacoes(val resid: Int) {
    A(com.bradebex.mobile.R.string.qualificacoes_A),
    N(com.bradebex.mobile.R.string.qualificacoes_N),
    P(com.bradebex.mobile.R.string.qualificacoes_P),
    R(com.bradebex.mobile.R.string.qualificacoes_R),
    E(com.bradebex.mobile.R.string.qualificacoes_E),
    Q(com.bradebex.mobile.R.string.qualificacoes_Q),
    G(com.bradebex.mobile.R.string.qualificacoes_G),
    I(com.bradebex.mobile.R.string.qualificacoes_I),
    D(com.bradebex.mobile.R.string.qualificacoes_D),
    M(com.bradebex.mobile.R.string.qualificacoes_M);

    override fun toString(): String = Application.getAppContext().getString(resid)
}
