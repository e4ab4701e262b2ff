/*
 * Hosts a searchable list for picking either a state or one city of a given state, and returns the
 * choice as an activity result. The launching intent's extras set the mode. The EstadoTO.PARAM key
 * means states, and the CidadeTO.PARAM key carries the EstadoTO for a city list. onCreateView
 * wires the adapter, the LiveData observers and the click handler, and onViewCreated then starts
 * the ViewModel query. Each result is appended to a full list. Search text copies matching entries
 * into a separate filtered list, which is shown through a newly built adapter.
 */
package br.com.lannevio.util.widget.estadoscidades

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.util.AnalyticsHelper
import br.com.lannevio.util.widget.ListFragmentBase

import com.bradebex.mobile.R

/**
 * Activity de estados e cidades
 */
class EstadoCidadeActivity : ContainerFragActivity(){

    override fun getActivityTitle(): String {
        return getString(R.string.localidade)
    }

    override fun getFragment(): Fragment {
        val fragment = EstadoFragment()
        // The activity's intent extras become the fragment arguments, which is how the mode and
        // the state reach EstadoFragment.
        fragment.arguments = intent.extras
        return fragment
    }

    /**
     * Fragment de estados e cidades
     */
    class EstadoFragment : ListFragmentBase(), SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

        /**
         * Set only when the arguments hold CidadeTO.PARAM, and later passed to consultarCidades.
         * If it was never set, the query receives null.
         */
        private var estado:EstadoTO? = null
        /**
         * If neither key is present, isEstado stays false and the fragment runs in city mode. If
         * both keys are present, state mode wins for the adapter, the query and the click result.
         */
        private var isEstado = false
        private var isCidade = false
        /**
         * The full lists only grow, by appending each LiveData emission. The filtered lists are
         * cleared and rebuilt from them by filterLists.
         */
        private val dataEstados = mutableListOf<EstadoTO>()
        private var dataEstadosFiltrados = mutableListOf<EstadoTO>()
        private val dataCidades = mutableListOf<CidadeTO>()
        private var dataCidadesFiltradas = mutableListOf<CidadeTO>()
        private var searchView: SearchView? = null
        /**
         * Holds the current filter so it can be applied again when new data arrives and put back
         * into the SearchView when the menu is rebuilt.
         */
        private var lastSearchTerm:String = ""
        private lateinit var estadosViewModel: EstadosViewModel

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            init(inflater)

            estadosViewModel = ViewModelProviders.of(this).get(EstadosViewModel::class.java)

            //trackScreen
            AnalyticsHelper(activity).trackScreen("Estado")

            val b = arguments
            if(b!=null){
                if(b.containsKey(EstadoTO.PARAM)){
                    isEstado = true
                }
                if(b.containsKey(CidadeTO.PARAM)){
                    isCidade = true
                    // The cast throws if the value under this key is not an EstadoTO.
                    estado = b.getSerializable(CidadeTO.PARAM) as EstadoTO
                }
            }

            // This adapter wraps the full list. The observers compare against it to tell whether a
            // search adapter has replaced it.
            val adapter = if(isEstado){
                AdapterEstado(requireContext(), dataEstados)
            }else{
                AdapterCidade(requireContext(), dataCidades)
            }

            estadosViewModel.retornoEstados.observe(viewLifecycleOwner, Observer { retorno: List<EstadoTO>? ->
                retorno?.let {
                    dataEstados.addAll(it)
                    // If the full-list adapter is still shown, a notify is enough. Otherwise
                    // filterLists runs again so the filtered list includes the new items, for
                    // example a term of "RIO" re-matched against the grown list.
                    if (listView.adapter === adapter) adapter.notifyDataSetChanged() else filterLists(lastSearchTerm)
                    showListview()
                }
            })

            estadosViewModel.retornoCidades.observe(viewLifecycleOwner, Observer { retorno: List<CidadeTO>? ->
                retorno?.let {
                    dataCidades.addAll(it)
                    if (listView.adapter === adapter) adapter.notifyDataSetChanged() else filterLists(lastSearchTerm)
                    showListview()
                }
            })

            listView.adapter = adapter

