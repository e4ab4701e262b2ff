package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager

import br.com.lannevio.FragmentExtended
import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO

import com.bradebex.mobile.R

class DescredenciadosResultadosViewPage: FragmentExtended() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ly_tab, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filtros = arguments?.getSerializable(DescredenciadosResultadosActivity.KEY_FILTROS) as? FiltrosTO
        val mViewPager: ViewPager = requireView().findViewById(R.id.pager)
        // Filters are read once here and handed to every page through the adapter.
        mViewPager.adapter = DescredenciadosResultadosViewPageAdapter(childFragmentManager, filtros)
        val actionBar: ActionBar? = (activity as AppCompatActivity).getSupportActionBar()
        // Tabs live in the action bar, so this fragment must be hosted by an AppCompatActivity
        // with a support action bar; the cast fails otherwise.
        actionBar?.navigationMode = ActionBar.NAVIGATION_MODE_TABS

        // Selecting a tab moves the pager to the same index; tab positions match page positions
        // because tabs are added in page order.
        val tabListener = object : ActionBar.TabListener {
            override fun onTabSelected(tab: ActionBar.Tab, ft: FragmentTransaction) {
                requireView().findViewById<ViewPager>(R.id.pager).setCurrentItem(tab.position)
            }

            override fun onTabReselected(arg0: ActionBar.Tab, arg1: FragmentTransaction) {
            }

            override fun onTabUnselected(arg0: ActionBar.Tab, arg1: FragmentTransaction) {
            }
        }

        // When swiping between different sections, select the corresponding
        // tab. We can also use ActionBar.Tab#select() to do this if we have
        // a reference to the Tab.
        mViewPager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Keeps the action bar tab in step when the user swipes instead of tapping a tab.
                actionBar?.setSelectedNavigationItem(position)
            }
        })

        // One tab per page, titled by the adapter, so tab count always equals page count.
        for (i in 0 until mViewPager.adapter!!.count) {
            // Create a tab with text corresponding to the page title defined by
            // the adapter, using tabListener as the callback for when
            // this tab is selected.
            actionBar?.addTab(
                    actionBar.newTab()
                            .setText(mViewPager.adapter?.getPageTitle(i))
                            .setTabListener(tabListener))
        }
    }
}
