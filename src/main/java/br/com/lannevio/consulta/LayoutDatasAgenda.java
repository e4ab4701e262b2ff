/*
 * Renders a horizontal strip of agenda days, one inflated item per DiaAgendaTO, with a single
 * highlighted selection, and overlays month labels in a separate RelativeLayout for the days in
 * view. The day list, scroll view, month layout and click listener must be set before fill runs.
 * fill builds the items, selects the first, hooks scroll events and schedules the first label
 * pass. Each scroll updates the janelaInicio/janelaFim window, and each end of scroll reruns
 * setMeses to rebuild the labels.
 */
package br.com.lannevio.consulta;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lannevio.to.DiaAgendaTO;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LayoutDatasAgenda extends LinearLayout {
	
	private static final long TIME_DELAY = 100L;
	
	public static interface OnDataClickListener {
		boolean canSelectDate();
		void onDataClick(int index);
	}
	
	private List<DiaAgendaTO> diaAgendaList;
	private int indexSelected = 0;
	private ObservableScrollView horizontalScrollView;
	private RelativeLayout layoutMes;
	private OnDataClickListener onDataClickListener;
	private List<View> viewList;
	/**
	 * janelaInicio is the scroll view's horizontal offset and janelaFim that offset plus its
	 * width; marginLeft is the scroll view's x in the window, subtracted from item positions so
	 * they become relative to its left edge.
	 */
	private int janelaInicio = 0, janelaFim = 0, marginLeft = 0;
	private Handler handler = new Handler();
	private LayoutInflater layoutInflater;

	final TextView recicled = new TextView(getContext());
	
	{
		layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public LayoutDatasAgenda(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Discards all previous item views and the old viewList so indexes match diaAgendaList again;
	 * calling it after a new list is set rebuilds everything and resets the selection to index 0.
	 */
	public void fill() {
		removeAllViewsInLayout();
		viewList = new ArrayList<View>();
		for (int i = 0; i < diaAgendaList.size(); i++) {
			final int index = i;
			View view = getView(i);
			// Each item captures its own index; a tap clears the old highlight before moving
			// indexSelected and highlighting the tapped item, so only one item stays highlighted.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onDataClickListener.canSelectDate()){
						clearSelection(indexSelected);
						indexSelected = index;
						setSelection(indexSelected);
						if (onDataClickListener != null) {
							onDataClickListener.onDataClick(indexSelected);
						}						
					}
				}
			});
			viewList.add(view);
			addView(view);
		}
		
		indexSelected = 0;
		setSelection(indexSelected);
		
		horizontalScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
				LayoutDatasAgenda.this.janelaInicio = l;
				LayoutDatasAgenda.this.janelaFim = janelaInicio + horizontalScrollView.getWidthScroll();
			}
			@Override
			public void onEndScroll() {
				setMeses();
			}
		});
		
		janelaFim = janelaInicio + horizontalScrollView.getWidthScroll();
		int location[] = new int[2];
		horizontalScrollView.getLocationInWindow(location);
		marginLeft = location[0];
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setMeses();				
			}
		}, TIME_DELAY);
	}
	
	/**
	 * Labels are cleared and rebuilt on every call; mesesSet lets only the first visible item of
	 * each month add a label, so a window showing late March and early April gets two labels.
	 */
	public void setMeses() {
		layoutMes.removeAllViews();
		Set<Integer> mesesSet = new HashSet<Integer>();
		
		for (int i = 0; i < diaAgendaList.size(); i++) {
			DiaAgendaTO diaAgendaTO = diaAgendaList.get(i);
			View view = viewList.get(i);
			int location[] = new int [2];
			view.getLocationInWindow(location);
			// An item counts as visible when its right edge, measured from the scroll view's left
			// edge, is at or past zero and its left edge is before janelaFim, so partly visible
			// items count too.
			if (location[0] - marginLeft + view.getWidth() >= 0 && location[0] < janelaFim){
				Date date = diaAgendaTO.getDtAgendaAsDate();
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				if (mesesSet.add(cal.get(Calendar.MONTH))){
					TextView textView;
					if (mesesSet.size() == 0){
						textView = recicled;
					}else{
						textView = new TextView(getContext());
						textView.setTextColor(getContext().getResources().getColor(R.color.secundary_text));
						textView.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
					}
					textView.setText(DataHelper.format(date, "MMMM").toUpperCase());
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Places the label at the item's offset plus the scroll offset, clamped to
					// janelaInicio: with janelaInicio 300 and marginLeft 16, an item at x 116 gets
					// margin 400, while a partly hidden item at x -40 gets max(244, 300) = 300 and
					// is pinned to the left edge.
					layoutParams.leftMargin = Math.max(janelaInicio + location[0] - marginLeft, janelaInicio);
					layoutMes.addView(textView, layoutParams);
				}
			}
		}
	}
	
	/**
	 * Inflates one day showing the weekday abbreviation and day of month; when the next day's
	 * month number is greater, this item gets a 100 px right margin that separates the months.
	 */
	public View getView(int position) {
		View view = layoutInflater.inflate(R.layout.ly_item_data_agenda, null);
		
		Date data = diaAgendaList.get(position).getDtAgendaAsDate();
		AQuery aQuery = new AQuery(view);
		aQuery.id(R.id.textview1).text(DataHelper.format(data, "EEE").toUpperCase());
		aQuery.id(R.id.textview2).text(DataHelper.format(data, "dd"));
		
		if (position + 1 < diaAgendaList.size()){
			DiaAgendaTO diaAgenda = diaAgendaList.get(position);
			DiaAgendaTO diaAgendaSeguinte = diaAgendaList.get(position + 1);
			
			Calendar cal = Calendar.getInstance();
			Calendar seguinte = Calendar.getInstance();
			cal.setTime(diaAgenda.getDtAgendaAsDate());
			seguinte.setTime(diaAgendaSeguinte.getDtAgendaAsDate());
			
			if (seguinte.get(Calendar.MONTH) > cal.get(Calendar.MONTH)){
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = 100;
				view.setLayoutParams(layoutParams);
			}
			
		}
		
		
		return view;
	}
	
	public void clearSelection(int index) {
		View view = viewList.get(index);
		AQuery aQuery = new AQuery(view);
		
		aQuery.id(R.id.textview2).textColor(getContext().getResources().getColor(R.color.theme_color));
		aQuery.background(R.drawable.img_mark_circle_empty);
	}
	
	public void clearSelection() {
		if (viewList != null){			
			for (int i = 0; i < viewList.size(); i++) {
				View view = viewList.get(i);
				AQuery aQuery = new AQuery(view);
				
				aQuery.id(R.id.textview2).textColor(getContext().getResources().getColor(R.color.theme_color));
				aQuery.background(R.drawable.img_mark_circle_empty);
			}
		}
	}
	
	/**
	 * Highlights with white text on the filled circle; skipped before fill or with an empty list,
	 * where index 0 would not exist.
	 */
	public void setSelection(int index) {
		if (viewList != null && !viewList.isEmpty()){
			View view = viewList.get(index);
			AQuery aQuery = new AQuery(view);
			
			aQuery.id(R.id.textview2).textColor(getContext().getResources().getColor(android.R.color.white));
			aQuery.background(R.drawable.img_mark_circle);
		}
	}
	
	public List<DiaAgendaTO> getDiaAgendaList() {
		return diaAgendaList;
	}
	public void setDiaAgendaList(List<DiaAgendaTO> diaAgendaList) {
		this.diaAgendaList = diaAgendaList;
	}
	public void setHorizontalScrollView(ObservableScrollView horizontalScrollView) {
		this.horizontalScrollView = horizontalScrollView;
	}
	public void setLayoutMes(RelativeLayout layoutMes) {
		this.layoutMes = layoutMes;
	}
	
	public int getIndexSelected() {
		return indexSelected;
	}

	public void setOnDataClickListener(OnDataClickListener onDataClickListener) {
		this.onDataClickListener = onDataClickListener;
	}
}