            // The item is read from parent.adapter, so position indexes whichever list is shown,
            // full or filtered. It is returned with RESULT_OK under the PARAM key for the current
            // mode.
            listView.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>, view: View, position: Int, id: Long ->
                val retorno = Intent()
                if(isEstado) {
                    retorno.putExtra(EstadoTO.PARAM, parent.adapter.getItem(position) as EstadoTO)
                    requireActivity().setResult(Activity.RESULT_OK, retorno)
                    requireActivity().finish()
                }else{
                    retorno.putExtra(CidadeTO.PARAM, parent.adapter.getItem(position) as CidadeTO)
                    requireActivity().setResult(Activity.RESULT_OK, retorno)
                    requireActivity().finish()
                }
            }

            // Needed so that onCreateOptionsMenu is called and the search item is added.
            setHasOptionsMenu(true)

            return mainView
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Progress is shown before the query starts. The mode chosen in onCreateView decides
            // which list is requested.
            showProgress()

            if(isEstado) {
                estadosViewModel.consultarEstados(requireContext())
            }else{
                estadosViewModel.consultarCidades(requireContext(),estado)
            }
        }

        /* --- SearchView --- */
        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            super.onCreateOptionsMenu(menu, inflater)
            inflater.inflate(R.menu.menu_search3, menu)
            val searchMenuItem = menu.findItem(R.id.menu_search)
            searchMenuItem?.setOnActionExpandListener(this)

            // The cast requires menu_search to exist and to have a SearchView as its action view.
            searchView = searchMenuItem?.actionView as SearchView
            searchView?.queryHint = "Pesquisar"
            searchView?.findViewById<ImageView>(R.id.search_button)?.setImageResource(R.drawable.icon_nav_search)
            searchView?.setOnQueryTextListener(this)
            // When the menu is rebuilt with a term still active, the Handler post defers the work
            // until after menu creation. It then expands the item, reapplies the term and drops
            // keyboard focus.
            if(lastSearchTerm.isNotEmpty()){
                val h = Handler()
                h.post {
                    // The term is read before expanding, because the query and collapse callbacks
                    // overwrite lastSearchTerm with whatever text they receive.
                    val term = lastSearchTerm
                    searchMenuItem.expandActionView()
                    searchView?.setQuery(term, true)
                    searchView?.clearFocus()
                }
            }
        }

        /**
         * Submitting and typing both filter immediately. Returning true marks the event as
         * handled.
         */
        override fun onQueryTextSubmit(newText: String?): Boolean {
            filterLists(newText)
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            filterLists(newText)
            return true
        }

        /**
         * Returning true lets the search item expand.
         */
        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            return true
        }

        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            // Clearing the term makes filterLists copy every entry into the filtered list, so the
            // full set is shown, but through a new filtered adapter.
            lastSearchTerm = ""
            filterLists()
            return true
        }

        /**
         * Matching is a case-insensitive substring test on nome, using the default locale, and a
         * null text counts as "". Accents are not folded, so "SA" matches "Santa Catarina" but not
         * "São Paulo", whose uppercase form is "SÃO PAULO". The new adapter is installed before
         * the list is refilled and is notified afterwards.
         */
        private fun filterLists(text: String? = "") {
            lastSearchTerm = text ?: ""

            if(isEstado) {
                val estadoAdapter = AdapterEstado(requireContext(), dataEstadosFiltrados)
                listView.adapter = estadoAdapter

                if (lastSearchTerm.isNotEmpty()) {
                    dataEstadosFiltrados.clear()
                    for (to in dataEstados) {
                        if (to.nome.toUpperCase().contains(lastSearchTerm.toUpperCase())) {
                            dataEstadosFiltrados.add(to)
                        }
                    }
                } else {
                    dataEstadosFiltrados.clear()
                    dataEstadosFiltrados.addAll(dataEstados)
                }

                estadoAdapter.notifyDataSetChanged()
            }else{
                val cidadeAdapter = AdapterCidade(requireContext(), dataCidadesFiltradas)
                listView.adapter = cidadeAdapter

                if (lastSearchTerm.isNotEmpty()) {
                    dataCidadesFiltradas.clear()
                    for (to in dataCidades) {
                        if (to.nome.toUpperCase().contains(lastSearchTerm.toUpperCase())) {
                            dataCidadesFiltradas.add(to)
                        }
                    }
                } else {
                    dataCidadesFiltradas.clear()
                    dataCidadesFiltradas.addAll(dataCidades)
                }

                cidadeAdapter.notifyDataSetChanged()
            }
        }
        /* --- SearchView --- */

        override fun refresh() {
        }
    }
}
