/*
 * Shows a searchable list of options for one filter and returns the option the user taps to the
 * calling activity. Each view creation builds a presenter from the fragment arguments and asks it
 * to load. The presenter answers with notifyDataChanged for a list, showErro for an empty result
 * or a failure, and finishActivityWithResult for a tap. Search box input goes to the presenter's
 * filter on every change and submit. The filtered list comes back through notifyDataChanged, which
 * also hides the progress bar.
 */
package br.com.lannevio.guia.descredenciados.presenter.opcoes

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.FragmentExtended
import br.com.lannevio.guia.descredenciados.repository.to.OptionItem
import br.com.lannevio.util.AlertAndroid

import com.bradebex.mobile.R

import kotlin.properties.Delegates

class DescredenciadosOpcoesFragment : FragmentExtended(), DescredenciadosOpcoesContract.View {

    private lateinit var presenter: DescredenciadosOpcoesContract.Presenter
    /**
     * Stays null until onViewCreated, so list updates that arrive earlier are dropped by the safe
     * calls.
     */
    private var adapter: DescredenciadosOpcoesAdapter? = null

    /**
     * Starts true so the progress bar stays up until the first list arrives; an assignment made
     * while no view exists only updates the stored value.
     */
    private var showProgress: Boolean by Delegates.observable(true) { property, oldValue, newValue ->
        if (newValue) {
            view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView?>(R.id.rcvwContainer)?.visibility = View.GONE
        } else {
            view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
            view?.findViewById<RecyclerView?>(R.id.rcvwContainer)?.visibility = View.VISIBLE
        }
    }

    private val onSelectedItem: (item: OptionItem) -> Unit = { item ->
        presenter.onItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        retainInstance = true
        setHasOptionsMenu(true)

        // A new presenter is built on every view creation, so a recreated view starts over with a
        // fresh load instead of reusing the earlier list.
        presenter =
            DescredenciadosOpcoesPresenter(
                this,
                arguments
            )
        val layout = R.layout.ly_recycleview_container
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer fires on every assignment, even when the value is already true, and this is
        // the first point where a view exists to apply the visibility to.
        showProgress = true

        val context = requireContext()
        adapter = DescredenciadosOpcoesAdapter(context, onSelectedItem = onSelectedItem)

        requireView().findViewById<RecyclerView?>(R.id.rcvwContainer)?.adapter = adapter
        requireView().findViewById<RecyclerView?>(R.id.rcvwContainer)?.itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView?>(R.id.rcvwContainer)?.layoutManager = LinearLayoutManager(this.context)

        presenter.load()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search2, menu)

        // Expects an attached activity here, because the cast does not accept null.
        val manager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        //-Recupero Componente
        val searchView = menu.findItem(R.id.search).actionView as SearchView
        // -definindo componente
        searchView.setSearchableInfo(manager.getSearchableInfo(activity?.componentName))

        // Both callbacks filter the same way, so results update on each keystroke; returning true
        // marks the event as handled.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                presenter.filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                presenter.filter(newText)
                return true
            }
        })
    }


    /**
     * Any delivered list, filtered or full, ends the loading state before the adapter is refreshed
     * as a whole.
     */
    override fun notifyDataChanged(items: List<OptionItem>?) {
        showProgress = false
        adapter?.items = items
        adapter?.notifyDataSetChanged()
    }

    /**
     * Confirming the dialog closes the whole activity, so the screen is left after any load
     * failure or empty result.
     */
    override fun showErro(text: String) {
        AlertAndroid.showConfirmDialogPadrao(activity, text) { _, _ ->
            activity?.finish()
        }
    }

    override fun finishActivityWithResult(data: Intent) {
        // passando dados pela intent
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }
}
