/*
 * Shows a list of EstadoTO as one-line rows with each state's nome. The constructor gives
 * ListBaseAdapter an empty list and then passes the real list to setLista in init.
 */
package br.com.lannevio.util.widget.estadoscidades

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import br.com.lannevio.androidlib.widget.ListBaseAdapter

import com.bradebex.mobile.R

/**
 * Adapter dos estados do brasil
 */
class AdapterEstado(context: Context, lista: List<EstadoTO>) : ListBaseAdapter<EstadoTO>(context,
    emptyList()
) {

    init{
        setLista(lista = lista)
    }

    /**
     * Inflates a new row on each call and puts the nome of the item at position into textView1.
     * convertView and parent are not used.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val retorno: View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.ly_item_listagem_1_linha,
            null
        )

        val estadoTO = getItem(position)
        (retorno.findViewById(R.id.textView1) as TextView).text = estadoTO.nome

        return retorno
    }
}
