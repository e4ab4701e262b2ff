/*
 * Shows one tab of results as a list. On its first view creation it builds a presenter from its
 * arguments, wires a RecyclerView to an Adapter and asks the presenter to filter. The presenter
 * answers through the View callbacks, which fill the adapter and turn showProgress off, or show an
 * error, an offline dialog or a new activity. The inflated view and the adapter outlive view
 * recreation, so setup runs once per fragment instance.
 */
package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.ListFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.guia.descredenciados.repository.to.Descredenciados
import br.com.lannevio.guia.descredenciados.repository.to.Prestador
import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.widget.SemConexaoDialog

import com.bradebex.mobile.R

import kotlin.properties.Delegates

class DescredenciadosResultadosFragment : ListFragment(), DescredenciadosResultadosContract.View {

    private lateinit var presenter: DescredenciadosResultadosContract.Presenter
    private var adapter: Adapter? = null
    /**
     * Inflated layout kept for the fragment's lifetime. onCreateView returns it rather than
     * inflating again, and showProgress does nothing while it is null.
     */
    private var instance: View? = null

    /**
     * Toggles between the progress bar and the list on the cached view, so a result that arrives
     * while the page's view is destroyed still shows when the view comes back.
     */
    private var showProgress: Boolean by Delegates.observable(true) { _, _, value ->
        val root = instance ?: return@observable
        if (value) {
            root.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            val rcvwContainer: RecyclerView? = root.findViewById(R.id.rcvwContainer)
            rcvwContainer?.visibility = View.GONE
        } else {
            root.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            val rcvwContainer: RecyclerView? = root.findViewById(R.id.rcvwContainer)
            rcvwContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * Row click handler given to the Adapter, forwarding the host activity and the clicked
     * provider to the presenter.
     */
    val showDetalhes = { prestador: Prestador? ->
        presenter.exibirDetalhes(activity!!, prestador)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (instance == null) { instance = inflater.inflate(R.layout.ly_recycleview_container, container, false) }
        return instance
     }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A non-null adapter means this instance was already set up on an earlier view, so the
        // presenter is not rebuilt and the data is not reloaded.
        if (this.adapter != null) { return }

        showProgress = true

        presenter = DescredenciadosResultadosPresenter(this, arguments)
        adapter = Adapter(context!!, showDetalhes)
        this.requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.adapter = adapter
        this.requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.itemAnimator = DefaultItemAnimator()
        this.requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.layoutManager = LinearLayoutManager(context)

        presenter.filter()
    }

    /**
     * items can be null when the service returns no summary, and it reaches the adapter as is.
     */
    override fun notifyDataChanged(items: List<Descredenciados.Sumario.DescredenciadoSubstituto>?) {
        adapter?.items = items
        adapter?.notifyDataSetChanged()
        showProgress = false
    }

    override fun showErro(text: String) {
        AlertAndroid.showConfirmDialogPadrao(activity, text)
    }

    override fun callActivity(intent: Intent) {
        startActivity(intent)
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the fragment's state has been
     * saved.
     */
    override fun showNoInternetConection() {
        fragmentManager?.beginTransaction()
                ?.add(SemConexaoDialog(), "SemConexaoDialogID")
                ?.commitAllowingStateLoss()

    }

}
