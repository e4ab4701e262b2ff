package br.com.lannevio.coparticipacaorn389;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * O ViewPager das abas de utilizacao, declarado pelo nome no layout ly_tab_utilizacao.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	/**
	 * This constructor is needed for inflation from ly_tab_utilizacao.
	 */
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
