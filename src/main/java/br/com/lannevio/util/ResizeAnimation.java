/*
 * Animates a view's layout width, height or both between two sizes over 300 ms. On each frame it
 * writes interpolated values into the view's LayoutParams and requests layout.
 */
package br.com.lannevio.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

    public static final int RESIZE_WIDTH = 1;
    public static final int RESIZE_HEIGHT = 2;
    /**
     * Private, so only the four-size constructor selects both dimensions.
     */
    private static final int RESIZE_BOTH = 3;
    private final View mView;
    private Float mToHeight = null;
    private Float mFromHeight = null;
    private Float mToWidth = null;
    private Float mFromWidth = null;

    private int resizeDirection = RESIZE_BOTH;

    public ResizeAnimation(View v, float fromWidth, float fromHeight, float toWidth, float toHeight) {
        this.mToHeight = toHeight;
        this.mToWidth = toWidth;
        this.mFromHeight = fromHeight;
        this.mFromWidth = fromWidth;
        mView = v;
        setDuration(300);
    }

    /**
     * Only the pair for the given direction is set; for RESIZE_WIDTH or RESIZE_HEIGHT,
     * applyTransformation reads just that pair.
     */
    public ResizeAnimation(View v, float fromSize, float toSize, int resizeDirection) {
        if(resizeDirection == RESIZE_HEIGHT) {
            mFromHeight = fromSize;
            mToHeight = toSize;
        } else if (resizeDirection == RESIZE_WIDTH) {
            mFromWidth = fromSize;
            mToWidth = toSize;
        }
        mView = v;
        this.resizeDirection = resizeDirection;
        setDuration(300);
    }

    public ResizeAnimation(View v, float fromHeight, float toHeight) {
        this(v, fromHeight, toHeight, RESIZE_HEIGHT);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float height, width;
        ViewGroup.LayoutParams p = mView.getLayoutParams();

        if (resizeDirection == RESIZE_WIDTH || resizeDirection == RESIZE_BOTH) {
            // Linear in interpolatedTime: going from 100 to 300, 0.25 gives 150; the int cast
            // truncates, so 150.9 becomes 150.
            width = (mToWidth - mFromWidth) * interpolatedTime + mFromWidth;

            p.width = (int) width;
        }
        if (resizeDirection == RESIZE_HEIGHT || resizeDirection == RESIZE_BOTH) {
            height = (mToHeight - mFromHeight) * interpolatedTime + mFromHeight;
            p.height = (int) height;
        }
        // Changing the LayoutParams fields alone does not relayout the view; this call applies the
        // new size on each frame.
        mView.requestLayout();
    }
}
