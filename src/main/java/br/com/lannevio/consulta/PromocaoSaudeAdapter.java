/*
 * Lists health-promotion entries as three-line rows showing program, provider and location.
 */
package br.com.lannevio.consulta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.to.PromocaoSaudeTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class PromocaoSaudeAdapter extends ArrayAdapter<PromocaoSaudeTO>{

	public PromocaoSaudeAdapter(Context context, List<PromocaoSaudeTO> promocaoSaudeList) {
		// Resource id 0 is passed because getView inflates its own layout.
		super(context, 0, promocaoSaudeList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if (view == null){
			view = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ly_item_listagem_3_linhas, null);
			// The white background is set once, when the row is first inflated; recycled rows keep
			// it.
			view.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
		}
		
		PromocaoSaudeTO promocaoSaudeTO = getItem(position);
		
		AQuery aQuery = new AQuery(view);
		aQuery.id(R.id.textView1).text(promocaoSaudeTO.getDsPrograma());
		// visible() undoes any hiding left on a recycled row, then text(..., true) hides the line
		// again when this entry's value is null or empty.
		aQuery.id(R.id.textView2).visible().text(promocaoSaudeTO.getDsPrestador(), true);
		aQuery.id(R.id.textView3).visible().text(promocaoSaudeTO.getDsLocal(), true);
		
		return view;
	}
}
