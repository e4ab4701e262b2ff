/*
 * Feeds a searchable list of sub-specialties in which each row shows only the item's description.
 * Filtering keeps the items whose accent-stripped, lower-cased description contains the query. It
 * builds on the shared list adapter base and uses that base's context and getItem.
 */
package br.com.lannevio.guia.especialidade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.to.SubEspecialidadeTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.Normalizer;
import java.util.List;

public class SubEspecialidadeAdapter  extends ListBaseAdapter<SubEspecialidadeTO> {

    public SubEspecialidadeAdapter(Context context, List<SubEspecialidadeTO> itens) {
        super(context, itens);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubEspecialidadeTO espec = getItem(position);
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.ly_item_listagem_2_linhas_invertido, null);
        }
        AQuery aq = new AQuery(convertView);
        aq.id(R.id.textView1).text(espec.getDescricao());
        // The layout has two lines, and hiding the second one leaves a single line of text per
        // row.
        aq.id(R.id.textView2).gone();
        return convertView;
    }

    /**
     * Example: the description "Cardiología" becomes "cardiologia", which matches the query
     * "cardio". The query itself is not transformed here, so uppercase or accented queries must
     * already be normalized when they arrive.
     */
    @Override
    public boolean match(SubEspecialidadeTO profissionalGuiaTO, String query) {
        // strips accents before comparing
        return Normalizer.normalize(profissionalGuiaTO.getDescricao(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")
                .toLowerCase().contains(query);
    }
}
