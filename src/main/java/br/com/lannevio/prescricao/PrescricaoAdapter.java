/*
 * Binds each PrescricaoTO in the backing list to a list row that shows its description, its
 * formatted hour and, if enabled, its image. Two flags, changed through the setters, are read on
 * every getView call, so a change reaches a row the next time that row is bound.
 */
package br.com.lannevio.prescricao;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.to.PrescricaoTO;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.Date;
import java.util.List;

public class PrescricaoAdapter extends ListBaseAdapter<PrescricaoTO> {

	// parametros

	private boolean showTitleSingleLine = false;
	private boolean showThumb = true;

	public PrescricaoAdapter(Context context, List<PrescricaoTO> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused as it is, so every view touched below must be set on each call,
		// not only right after inflation.
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.ly_item_listagem_prescricao, null);
		}

		PrescricaoTO prescricaoTO = getItem(position);
		AQuery aq = new AQuery(view);

		TextView textview1 = aq.id(R.id.textview1).getTextView();
		textview1.setText(prescricaoTO.getDescricao());
		// The single-line flag set here decides whether the end ellipsis below can apply: a
		// wrapping title is not cut short.
		textview1.setSingleLine(showTitleSingleLine);

		textview1.setEllipsize(TextUtils.TruncateAt.END);

		// The hour value goes through the Date(long) constructor, so it is read as milliseconds
		// since the epoch.
		aq.id(R.id.textview2).text(DataHelper.format(new Date(prescricaoTO.getHora())));

		// When the flag is off, the image view is hidden instead of being loaded from the item's
		// image path.
		if (showThumb) {
			aq.id(R.id.imageview).image(prescricaoTO.getPathImagem());
		} else {
			aq.id(R.id.imageview).gone();
		}

		return view;

	}

	public void setShowThumb(boolean showThumb) {
		this.showThumb = showThumb;
	}

	public boolean getShowTitleSingleLine() {
		return showTitleSingleLine;
	}

	public void setShowTitleSingleLine(boolean showTitleSingleLine) {
		this.showTitleSingleLine = showTitleSingleLine;
	}

}
