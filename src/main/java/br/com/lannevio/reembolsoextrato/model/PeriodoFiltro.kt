/*
 * Holds a date filter as either a named period label or explicit start and end dates, and turns it
 * into concrete dates. getDtIniCalculada uses an explicit start date when one is set. Otherwise it
 * compares the label with localized strings read through the Context and counts back from now.
 * getDtFimCalculada uses an explicit end date, or the current moment.
 */
package br.com.lannevio.reembolsoextrato.model

import android.content.Context
import com.bradebex.mobile.R
import java.util.Calendar
import java.util.Date

class PeriodoFiltro {
    var periodo: String? = null
    var dtIni: Date? = null
    var dtFim: Date? = null

    constructor()

    constructor(periodo: String) {
        this.periodo = periodo
    }

    constructor(dtIni: Date, dtFim: Date) {
        this.dtIni = dtIni
        this.dtFim = dtFim
    }

    /**
     * Returns null when dtIni is unset and the label matches none of the three strings. For
     * example, the 3-month label on 31 May gives 28 or 29 February, because Calendar clamps the
     * day to the end of the month.
     */
    fun getDtIniCalculada(ctx: Context): Date? {
        var dtIni = dtIni
        if (dtIni != null)
            return dtIni

        val cal = Calendar.getInstance()

        when{
            periodo == ctx.getString(R.string.autorizacao_6_meses) -> {
                cal.add(Calendar.MONTH, -6)
                dtIni = cal.getTime()
            }
            periodo == ctx.getString(R.string.autorizacao_3_meses) -> {
                cal.add(Calendar.MONTH, -3)
                dtIni = cal.getTime()
            }
            periodo == ctx.getString(R.string.autorizacao_30_dias)-> {
                cal.add(Calendar.DATE, -30)
                dtIni = cal.getTime()
            }
            else -> dtIni = null
        }

        return dtIni
    }

    /**
     * Never returns null; with no dtFim it builds a new Date on each call, so two calls can differ
     * slightly.
     */
    fun getDtFimCalculada(): Date {
        var dtFim = dtFim

        if (dtFim != null) {
            return dtFim
        } else {
            dtFim = Date()
            return dtFim
        }
    }
}
