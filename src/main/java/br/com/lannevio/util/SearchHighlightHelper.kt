package br.com.lannevio.util

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import java.text.Normalizer

/**
 * Destaque do termo buscado nos resultados.
 */
class SearchHighlightHelper {

    companion object {

        /**
         * O texto com cada ocorrencia do termo em negrito, sem diferenciar maiusculas nem acentos.
         * Termo vazio ou nulo devolve o texto como veio.
         */
        @JvmStatic
        fun applyHighlightedTextStyle(text: CharSequence?, highlight: CharSequence?): CharSequence? {
            // A blank term also returns the text untouched, with no spans added.
            if (text == null || highlight.isNullOrBlank()) return text
            val textoNormal = normalize(text.toString())
            // The term is trimmed so that spaces typed around it do not block a match.
            val termo = normalize(highlight.toString().trim())
            // A normalizacao tira so os acentos, entao as posicoes batem com as do texto original.
            if (textoNormal.length != text.length) return text
            val spannable = SpannableString(text)
            // For example, "Cartão" with the term "cartao" matches at 0 and bolds positions 0 to 6
            // of the original text.
            var inicio = textoNormal.indexOf(termo)
            while (inicio >= 0) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), inicio, inicio + termo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The search resumes after the end of the match, so matches never overlap: "aaa"
                // with "aa" bolds only 0 to 2.
                inicio = textoNormal.indexOf(termo, inicio + termo.length)
            }
            return spannable
        }

        /**
         * NFD splits "ã" into "a" plus a combining mark, the regex drops the mark, then the text
         * is lowercased.
         */
        private fun normalize(texto: String): String =
            Normalizer.normalize(texto, Normalizer.Form.NFD)
                .replace("\\p{InCombiningDiacriticalMarks}".toRegex(), "")
                .lowercase()
    }
}
