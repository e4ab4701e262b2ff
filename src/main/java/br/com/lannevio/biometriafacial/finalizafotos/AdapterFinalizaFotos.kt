/*
 * Shows photos as circular thumbnails in a RecyclerView, one row per FinalizaFotosModel in the
 * given list. Each bind decodes the item's bytes at reduced size. A frame fades in over the photo
 * once the item is marked finished. The adapter stores the caller's list itself, so later changes
 * to it show only after the adapter is notified.
 */
package br.com.lannevio.biometriafacial.finalizafotos

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.bradebex.mobile.R

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class AdapterFinalizaFotos(
    private val mImagesData: ArrayList<FinalizaFotosModel>
) : RecyclerView.Adapter<AdapterFinalizaFotos.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val image: CircleImageView = itemView.findViewById(R.id.imgPicture)
        internal val frameImage: FrameLayout = itemView.findViewById(R.id.frameImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ly_item_finaliza_fotos, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mImagesData.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val currentImage = mImagesData[position]
        val options = BitmapFactory.Options().apply {
            // A sample size of 4 keeps every fourth pixel in each direction. A 4000x3000 photo
            // decodes as 1000x750, about one sixteenth of the memory.
            inSampleSize = 4
        }
        val bitmap: Bitmap? =
            BitmapFactory.decodeByteArray(
                currentImage.image,
                0,
                currentImage.image.size,
                options,
            )

        if (bitmap != null)
            holder.image.setImageBitmap(bitmap)

        // The frame fades in only when it is not already visible, so rebinding a row whose frame
        // is shown does not restart the fade.
        if (holder.frameImage.visibility != View.VISIBLE && currentImage.isFinished)
            animateSentImage(holder.frameImage)
    }

    private fun animateSentImage(view: View) {
        view.visibility = View.VISIBLE
        val valueAnimator = ValueAnimator.ofFloat(0F, 1F)
        valueAnimator.addUpdateListener {
            // The value moves from 0 to 1 over 500 ms, so the frame fades from transparent to
            // opaque.
            view.alpha = it.animatedValue.toString().toFloat()
        }
        valueAnimator.duration = 500L
        valueAnimator.start()
    }
}
