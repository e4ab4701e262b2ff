/*
 * A searchable screen that shows the options saved for one origin field and returns the one the
 * user taps. Callers start it with the Intent from newInstance. onCreate restores the origin field
 * and maximum from saved state or the extras, loads the options from SelectOpcaoDAO and hands them
 * to the adapter. Search text filters the adapter, and a tap on an item not yet selected sets the
 * result and finishes.
 */
package br.com.lannevio.util.widget.selectitem

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.lannevio.persistencia.dao.SelectOpcaoDAO
import br.com.lannevio.util.widget.selectitem.adapters.SelectItemAdapter
import com.bradebex.mobile.R

class SelectListActivity : AppCompatActivity(), SearchView.OnQueryTextListener {
    companion object {

        const val ORIGIN_FIELD = "origin_field"
        const val MAX_ITENS = "max_itens"
        const val TITLE_SEARCH = "title_search"
        const val QTD_ITENS = "qtd_itens"
        const val SELECTED_ITENS_EXTRA = "selected_itens_extra"
        const val ORIGIN_FIELD_STATE = "origin_field_state"
        const val MAX_ITENS_STATE = "max_itens_state"

        @JvmStatic
        fun newInstance(context: Context, title: String, originField: String, maxItens: Int = 1): Intent {
            return Intent(context, SelectListActivity::class.java).apply {
                putExtra(TITLE_SEARCH, title)
                putExtra(MAX_ITENS, maxItens)
                putExtra(ORIGIN_FIELD, originField)
            }
        }
    }

    private lateinit var originField: String
    lateinit var selectOpcaoDAO: SelectOpcaoDAO

    /**
     * Created with the activity so the click listener and the data can be attached in onCreate.
     */
    private val selectItemAdapter = SelectItemAdapter()

    private val options = ArrayList<ListGeneric>()

    private var maxItens = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ly_list_generic)
        setUpRecyclerView(findViewById(R.id.mRecyclerView))
        supportActionBar?.title = "Selecione"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)
        upArrow?.setColorFilter(ContextCompat.getColor(this, R.color.theme_color), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)

        // Values saved in onSaveInstanceState take precedence when present. Otherwise the launch
        // extras are used, and maxItens falls back to 1.
        if (savedInstanceState != null && savedInstanceState.containsKey(ORIGIN_FIELD_STATE)) {
            originField = savedInstanceState.getString(ORIGIN_FIELD_STATE) ?: ""
            maxItens = savedInstanceState.getInt(MAX_ITENS_STATE, 1)
        } else {
            originField = intent.getStringExtra(ORIGIN_FIELD).toString()
            maxItens = intent.getIntExtra(MAX_ITENS, 1)
        }

        selectOpcaoDAO = SelectOpcaoDAO(this)

        // The list is reloaded from the DAO each time the activity is created. The adapter
        // receives this same list instance.
        options.clear()
        options.addAll(selectOpcaoDAO.getOptionsByOrigin(originField))
        setDataAdapter(options)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Applied only on API 21 and up, where statusBarColor exists. blendARGB with 0.2 keeps
            // 80% of the action bar color and mixes in 20% black, giving a darker shade of the
            // bar.
            window.statusBarColor =
                ColorUtils.blendARGB(ContextCompat.getColor(this, R.color.action_bar_background_color), 0xFF000000.toInt(), 0.2f)
        }
    }

    private fun setUpRecyclerView(mRecyclerView: RecyclerView) {
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.adapter = selectItemAdapter
        selectItemAdapter.setOnClickItemListener { item ->
            if (item.isAlreadySelected) {
                Toast.makeText(this, "Item já selecionado!", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent().apply {
                    // With a maximum above 1, the whole Parcelable item is returned under
                    // extra_selected_item. Otherwise the caller gets the origin field, the item's
                    // valor and the maximum under separate keys, so callers must read the key that
                    // matches their maxItens.
                    if (maxItens > 1) {
                        putExtra("extra_selected_item", item)
                    } else {
                        putExtra(ORIGIN_FIELD, originField)
                        putExtra(SELECTED_ITENS_EXTRA, item.valor)
                        putExtra(MAX_ITENS, maxItens)
                    }
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Submit and every text change both run the same filter. Returning true marks the query as
        // handled by this listener.
        selectItemAdapter.filter(query)
        return true
    }

    override fun onQueryTextChange(query: String): Boolean {
        selectItemAdapter.filter(query)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_search2, menu)
        // para ativar o recurso de pesquisa
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // Ties the menu's SearchView to this activity's searchable configuration and routes its
        // text to this class.
        val searchViewItem = menu.findItem(R.id.search).actionView as SearchView
        searchViewItem.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchViewItem.setOnQueryTextListener(this)
        return super.onCreateOptionsMenu(menu)
    }

    private fun setDataAdapter(data: ArrayList<ListGeneric>) {
        // Sets only originalData. The refresh here relies on the adapter showing that data.
        selectItemAdapter.originalData = data
        selectItemAdapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Cancela.
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the origin field and maximum so a recreated activity can reload the same options
        // and keep the same result shape.
        outState.putString(ORIGIN_FIELD_STATE, originField)
        outState.putInt(MAX_ITENS_STATE, maxItens)
    }

}
