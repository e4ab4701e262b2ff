/*
 * Data-binding adapters that let layout XML set view visibility from a boolean and load remote
 * images with Picasso. @JvmStatic makes them static methods that the generated binding code can
 * call.
 */
package br.com.lannevio.util

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.squareup.picasso.Picasso

object BindingAdapters {

    @BindingAdapter("isVisible")
    @JvmStatic
    fun showView(view: View, show: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    @BindingAdapter("imageUrl", "placeHolder")
    @JvmStatic
    fun imageLoader(imageView: ImageView, url: String?, placeHolder: Drawable) {
        // A null or empty url skips loading entirely and leaves the view's current image; the
        // placeholder appears only while loading or on error.
        if (!url.isNullOrEmpty()) {
            Picasso.with(imageView.context).load(url).placeholder(placeHolder).error(placeHolder)
                .into(imageView)
        }
    }
}
