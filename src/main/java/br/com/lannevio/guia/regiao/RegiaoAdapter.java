/*
 * Adapter over every ItemRegiao value that builds each row by enum in getView. PROXIMO gets a
 * two-line row whose second line reflects dsEndereco and the location permission. TODAS shows its
 * label and sub-label, and any other item gets a single line. RegiaoFrag sets dsEndereco and then
 * calls notifyDataSetChanged to redraw.
 */
package br.com.lannevio.guia.regiao;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.lannevio.guia.regiao.RegiaoActivity.ItemRegiao;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

public class RegiaoAdapter extends ArrayAdapter<ItemRegiao> {
    /**
     * Address text for the PROXIMO row. When null, the row shows a searching text if permission is
     * granted and hides the line if it is not.
     */
    private String dsEndereco;
    private CustomizacaoCliente customizacaoCliente;

    public RegiaoAdapter(Context context) {
        // The -1 layout id is never inflated, because getView builds every row itself.
        super(context, -1, ItemRegiao.values());
        customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are looked up by ordinal, which matches the order of values() passed to the
        // constructor.
        ItemRegiao itemRegiao = ItemRegiao.values()[position];
        View view;
        switch (itemRegiao) {
            case PROXIMO:
                view = inflater.inflate(R.layout.ly_item_listagem_2_linhas_invertido, null);
                ((TextView) view.findViewById(R.id.textView1)).setText(R.string.mais_proximas_de_mim);
                TextView textViewDsEndereco = ((TextView) view.findViewById(R.id.textView2));
                textViewDsEndereco.setVisibility(View.VISIBLE);
                // There are three outcomes. Null with no permission hides the line, null with
                // permission shows the searching text, and any non-null value is shown as given.
                if (dsEndereco == null) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        textViewDsEndereco.setVisibility(View.GONE);
                    } else {
                        textViewDsEndereco.setText(R.string.procurando_localizacao_);
                    }
                } else {
                    textViewDsEndereco.setText(dsEndereco);
                }

                break;
            case TODAS:
                view = inflater.inflate(R.layout.ly_item_listagem_2_linhas_invertido, null);
                ((TextView) view.findViewById(R.id.textView1)).setText(itemRegiao.getLabel());
                ((TextView) view.findViewById(R.id.textView2)).setText(itemRegiao.getSubLabel());
                break;
            // ESTADO_CIDADE_BAIRRO is the only item that reaches this branch; it shows just its
            // label.
            default:
                view = inflater.inflate(R.layout.ly_item_listagem_1_linha, null);
                ((TextView) view.findViewById(R.id.textView1)).setText(itemRegiao.getLabel());
                break;
        }

        return view;
    }

    public String getDsEndereco() {
        return dsEndereco;
    }

    public void setDsEndereco(String dsEndereco) {
        this.dsEndereco = dsEndereco;
    }
}
