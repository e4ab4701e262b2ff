/*
 * One intro page that shows a title, a description and an image. newInstance stores the three
 * values in the fragment arguments, and onViewCreated reads them back into the inflated layout, so
 * a page rebuilt by the pager adapter shows the same content.
 */
package br.com.lannevio.biometriafacial.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bradebex.mobile.R

class IntroCadastroBiometricoFragment : Fragment() {

    companion object {

        private const val EXTRA_TEXT_TITLE = "extraTextTitle"
        private const val EXTRA_TEXT_INFO = "extraTextInfo"
        private const val EXTRA_IMAGE = "image"

        /**
         * The values go into arguments, not fields, because arguments are what a recreated
         * fragment still has.
         */
        fun newInstance(textTitle: String, textInfo: String, image: Int): IntroCadastroBiometricoFragment {
            return IntroCadastroBiometricoFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_TEXT_TITLE, textTitle)
                    putString(EXTRA_TEXT_INFO, textInfo)
                    putInt(EXTRA_IMAGE, image)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_cadastro_biometrico, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each value is applied only if present; without arguments the layout keeps its default
        // text and image.
        arguments?.getString(EXTRA_TEXT_TITLE)?.let {
            view.findViewById<TextView>(R.id.txtTitleIntroBiometrico).text = it
        }

        arguments?.getString(EXTRA_TEXT_INFO)?.let {
            view.findViewById<TextView>(R.id.txtInfoIntroBiometrico).text = it
        }

        // getInt never returns null, so this runs whenever arguments exist and uses 0 when the key
        // is absent.
        arguments?.getInt(EXTRA_IMAGE)?.let {
            view.findViewById<ImageView>(R.id.imgIntroBiometrico).setImageResource(it)
        }
    }
}
