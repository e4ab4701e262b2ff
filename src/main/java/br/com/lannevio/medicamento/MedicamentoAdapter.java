/*
 * Binds medicines to list rows: the name goes on the first line, and manufacturer and active
 * ingredient go on the second, joined by " - ". When showCheck is on, each row looks its medicine
 * up in local storage by key and shows a checked or unchecked icon depending on whether it is
 * saved. When showCheck is off, the icon is hidden and the content margin is zeroed. match lets
 * the base adapter filter on the three text fields.
 */
package br.com.lannevio.medicamento;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.persistencia.dao.MedicamentoDAO;
import br.com.lannevio.to.MedicamentoTO;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class MedicamentoAdapter extends ListBaseAdapter<MedicamentoTO> {
    private MedicamentoDAO medicamentoDAO;
    private boolean showCheck;
    
    public MedicamentoAdapter(Context _context, List<MedicamentoTO> _listItem) {
        super(_context, _listItem);
        // Defaults to showing the saved-state icon; the saved-medicines list turns it off.
        showCheck = true;
        medicamentoDAO = new MedicamentoDAO(context);
    }
    
    public void setShowCheck(boolean showCheck){
        this.showCheck = showCheck;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Rows are recycled, so the layout is inflated only when no old view is handed in.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ly_item_resultado_pesquisa_medicamento, null);
        }

        MedicamentoTO medicamentoTO = getItem(position);

        AQuery aq = new AQuery(view);

        aq.id(R.id.textView1).text(medicamentoTO.getMedicamento());
        aq.id(R.id.textView2).text(StringHelper.mergeSeparator(" - ", medicamentoTO.getIndustria(), medicamentoTO.getPrincioAtivo()));

        // This query runs for every bound row, even when the icon is hidden.
        MedicamentoTO match = medicamentoDAO.findByChave(medicamentoTO);
        if(showCheck){
            if(match != null) aq.id(R.id.image).image(R.drawable.icon_label_checked);
            else aq.id(R.id.image).image(R.drawable.icon_label_check);
        }else{
            aq.id(R.id.image).gone();
            aq.id(R.id.layout_content).margin(0, 0, 0, 0);
        }

        return view;
    }

    @Override
    public boolean match(MedicamentoTO item, String filter) {
        // A row matches when the filter text occurs anywhere in the normalized manufacturer, name
        // or active ingredient, so partial words match.
        return normalize(item.getIndustria()).contains(filter) ||  
                normalize(item.getMedicamento()).contains(filter) ||
                normalize(item.getPrincioAtivo()).contains(filter);
    }

}
