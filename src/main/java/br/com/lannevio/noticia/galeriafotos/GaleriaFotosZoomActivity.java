/*
 * Shows a news item's gallery photos one per page in a swipeable pager, starting at a given photo,
 * with the action bar title following the current page. Its extras become the fragment's arguments
 * and must hold the NoticiaTO under "noticiaParamTO" and the start position under PARAM_POSITION.
 * The fragment attaches a GaleriaFotoZoomAdapter to the pager, jumps to the start page and sets
 * the title from the adapter. It then updates the title on each page selection.
 */
package br.com.lannevio.noticia.galeriafotos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.to.NoticiaTO;
import br.com.lannevio.util.AnalyticsHelper;

import com.bradebex.mobile.R;

public class GaleriaFotosZoomActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {
        return getString(R.string.galeria);
    }

    @Override
    public Fragment getFragment() {
        Fragment f = new GaleriaFragZoom();
        f.setArguments(getIntent().getExtras());
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public static class GaleriaFragZoom extends Fragment {
        /**
         * This key is shared with the gallery grid's intent. A missing value reads as 0, which is
         * the first photo.
         */
        public static final String PARAM_POSITION = "positionItem";

        private AnalyticsHelper analyticsHelper;
        private NoticiaTO noticiaTO;
        private FragmentStatePagerAdapter adapter;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.ly_tab, null);
            analyticsHelper = new AnalyticsHelper(getActivity());
            analyticsHelper.trackScreen("Galeria Zoom");

            // Requires the host to be an AppCompatActivity with a support action bar.
            final ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            supportActionBar.setDisplayShowHomeEnabled(false);
            ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
            noticiaTO = (NoticiaTO) getArguments().getSerializable("noticiaParamTO");
            int positionItem = getArguments().getInt(PARAM_POSITION);

            // Uses the child fragment manager, so the page fragments belong to this fragment.
            adapter = new GaleriaFotoZoomAdapter(getActivity(), getChildFragmentManager(), noticiaTO.getGaleriaFotos());
            pager.setAdapter(adapter);
            pager.setCurrentItem(positionItem);

            // The title is set by hand because the listener is registered only after
            // setCurrentItem, so the first page never reaches onPageSelected. For example,
            // position 2 of 7 shows "3 de 7".
            supportActionBar.setTitle(adapter.getPageTitle(positionItem));
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    supportActionBar.setTitle(adapter.getPageTitle(position));
                }

                // Only page selection affects the title, so the scroll callbacks are left empty.
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            return v;
        }
    }


}
