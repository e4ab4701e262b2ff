/*
 * A slide-to-unlock ViewGroup in which the user drags a thumb image across a background while a
 * clipped coloured copy of that background fills up to the thumb. Releasing past unlockLevel
 * percent fires OnUnlockListener once. The thumb's touch listener updates xThumb and requests
 * layout. onMeasure derives half the thumb width and the maximum x, and onLayout turns xThumb into
 * the clip level and positions the thumb and the centred hint. Once unlocked, touches are ignored.
 */
package br.com.lannevio.alarme;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradebex.mobile.R;

public class SlideToUnlock extends ViewGroup {

    public interface OnUnlockListener {
        void unlock();
    }

    /**
     * While dragging or unlocked this is the thumb's centre in pixels; at rest it is the thumb's
     * left edge, normally 0.
     */
    private int xThumb;
    private int xThumbMax;
    private int halfWidthThumb;
    private boolean isDragging;
    private boolean isUnlocked = false;
    private ImageView bg, bgTop, thumb;
    private TextView hint;
    private ClipDrawable clipBgTop;

    private int unlockLevel = 75; // values in %
    /**
     * ClipDrawable level, where 10000 shows the whole coloured image; it is compared against
     * unlockLevel * 100.
     */
    private int level = 0; // values from 0 to 10000

    private OnUnlockListener onUnlockListener;

    public SlideToUnlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideToUnlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isDragging = false;
        xThumb = 0;

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become this group's children; the layout
        // must contain the four ids looked up below.
        inflater.inflate(R.layout.slide_to_unlock, this, true);

        bg = (ImageView) findViewById(R.id.background);
        bgTop = (ImageView) findViewById(R.id.background_top);
        thumb = (ImageView) findViewById(R.id.thumb);
        hint = (TextView) findViewById(R.id.hint);

        bg.setImageResource(R.drawable.alarm_btn_branco);
        Drawable bgTopDrawable;
        if (Build.VERSION.SDK_INT >= 21) {
            bgTopDrawable = getContext().getResources().getDrawable(R.drawable.alarm_btn_colorido, getContext().getTheme());
        } else {
            bgTopDrawable = getContext().getResources().getDrawable(R.drawable.alarm_btn_colorido);
        }
        // Clipping from the left edge means the level sets how much of the coloured image shows,
        // measured from the left.
        clipBgTop = new ClipDrawable(bgTopDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        bgTop.setImageDrawable(clipBgTop);
        thumb.setImageResource(R.drawable.alarm_thumb);

        thumb.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (SlideToUnlock.this.isUnlocked)
                    return false;

                // Event coordinates are relative to the thumb view, so the press counts only when
                // it lands inside the drawable's bounds.
                Rect r = thumb.getDrawable().getBounds();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (r.contains((int) event.getX(), (int) event.getY())) {
                        startDragging();
                        // Starting at rest with xThumb 0, half width 40 and a touch at x 50 gives
                        // 10, which is clamped to 40, so the centre sits at 40 and the left edge
                        // stays at 0.
                        xThumb += (int) event.getX() - halfWidthThumb;
                        // Clamping keeps the centre between halfWidthThumb and xThumbMax, so the
                        // thumb never leaves the background.
                        if (xThumb < halfWidthThumb)
                            xThumb = halfWidthThumb;
                        else if (xThumb > xThumbMax)
                            xThumb = xThumbMax;
                    } else {
                        return false;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // stopDragging decides between unlocking and snapping back; after an unlock
                    // the touch is consumed without re-laying out.
                    stopDragging();
                    if (isUnlocked)
                        return true;

                } else {
                    if (isDragging) {
                        // While dragging, the thumb's left edge is at xThumb - halfWidthThumb, so
                        // this moves the centre under the finger. Example: half 40, xThumb 200,
                        // touch at x 70 gives 230.
                        xThumb += (int) event.getX() - halfWidthThumb;
                        if (xThumb < halfWidthThumb)
                            xThumb = halfWidthThumb;
                        else if (xThumb > xThumbMax)
                            xThumb = xThumbMax;
                    }
                }
                // The position is applied only in onLayout, so a layout pass is needed for the
                // thumb to move.
                requestLayout();
                invalidate();
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        measureChildWithMargins(bg, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(bgTop, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(thumb, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(hint, widthMeasureSpec, 0, heightMeasureSpec, 0);
        w += bg.getMeasuredWidth();
        h += bg.getMeasuredHeight();
        // Example: a 400 px background and an 80 px thumb give half 40 and xThumbMax 360; touch
        // clamping relies on a measure pass having run.
        halfWidthThumb = thumb.getMeasuredWidth() / 2;
        xThumbMax = bg.getMeasuredWidth() - halfWidthThumb;
        // The group takes its size from the background image alone.
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        bg.layout(0, 0, bg.getMeasuredWidth(), bg.getMeasuredHeight());

        int hHint = hint.getMeasuredHeight();
        int tHint = (b - t - hHint) / 2;
        int wHint = hint.getMeasuredWidth();
        // Centres the hint in the space to the right of one thumb width. Example: width 400, thumb
        // 80, hint 100 gives lHint 110, so the hint spans 190 to 290.
        int lHint = (r - l - halfWidthThumb * 2 - wHint) / 2;

        hint.layout(lHint + halfWidthThumb * 2, tHint, lHint + wHint + halfWidthThumb * 2, tHint + hHint);

        bgTop.layout(0, 0, bgTop.getMeasuredWidth(), bgTop.getMeasuredHeight());
        // Example: xThumb 360 on a 400 px background gives 9000, or 90%, which exceeds the default
        // threshold of 7500.
        level = xThumb * 10000 / bg.getMeasuredWidth();
        clipBgTop.setLevel(level);

        //Caso esteja sendo arrastado ou Desbloqueado o xThumb estara no meio do polegar
        if (isDragging || isUnlocked) {
            int scale = thumb.getMeasuredWidth() / 2;
            thumb.layout(xThumb - scale, 0, xThumb + thumb.getMeasuredWidth() - scale, thumb.getMeasuredHeight());
        } else {
            thumb.layout(xThumb, 0, xThumb + thumb.getMeasuredWidth(), thumb.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private void startDragging() {
        isDragging = true;
    }

    private void stopDragging() {
        isDragging = false;
        // Unlocking needs a listener and a level strictly above the threshold from the last
        // layout; otherwise the thumb returns to the left edge.
        if (onUnlockListener != null && level > unlockLevel * 100) {
            onUnlockListener.unlock();
            isUnlocked = true;
        } else {
            xThumb = 0;
        }
    }

    public void setOnUnlockListener(OnUnlockListener onUnlockListener) {
        this.onUnlockListener = onUnlockListener;
    }

    /**
     * Percentage from 0 to 100, multiplied by 100 before it is compared with the clip level.
     */
    public void setUnlockLevel(int unlockLevel) {
        this.unlockLevel = unlockLevel;
    }
}
