/*
 * Supplies the three results tabs to the ViewPager, each a DescredenciadosResultadosFragment built
 * up front with the same filters and its own tipo.
 */
package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.ListFragment

import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO

class DescredenciadosResultadosViewPageAdapter(fragmentManager: FragmentManager, filtros: FiltrosTO?):
        FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<ListFragment>()

    init {

        // Positions 0, 1 and 2 become tipo 0, 1 and 2, which the presenter reads to show all
        // entries, only substituted entries or only entries without a substitute.
        for (i in 0..2) {
            val fragmen = DescredenciadosResultadosFragment()
            fragmen.arguments = Bundle()
            fragmen.arguments?.putSerializable(DescredenciadosResultadosActivity.KEY_FILTROS, filtros)
            fragmen.arguments?.putInt("tipo", i)
            fragments.add(fragmen)
        }
    }

    /**
     * Returns the prebuilt instance, so pos must be below the 3 fragments created in init.
     */
    override fun getItem(pos: Int): Fragment {
        return fragments[pos]
    }

    override fun getPageTitle(position: Int): CharSequence? {

        var titulo = ""

        when(position) {
            0 -> titulo = "Todos"
            1 -> titulo = "Substituições"
            2 -> titulo = "Descredenciados"

        }
        return titulo
    }

    /**
     * Must stay equal to the number of fragments created in init and the titles in getPageTitle.
     */
    override fun getCount(): Int {
        return 3
    }

}
