package br.com.lannevio.guia.resultado

import br.com.lannevio.to.RedeTO
import br.com.zalvelio.common.string.StringHelper

class RedeSortHelper {

    companion object {

        @JvmStatic
        fun filterRedeList(
            redes: List<RedeTO>,
            query: String
        ): List<RedeTO> {
            val queryLower = query.toLowerCase()
            val filteredRedeList = arrayListOf<RedeTO>()
            // Section entries are always kept; other entries must match the query
            redes.forEach {
                val searchAsLowerString = it.nome.toLowerCase()
                val searchEspecialidades = StringHelper.mergeSeparator(
                    " ",
                    it.esp,
                    if (StringHelper.isNotBlank(it.subespec)) "(${it.subespec})" else null
                ).toLowerCase()
                val logradouro1 = it.dsEndereco1.toLowerCase()
                val logradouro2 = it.dsEndereco2.toLowerCase()
                // Case-insensitive substring match over the name, the specialty plus the bracketed
                // subspecialty, and both address lines. An empty query matches every entry,
                // because contains("") is always true.
                if (searchAsLowerString.contains(queryLower)
                    || searchEspecialidades.contains(queryLower)
                    || logradouro1.contains(queryLower)
                    || logradouro2.contains(queryLower)
                    || it.isSection
                ) {
                    filteredRedeList.add(it)
                }
            }
            return filteredRedeList
        }

        @JvmStatic
        fun onSortedByAZ(
            originalItens: List<RedeTO>,
            currentQuery: String
        ): List<RedeTO> {
            val redeListOrdenado = arrayListOf<RedeTO>()
            val listTempRedeSortedByAZ = arrayListOf<RedeTO>()
            // Items are sorted group by group, each group being closed by a section entry
            for (idx in originalItens.indices) {
                if (originalItens[idx].isSection) {
                    // The group is sorted before its section entry is appended, so the section
                    // stays last in its group and is not sorted in among the items.
                    listTempRedeSortedByAZ.sort()
                    listTempRedeSortedByAZ.add(originalItens[idx])
                    if (listTempRedeSortedByAZ.isNotEmpty()) {
                        redeListOrdenado.addAll(
                            filterRedeList(
                                listTempRedeSortedByAZ,
                                currentQuery
                            )
                        )
                    }
                    listTempRedeSortedByAZ.clear()
                } else {
                    listTempRedeSortedByAZ.add(originalItens[idx])
                }
            }
            // Items after the last section entry have no closing section. They are still sorted
            // and filtered as one final group.
            listTempRedeSortedByAZ.sort()
            redeListOrdenado.addAll(filterRedeList(listTempRedeSortedByAZ, currentQuery))
            return redeListOrdenado
        }
    }
}
