/*
 * A ViewPager whose swiping can be switched off and whose scroller is replaced by a SpeedScroller
 * at construction. Both constructors call initViewPager, and a reflection failure is only logged,
 * so the pager keeps its default scroller.
 */
package br.com.lannevio.biometriafacial.intro

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager
import br.com.lannevio.util.LogHelper

class BiometriaViewPager : ViewPager {

    constructor(context: Context) : super(context) {
        initViewPager()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViewPager()
    }

    /**
     * Kotlin runs these initializers after super and before each constructor body, so this null
     * does not overwrite what initViewPager assigns.
     */
    private var mSpeedViewPager: SpeedScroller? = null
    private var mIsPagingEnagle = true

    /**
     * With paging off, both touch methods return false, so the pager never drags and does not
     * steal touches from its children.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return this.mIsPagingEnagle && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return this.mIsPagingEnagle && super.onInterceptTouchEvent(event)
    }

    fun isPagingEnable(isEnable: Boolean = true) {
        this.mIsPagingEnagle = isEnable
    }

    // Replaces the pager's internal scroller via reflection to control the scroll speed
    private fun initViewPager() {
        try {
            val myScroller = ViewPager::class.java.getDeclaredField("mScroller")
            myScroller.isAccessible = true
            val scrollerFactory = ViewPager::class.java.getDeclaredField("sInterpolator")
            scrollerFactory.isAccessible = true
            // sInterpolator is static, hence get(null); the pager's own interpolator is handed to
            // the new scroller.
            mSpeedViewPager = SpeedScroller(context, scrollerFactory.get(null) as Interpolator)
            myScroller.set(this, mSpeedViewPager)
        } catch (e: Exception) {
            LogHelper.log(e)
        }
    }
}
