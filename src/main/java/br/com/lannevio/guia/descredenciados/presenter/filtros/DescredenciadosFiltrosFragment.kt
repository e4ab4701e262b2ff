/*
 * Hosts the filter list and the search button and relays between them and a
 * DescredenciadosFiltrosPresenter. A tap on a filter row goes to onSelectedItem, which either
 * opens the name entry screen itself or asks the presenter to launch the options screen. Results
 * from either screen come back through onActivityResult to presenter.adicionarFiltro, and the
 * presenter pushes the chosen text back into the adapter through setSelectedFilterText. The
 * inflated view, presenter and adapter are kept across recreations, so each is set up once.
 */
package br.com.lannevio.guia.descredenciados.presenter.filtros

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import br.com.lannevio.FragmentExtended
import br.com.lannevio.guia.NomeActivity
import br.com.lannevio.guia.descredenciados.presenter.opcoes.DescredenciadosOpcoesActivity
import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros
import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros.NomePrestador
import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.widget.SemConexaoDialog

import com.bradebex.mobile.R

import kotlinx.android.synthetic.main.ly_fragment_descredenciados_filtro.view.*

class DescredenciadosFiltrosFragment : FragmentExtended(), DescredenciadosFiltrosContract.View {

    private var adapter: DescredenciadosFiltrosAdapter? = null
    private lateinit var presenter: DescredenciadosFiltrosContract.Presenter
    private var instance: View? = null

    private val onSelectedItem: (DescredenciadosFiltros) -> Unit = {
        if (it == NomePrestador) {
            val intent = Intent(context!!, NomeActivity::class.java)
            val bundle = Bundle().apply { putString("nome", "") }
            intent.putExtras(bundle)
            callActivityForResult(intent, NomePrestador.ordinal)
        } else {
            presenter.onItemSelected(it, context!!, Intent(context, DescredenciadosOpcoesActivity::class.java))
        }
    }

    private val bttnBuscarOnClick: (View?) -> Unit = { presenter.buscarDescredenciados(activity) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is retained and reused across recreations
        if (instance != null) {
            return instance
        }
        instance = inflater.inflate(R.layout.ly_fragment_descredenciados_filtro, container, false)
        this.retainInstance = true
        // The presenter is created only on the first inflation, together with the view it serves.
        presenter = DescredenciadosFiltrosPresenter(this, CustomizacaoCliente(context))
        return instance
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guards against rebuilding the list when the retained view is shown again, which would
        // drop the holders that setDetailText writes into.
        if (adapter != null) return

        adapter = DescredenciadosFiltrosAdapter(context!!, onSelectedItem)
        this.view!!.rcvwContainer?.adapter = adapter
        this.view!!.rcvwContainer?.itemAnimator = DefaultItemAnimator()
        this.view!!.rcvwContainer?.layoutManager = LinearLayoutManager(context)
        this.view!!.bttnBuscar?.setOnClickListener(this.bttnBuscarOnClick)
    }

    override fun callActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun callActivityForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.adicionarFiltro(requestCode, resultCode, data)
    }

    override fun showErrorMessage(missingFilter: String) {
        AlertAndroid.showConfirmDialogPadrao(activity, missingFilter)
    }

    override fun showErrorMessage(requestCode: Int) {
        // Here the Int is used as a string resource id for the dialog text.
        AlertAndroid.showConfirmDialogPadrao(activity, context?.getString(requestCode))
    }

    override fun setSelectedFilterText(filtro: DescredenciadosFiltros, text: String) {
        adapter?.setDetailText(filtro, text)
    }

    override fun showNoInternetConection() {
        // Allows the commit even after state was saved, where a plain commit would throw.
        fragmentManager?.beginTransaction()
                ?.add(SemConexaoDialog(), "SemConexaoDialogID")
                ?.commitAllowingStateLoss()
    }
}
