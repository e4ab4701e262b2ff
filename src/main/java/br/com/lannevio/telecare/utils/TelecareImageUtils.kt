package br.com.lannevio.telecare.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object TelecareImageUtils {

    /**
     * Bitmap de um drawable do app (bitmap, vetor ou shape). Nulo se o recurso nao carrega ou nao
     * tem tamanho proprio.
     */
    fun getBitmap(context: Context, @DrawableRes drawableId: Int): Bitmap? {
        val drawable = ContextCompat.getDrawable(context, drawableId) ?: return null
        if (drawable is BitmapDrawable) {
            // A BitmapDrawable's own bitmap is returned directly, without being redrawn.
            return drawable.bitmap
        }
        // Vectors and shapes without a size report -1, and createBitmap rejects sizes below 1.
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Without bounds the drawable draws into an empty rectangle and the bitmap stays blank.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
