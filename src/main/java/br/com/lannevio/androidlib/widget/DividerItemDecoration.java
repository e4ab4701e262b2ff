/*
 * Draws the theme's listDivider drawable between RecyclerView children and reserves room for it.
 * The constructor loads the drawable once from the theme. getItemOffsets adds the drawable's size
 * below each item for vertical lists, or to its right for horizontal ones. onDraw paints the
 * divider in that gap for each attached child. drawLastLine affects only vertical drawing: when
 * false, the last attached child gets no divider, though its offset is still reserved.
 */
package br.com.lannevio.androidlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
    /**
     * This is a one-attribute array, so index 0 in the constructor refers to listDivider.
     */
    private static final int[] ATTRS = {android.R.attr.listDivider};
    private Drawable mDivider;
    private int mOrientation;
    private boolean drawLastLine;

    public DividerItemDecoration(Context context, int orientation, boolean drawLastLine) {
        // The drawable is read before recycle, which releases the TypedArray; the Drawable
        // reference is kept.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
        setDrawLastLine(drawLastLine);
    }

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, true);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted, and onDraw and getItemOffsets
        // branch on them.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Example: 5 attached children with drawLastLine false subtract 1, so the loop draws 4
        // dividers. With no children nothing is subtracted and the loop does not run.
        int subtractCountForPadding = childCount > 0 && !drawLastLine ? 1 : 0;
        for (int i = 0; i < childCount - subtractCountForPadding; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The divider starts just past the child's bottom margin, inside the space that
            // getItemOffsets added.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        // Every attached child gets a divider here; drawLastLine is not checked.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip starts just past the child's right margin.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            // Space is reserved below every item, including the last, whatever drawLastLine is set
            // to.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    public boolean getDrawLastLine() {
        return drawLastLine;
    }

    /**
     * The new value is read on the next draw pass; nothing here asks the list to redraw.
     */
    public void setDrawLastLine(boolean b) {
        this.drawLastLine = b;
    }
}
