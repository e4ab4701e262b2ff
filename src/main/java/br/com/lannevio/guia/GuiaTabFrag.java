/*
 * Hosts the guide tabs: a ViewPager filled by GuiaTabAdapter, with action bar tabs kept in step
 * with it in both directions. Selecting a tab moves the pager to that position, and swiping to a
 * page selects the tab at the same position. One tab is added for each adapter page, using that
 * page's title.
 */
package br.com.lannevio.guia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.FragmentExtended;

import com.bradebex.mobile.R;

public class GuiaTabFrag extends FragmentExtended {

    private ViewPager mPager;
    private FragmentStatePagerAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_tab, null);

        mPager = view.findViewById(R.id.pager);
        // The adapter uses the child fragment manager, so the pages
        // are attached to this fragment.
        adapter = new GuiaTabAdapter(getActivity(), getChildFragmentManager());
        mPager.setAdapter(adapter);

        // The host activity must be an AppCompatActivity with a support action bar; otherwise the
        // cast or the next call fails.
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                mPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }
        };

        // Tab and page positions use the same indices, so each side drives the other by position
        // alone.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // Tabs are added after both listeners exist, one for each page and in page order.
        for (int i = 0; i < adapter.getCount(); i++) {
            actionBar.addTab(
                    actionBar.newTab()
                            .setText(adapter.getPageTitle(i))
                            .setTabListener(tabListener));
        }

        return view;
    }
}
