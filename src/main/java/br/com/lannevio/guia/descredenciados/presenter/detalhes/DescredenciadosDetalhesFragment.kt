/*
 * Detail screen that shows a progress bar until the presenter delivers data. onCreateView builds
 * the presenter from the fragment arguments. onViewCreated wires the list and then calls
 * loadInfos. The presenter fills the labels through the setters, and notifyDataChanged hands over
 * the list and reveals the content. Every setter goes through view?, so calls that arrive after
 * the view is gone change nothing.
 */
package br.com.lannevio.guia.descredenciados.presenter.detalhes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import br.com.lannevio.FragmentExtended
import br.com.lannevio.util.AlertAndroid

import com.bradebex.mobile.R

import kotlinx.android.synthetic.main.ly_fragment_descredenciados_resultado_detalhes.view.*

import kotlin.properties.Delegates

class DescredenciadosDetalhesFragment: FragmentExtended(), DescredenciadosDetalhesContract.View {

    /**
     * Setting this toggles the progress bar against the content frame; setting it while no view
     * exists does nothing.
     */
    private var showProgress: Boolean by Delegates.observable(true) { _, _, showProgress ->
        if (showProgress) {
            view?.progress?.visibility = View.VISIBLE
            view?.lnltFrame?.visibility = View.GONE
        } else {
            view?.progress?.visibility = View.GONE
            view?.lnltFrame?.visibility = View.VISIBLE
        }
    }

    /**
     * Assigned in onCreateView, which always runs before onViewCreated reads it.
     */
    private lateinit var presenter: DescredenciadosDetalhesContract.Presenter
    private var adapter: DescredenciadosDetalhesAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The instance is kept across configuration changes, but onCreateView still runs again and
        // builds a fresh presenter each time.
        retainInstance = true
        // The arguments are the host activity's intent extras, which the presenter reads to know
        // what to show.
        presenter = DescredenciadosDetalhesPresenter(this, arguments)
        return inflater.inflate(R.layout.ly_fragment_descredenciados_resultado_detalhes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset on every new view, because a rebuilt layout must hide the content until data
        // arrives again.
        showProgress = true

        /* RECYCLER */
        adapter = DescredenciadosDetalhesAdapter(context)
        requireView().rcvwContainer?.adapter = adapter
        requireView().rcvwContainer?.itemAnimator = DefaultItemAnimator()
        requireView().rcvwContainer?.layoutManager = LinearLayoutManager(context)

        // Any layout change in the list, such as rows appearing after data loads, scrolls the
        // outer ScrollView back to the top.
        requireView().rcvwContainer?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            requireView().scrollView?.smoothScrollTo(0, 0)
        }
        // Called last, because the adapter must already exist when notifyDataChanged is called.
        presenter.loadInfos()
    }

    override fun notifyDataChanged(items: List<String>?) {
        adapter?.items = items
        // Full refresh, since the whole list is replaced; showProgress is only cleared after this
        // call.
        adapter?.notifyDataSetChanged()
        showProgress = false
    }

    override fun setHeader(text: String, drawable: Int) {
        view?.txvwFrameTitle?.text = text
        // Resolves the drawable resource id given by the presenter.
        view?.viewHeaderFrame?.background = resources.getDrawable(drawable)
    }

    override fun setNome(text: String) {
        view?.txvwNome?.text = text
    }

    override fun setEspecialidade(text: String) {
        view?.txvwEspecialidade?.text = text
    }

    override fun setTipoPrestador(text: String) {
        view?.txvwTipoPrestador?.text = text
    }

    override fun setCPForCNPJ(text: String) {
        view?.txvwCPF_CNPJ?.text = text
    }

    override fun setEndereco(text: String) {
        view?.txvwEndereco?.text = text
    }

    override fun setBairro(text: String) {
        view?.txvwBairro?.text = text
    }

    override fun setCEP(text: String) {
        view?.txvwCEP?.text = text
    }

    override fun setCidadeEstado(text: String) {
        view?.txvwCidadeEstado?.text = text
    }

    override fun setTelefone(text: String) {
        view?.txvwTelefone?.text = text
    }

    override fun setCRM(text: String) {
        view?.txvwCRM?.text = text
    }

    override fun setNumConselhoRegionalUF(text: String) {
        view?.txvwNumConselhoRegionalUF?.text = text
    }

    override fun setLabelDataPrestacaoServico(text: String) {
        view?.txvwLabelDataPrestacaoServico?.text = text
    }

    override fun setDataPrestacaoServico(text: String) {
        view?.txvwDataPrestacaoServico?.text = text
    }

    override fun showErro(text: String) {
        // Shows the text in a confirm dialog tied to the current activity.
        AlertAndroid.showConfirmDialogPadrao(activity, text)
    }
}
