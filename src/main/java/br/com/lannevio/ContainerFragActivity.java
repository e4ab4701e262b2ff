/*
 * Abstract activity that shows one fragment, supplied by getFragment, inside layoutFrag, and
 * titles its action bar with getActivityTitle. The fragment is added only on first creation; after
 * recreation the fragment manager restores it. The up arrow finishes the activity.
 */
package br.com.lannevio;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bradebex.mobile.R;

/**
 *
 * Activity generica que contem um unico fragment
 */
public abstract class ContainerFragActivity extends ActivityExtended {

    /**
     * Read during onCreate, so a subclass must set it before calling super.onCreate, for example
     * in a field initializer.
     */
    public String tag=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_fragment);

        if(getSupportActionBar()!=null) {
            getSupportActionBar().setTitle(getActivityTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow);
        }
        // Adding only when there is no saved state prevents a second copy after recreation, when
        // the fragment manager restores the earlier one.
        if (savedInstanceState == null){

            Fragment frag = getFragment();
            // A null fragment leaves the container empty.
            if (frag != null){
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if(tag!=null){
                    ft.add(R.id.layoutFrag,frag,tag);
                }else{
                    ft.add(R.id.layoutFrag,frag);
                }
                ft.commit();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation only finishes this activity and returns to whatever is below it in the
        // task.
        finish();
        return true;
    }
    public abstract Fragment getFragment();
    public abstract String getActivityTitle();
}
