/*
 * Supplies the three intro pages of the biometric sign-up pager, building each page fragment from
 * the same index in two string-array resources and a fixed list of three drawables.
 */
package br.com.lannevio.biometriafacial.intro

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bradebex.mobile.R

class AdapterIntroBiometrico(ctx: Context, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val titlesBiometria: Array<String>
    private val infoBiometria: Array<String>
    private val imagesBiometria: MutableList<Int>

    init {
        val res = ctx.resources
        titlesBiometria = res.getStringArray(R.array.section_titles_intro_biometria)
        infoBiometria = res.getStringArray(R.array.section_info_intro_biometria)
        imagesBiometria = mutableListOf(R.drawable.ic_img_bio1, R.drawable.ic_img_bio2, R.drawable.ic_img_bio3)
    }

    override fun getItem(position: Int): Fragment {
        return IntroCadastroBiometricoFragment.newInstance(titlesBiometria[position], infoBiometria[position], imagesBiometria[position])
    }

    /**
     * Fixed at 3, so both string arrays must hold at least three entries or getItem fails with an
     * index error.
     */
    override fun getCount(): Int = 3
}
