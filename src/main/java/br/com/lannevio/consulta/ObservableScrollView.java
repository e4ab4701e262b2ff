/*
 * Horizontal scroll view that forwards every scroll change to one listener and reports the end of
 * a scroll by polling. After a touch is released, it samples the scroll offset every 100 ms. It
 * calls onEndScroll once two successive samples match, which also covers a fling that continues
 * after the finger lifts. It records its own width on layout for getWidthScroll.
 */
package br.com.lannevio.consulta;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ObservableScrollView extends HorizontalScrollView {
	private int initialPosition;

	private Runnable scrollerTask;
	private int newCheckDelay = 100;

	public interface ScrollViewListener {
		void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
		void onEndScroll();
	}

	private ScrollViewListener scrollViewListener = null;

	public ObservableScrollView(Context context) {
		super(context);
		init();
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init()
	{
		scrollerTask = new Runnable() {

			public void run() {

				int newPosition = getScrollX();
				// Equal samples 100 ms apart mean the scroll has stopped; otherwise the new offset
				// becomes the baseline and the check is reposted.
				if(initialPosition - newPosition == 0){//has stopped

					if(scrollViewListener != null) {
						scrollViewListener.onEndScroll();
					}

				} else {
					initialPosition = getScrollX();
					ObservableScrollView.this.postDelayed(scrollerTask, newCheckDelay);
				}
			}
		};
		//ontouch listener
		OnTouchListener onTouchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					startScrollerTask();
				}
				// Returning false leaves the touch to the normal scrolling handling.
				return false;
			}
		};
		this.setOnTouchListener(onTouchListener);
	}


	public void startScrollerTask()
	{

		initialPosition = getScrollX();
		this.postDelayed(scrollerTask, newCheckDelay);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (changed) {
			// Width is refreshed only when the bounds change, so getWidthScroll returns 0 before
			// the first layout.
			width = r - l;
		}
	}

	private int width;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}


	public int getWidthScroll() {
		return width;
	}
}
