package br.com.lannevio.biometriafacial.intro

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * Scroller do ViewPager da introducao da biometria: toda troca de pagina leva DURACAO ms, seja
 * por gesto ou por setCurrentItem, mais devagar que o padrao do ViewPager.
 */
class SpeedScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // The requested duration is ignored, so every scroll takes DURACAO, whether short or long.
        super.startScroll(startX, startY, dx, dy, DURACAO)
    }

    companion object {
        /**
         * In milliseconds.
         */
        private const val DURACAO = 800
    }
}
