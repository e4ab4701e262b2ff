package br.com.lannevio.util.extension

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Deixa a barra de status transparente, com o conteudo desenhado por baixo dela.
 */
fun Activity.setupTranslucentStatusBar() {
    // The translucent flag must be cleared, and the bar-backgrounds flag added, for statusBarColor
    // to take effect.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // Lays content out under the status bar while keeping insets stable.
    window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window.statusBarColor = Color.TRANSPARENT
}
