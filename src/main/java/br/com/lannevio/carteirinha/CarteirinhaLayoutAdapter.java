/*
 * Binds card-layout items to grid cells. Each cell shows a thumbnail loaded with AQuery from the
 * client's card base URL followed by the item's thumbnail path, plus the plan name and the
 * operator name.
 */
package br.com.lannevio.carteirinha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class CarteirinhaLayoutAdapter extends ArrayAdapter<CarteirinhaLayoutTO> {

	private final CustomizacaoCliente customizacaoCliente;

	public CarteirinhaLayoutAdapter(Context context, List<CarteirinhaLayoutTO> itens) {		
		// The resource id -1 is passed because getView inflates its own layout, so the
		// ArrayAdapter's default view creation is not reached.
		super(context, -1, itens);
		customizacaoCliente = new CustomizacaoCliente(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		// A recycled convertView is reused as is; only a fresh cell is inflated.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 						
			rowView = inflater.inflate(R.layout.ly_item_carteirinha_layout, null);
		}

		CarteirinhaLayoutTO item = getItem(position);

		final AQuery query = new AQuery(rowView);

		

		// With no thumbnail path, both the image and its progress indicator are hidden, so the
		// cell shows only text.
		if(StringHelper.isNotBlank(item.getImagemMiniatura())){
			query.id(R.id.imageview).visible().progress(R.id.progress).image(customizacaoCliente.getUrlBaseCarteirinha()+item.getImagemMiniatura(), false, true);
		}else{
			query.id(R.id.progress).visibility(View.GONE);
			query.id(R.id.imageview).progress(R.id.progress).visibility(View.GONE);
		}
		
		
		query.id(R.id.textview_plano).text(item.getNomePlano());
		query.id(R.id.textview_operadora).text(item.getNomeOperadora());

		return rowView;
	}

}
