/*
 * Sizes a ViewPager's height to the view of the fragment on its current page. onMeasure runs the
 * normal measurement, measures that page with no height limit, and then measures again using that
 * height as an exact spec.
 */
package br.com.lannevio.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

public class CustomPager extends ViewPager {
    public CustomPager(Context context) {
        super(context);
    }

    public CustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures the child at the given width with no height limit and returns its natural height as
     * an EXACTLY spec, so a page that measures 320px tall gives EXACTLY 320.
     */
    int getMeasureExactly(View child, int widthMeasureSpec) {
        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
    }

    @Override
    public void onMeasure(int orgWidthMeasureSpec, int orgHeightMeasureSpec) {
        super.onMeasure(orgWidthMeasureSpec, orgHeightMeasureSpec);

        boolean wrapHeight = MeasureSpec.getMode(orgHeightMeasureSpec) == MeasureSpec.AT_MOST;

        if (getChildAt(0) == null) return;

        View child = ((Fragment) getAdapter().instantiateItem(this, getCurrentItem())).getView();

        int widthMeasureSpec = orgWidthMeasureSpec;
        if (wrapHeight) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, getMeasureExactly(child, widthMeasureSpec));
    }
}
