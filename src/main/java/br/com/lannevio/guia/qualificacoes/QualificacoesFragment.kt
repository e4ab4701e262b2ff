/*
 * Lets the user choose qualification codes and returns them as a filter string. Arguments carry
 * the previous choice as comma-separated enum names, which are parsed into the adapter's selected
 * list. Pressing Buscar writes the current selection back under the same key, sets RESULT_OK and
 * finishes the activity. With retainInstance, the view and adapter survive recreation. The first
 * menu item clears the selection.
 */
package br.com.lannevio.guia.qualificacoes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.FragmentExtended

import com.bradebex.mobile.R

class QualificacoesFragment : FragmentExtended() {

    /**
     * Once inflated, this root view is returned by later onCreateView calls instead of inflating
     * again.
     */
    private var instance: View? = null
    private var adapter: QualificacoesAdapter? = null

    private val bttnBuscarOnClick: View.OnClickListener = View.OnClickListener {
        Intent().apply {
            // Selected names as a comma-separated list, e.g. "A, N"
            putExtra(
                QualificacoesActivity.KEY_FILTROS_QUALIFICACOES,
                this@QualificacoesFragment.adapter?.items?.map { it.name }.toString().removeSurrounding("[", "]")
            )
            // The caller receives the Intent built above through its activity-result callback.
            activity?.setResult(Activity.RESULT_OK, this)
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        instance?.let {
            return@onCreateView it
        }
        retainInstance = true
        setHasOptionsMenu(true)
        instance = inflater.inflate(R.layout.ly_fragment_descredenciados_filtro, container, false)
        return instance
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A retained adapter means setup already ran, and the current selection is kept instead of
        // being reparsed from arguments.
        if (adapter != null) return

        // For example, "A, N" splits into "A" and " N", and the trim below matches both. An empty
        // string splits into [""], which is removed here. A name that matches no constant makes
        // first throw.
        val filtros = arguments?.getString(QualificacoesActivity.KEY_FILTROS_QUALIFICACOES)?.split(",")?.toMutableList()
        filtros?.remove("")

        adapter = QualificacoesAdapter(requireContext()).apply {
            items = filtros?.map { nome ->
                Qualificacoes.values().first { it.name == nome.trim() }
            }?.toMutableList() ?: mutableListOf()
        }
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rcvwContainer)?.layoutManager = LinearLayoutManager(context)

        requireView().findViewById<Button>(R.id.bttnBuscar)?.setOnClickListener(bttnBuscarOnClick)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes any items already in the menu before this fragment's menu_excluir items are
        // added.
        menu.clear()
        inflater.inflate(R.menu.menu_excluir, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Assigning a fresh empty list fires the adapter's observer, so every row redraws
        // unchecked. Returning true marks the click as handled.
        menu.getItem(0)?.setOnMenuItemClickListener {
            adapter?.items = mutableListOf()
            return@setOnMenuItemClickListener true
        }
        super.onPrepareOptionsMenu(menu)
    }
}
