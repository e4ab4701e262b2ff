/*
 * Builds a list of up to maxItens items for one field. Items come back one at a time from
 * SelectListActivity and are kept in a retained DataPersistFragment whose storedOptions list is
 * given to the adapter. On completion, the valor of each item is returned to the caller as a
 * comma-joined string, together with the count. The Intent from newInstance carries the title,
 * limit and origin field; onCreate reads them back and passes them on to each SelectListActivity
 * launch.
 */
package br.com.lannevio.util.widget.selectitem

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.lannevio.util.widget.selectitem.adapters.SelectedItensAdapter
import br.com.lannevio.util.widget.selectitem.data.DataPersistFragment

/**
 * Selecao de varios itens (ate maxItens) de um campo: lista os escolhidos, adiciona outros pela
 * SelectListActivity e devolve, em "selected_itens_extra", os valores separados por virgula, com a
 * quantidade em "qtd_itens".
 */
class SelectListManagementActivity : AppCompatActivity() {

    /**
     * ADD_REQ_CODE lets onActivityResult ignore other results. DATA_TAG finds the retained
     * fragment again after the activity is recreated.
     */
    companion object {
        private const val ADD_REQ_CODE = 1
        private const val DATA_TAG = "select_list_management_data"

        @JvmStatic
        fun newInstance(context: Context, title: String, originField: String, maxItens: Int): Intent {
            return Intent(context, SelectListManagementActivity::class.java).apply {
                putExtra(SelectListActivity.TITLE_SEARCH, title)
                putExtra(SelectListActivity.MAX_ITENS, maxItens)
                putExtra(SelectListActivity.ORIGIN_FIELD, originField)
            }
        }
    }

    private lateinit var originField: String
    private lateinit var title: String
    private var maxItens = 1
    private lateinit var dataFragment: DataPersistFragment
    private lateinit var adapter: SelectedItensAdapter

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to empty strings and a limit of 1.
        originField = intent.getStringExtra(SelectListActivity.ORIGIN_FIELD) ?: ""
        title = intent.getStringExtra(SelectListActivity.TITLE_SEARCH) ?: ""
        maxItens = intent.getIntExtra(SelectListActivity.MAX_ITENS, 1)

        // Os itens escolhidos ficam num fragment retido, para sobreviver a rotacao.
        val existente = fragmentManager.findFragmentByTag(DATA_TAG) as DataPersistFragment?
        dataFragment = existente ?: DataPersistFragment().also {
            // A fragment is only added when none exists under the tag, so recreation reuses the
            // stored list instead of emptying it.
            fragmentManager.beginTransaction().add(it, DATA_TAG).commit()
        }

        // The limit check, the duplicate check and the result all read storedOptions directly, not
        // the adapter.
        adapter = SelectedItensAdapter(dataFragment.storedOptions) { item -> adapter.removeItem(item) }

        val recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@SelectListManagementActivity)
            adapter = this@SelectListManagementActivity.adapter
        }
        val botaoAdicionar = Button(this).apply {
            text = "Adicionar"
            setOnClickListener { adicionar() }
        }
        val botaoConcluir = Button(this).apply {
            text = "Concluir"
            setOnClickListener { concluir() }
        }
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Height 0 with weight 1 gives the list all space left above the two buttons.
            addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(botaoAdicionar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(botaoConcluir, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        setContentView(layout)

        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun adicionar() {
        // With maxItens 3 and three items stored, a toast shows and the picker is not opened.
        if (dataFragment.storedOptions.size >= maxItens) {
            Toast.makeText(this, "Limite de $maxItens itens atingido", Toast.LENGTH_SHORT).show()
            return
        }
        @Suppress("DEPRECATION")
        startActivityForResult(SelectListActivity.newInstance(this, title, originField, maxItens), ADD_REQ_CODE)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ADD_REQ_CODE && resultCode == RESULT_OK && data != null) {
            // Without a ListGeneric under "extra_selected_item", the result is dropped silently.
            val item = data.getParcelableExtra<ListGeneric>("extra_selected_item") ?: return
            // Duplicates are matched by valor alone.
            if (dataFragment.storedOptions.any { it.valor == item.valor }) {
                Toast.makeText(this, "Item já selecionado!", Toast.LENGTH_SHORT).show()
            } else {
                adapter.addItem(item)
            }
        }
    }

    private fun concluir() {
        val itens = dataFragment.storedOptions
        val resultado = Intent().apply {
            putExtra(SelectListActivity.ORIGIN_FIELD, originField)
            // Items with valor "A" and "B" give "A,B" with a count of 2. An empty list gives ""
            // and 0.
            putExtra(SelectListActivity.SELECTED_ITENS_EXTRA, itens.joinToString(",") { it.valor })
            putExtra(SelectListActivity.MAX_ITENS, maxItens)
            putExtra(SelectListActivity.QTD_ITENS, itens.size)
        }
        setResult(RESULT_OK, resultado)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes without setResult, so the caller receives RESULT_CANCELED and no
        // data.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
