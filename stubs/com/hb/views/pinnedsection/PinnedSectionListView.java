// Replacement for PinnedSectionListView (com.hb.views.pinnedsection, not served here), used by the
// provider guide's plan and result lists (guia/plano, guia/resultado). A ListView whose adapter
// marks some view types as sections: the section of the first visible row is drawn pinned at the
// top while scrolling, pushed up by the next section as it arrives.
package com.hb.views.pinnedsection;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			pinnedPosition = -1;
		}

		@Override
		public void onInvalidated() {
			pinnedPosition = -1;
		}
	};
	private ListAdapter observed;
	private View pinnedView;
	private int pinnedPosition = -1;
	private int pinnedType = -1;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (observed != null) observed.unregisterDataSetObserver(observer);
		observed = adapter;
		if (adapter != null) adapter.registerDataSetObserver(observer);
		pinnedPosition = -1;
		super.setAdapter(adapter);
	}

	private boolean isSection(ListAdapter adapter, int position) {
		ListAdapter wrapped = adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		if (!(wrapped instanceof PinnedSectionListAdapter)) return false;
		int viewType = adapter.getItemViewType(position);
		return viewType >= 0 && ((PinnedSectionListAdapter) wrapped).isItemViewTypePinned(viewType);
	}

	/**
	 * Only drawn here: unlike the library, no shadow is drawn and touches on the pinned section
	 * reach the row beneath it.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		int first = getFirstVisiblePosition();
		if (adapter == null || getChildCount() == 0 || first >= adapter.getCount()) return;

		int section = first;
		while (section >= 0 && !isSection(adapter, section)) section--;
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) return;

		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (section != pinnedPosition) {
			int type = adapter.getItemViewType(section);
			pinnedView = adapter.getView(section, type == pinnedType ? pinnedView : null, this);
			pinnedPosition = section;
			pinnedType = type;
		}
		pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());

		// The next section pushes the pinned one up as it reaches the top.
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (isSection(adapter, first + i)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < pinnedView.getMeasuredHeight()) offset = top - pinnedView.getMeasuredHeight();
				break;
			}
		}

		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		pinnedView.draw(canvas);
		canvas.restore();
	}
}
