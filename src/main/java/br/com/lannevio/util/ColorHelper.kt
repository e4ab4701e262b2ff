/*
 * Color utilities: tinting a drawable resource with a color given as an int or a string, and
 * scaling a color's RGB channels by a factor while keeping its alpha.
 */
package br.com.lannevio.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.min

class ColorHelper {

    companion object {
        fun tintDrawable(context: Context?, drawableId: Int, color: Int): Drawable? {
            // A null context returns null before any resource lookup.
            context?.resources ?: return null
            var drawable: Drawable? =
                ResourcesCompat.getDrawable(context.resources, drawableId, context.theme)
            // mutate() gives this drawable its own state, so the tint does not change other
            // drawables loaded from the same resource.
            drawable = drawable?.mutate() as Drawable
            drawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(drawable, color)
            return drawable
        }

        /**
         * Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
         * on text it cannot parse.
         */
        fun tintDrawable(context: Context?, drawableId: Int, color: String) =
            tintDrawable(context, drawableId, Color.parseColor(color))

        fun manipulateColor(color: Int, factor: Float): Int {
            val a = Color.alpha(color)
            // Each channel is multiplied and rounded, then capped at 255. For example, red 200
            // with factor 1.5 gives 300, which is stored as 255; factors below 1 darken the color.
            val r = Math.round(Color.red(color) * factor).toInt()
            val g = Math.round(Color.green(color) * factor).toInt()
            val b = Math.round(Color.blue(color) * factor).toInt()
            return Color.argb(
                a,
                min(r, 255),
                min(g, 255),
                min(b, 255)
            )
        }
    }
}
