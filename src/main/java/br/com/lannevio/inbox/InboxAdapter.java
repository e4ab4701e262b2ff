/*
 * Shows inbox messages in a list and styles each row by read state, by whether it is a DM and by
 * whether it carries an idFuncionalidade. Rows are split into two view types, so the list recycles
 * each kind separately. Besides the text filter through match, getFilterType offers a second
 * filter by send type that swaps the displayed list.
 */
package br.com.lannevio.inbox;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.common.EnvioInboxTP;
import br.com.lannevio.common.InboxST;
import br.com.lannevio.to.InboxTO;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class InboxAdapter extends ListBaseAdapter<InboxTO> {

	public InboxAdapter(Context context, List<InboxTO> lista) {
		super(context, lista);
	}

	/**
	 * Each constant's ordinal is used as the view type id, so the order of the constants fixes the
	 * values 0 and 1 that getItemViewType returns.
	 */
	enum Tipo {
		COM_FUNCIONALIDADE, SEM_FUNCIONALIDADE
	}

	@Override
	public int getItemViewType(int position) {
		// A blank idFuncionalidade gives SEM_FUNCIONALIDADE; anything else gives
		// COM_FUNCIONALIDADE.
		return (StringHelper.isBlank(getItem(position).getIdFuncionalidade()) ? Tipo.SEM_FUNCIONALIDADE : Tipo.COM_FUNCIONALIDADE).ordinal();
	}

	@Override
	public int getViewTypeCount() {
		return Tipo.values().length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final int layout = R.layout.ly_item_inbox;
			convertView = inflater.inflate(layout, null);
		}
		InboxTO item = getItem(position);

		AQuery a = new AQuery(convertView);

		// The first line shows the send time relative to now, such as "2 hours ago".
		a.id(R.id.textview1).text(DateUtils.getRelativeTimeSpanString(context, item.getDtEnvio().getTime())).textColorId(R.color.secundary_text);
		
		TextView textView2 = a.id(R.id.textview2).getTextView();
		
		textView2.setText(item.getMensagem());
		textView2.setTextColor(context.getResources().getColor( R.color.secundary_text) );

		// Rows are recycled, so the icon, text colours and background are first reset to their
		// defaults and then changed only in the cases that need it.
		a.id(R.id.imageview_funcionalidade).visible();
		// Rows without a funcionalidade get clickable links in the message text and no icon.
		if (getItemViewType(position) == Tipo.SEM_FUNCIONALIDADE.ordinal()) {
			Linkify.addLinks(textView2, Linkify.ALL);
			a.id(R.id.imageview_funcionalidade).gone();
		} 

		// The icon is either "read" or "new", each with a star variant for DM. For example, an
		// ENVIADO DM row gets icon_label_message_new_star with black text on white.
		int resource = R.drawable.icon_label_message_read;
		if (item.getTipoEnvioAsEnvioInboxTP() == EnvioInboxTP.DM) {
			resource = R.drawable.icon_label_message_read_star;
		}

		convertView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

		// ENVIADO rows are drawn as new, with black text, a white background and a "new" icon.
		if (item.getSituacaoAsInboxTP() == InboxST.ENVIADO) {
			a.id(R.id.textview1).textColorId(android.R.color.black);
			a.id(R.id.textview2).textColorId(android.R.color.black);
			resource = R.drawable.icon_label_message_new;
			if (item.getTipoEnvioAsEnvioInboxTP() == EnvioInboxTP.DM) {
				resource = R.drawable.icon_label_message_new_star;
			}
			
			convertView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
		}
		a.id(R.id.image).image(resource);

		return convertView;
	}

	@Override
	public boolean match(InboxTO item, String constraint) {
		String mensagem = normalize(item.getMensagem());
		boolean filtrou = mensagem.contains(constraint);
		return filtrou;
	}

	public Filter getFilterType() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<InboxTO> displayedValues = new ArrayList<InboxTO>();
				// The constraint must be the name of an EnvioInboxTP constant; for example, "DM"
				// keeps only DM messages. A null or blank constraint shows every item of
				// listaOriginal.
				if (constraint != null && StringHelper.isNotBlank(constraint.toString())) {
					for (InboxTO inboxTO : listaOriginal) {
						if (inboxTO.getTipoEnvioAsEnvioInboxTP() == EnvioInboxTP.valueOf(constraint.toString())) {
							displayedValues.add(inboxTO);
						}
					}
				} else {
					displayedValues = listaOriginal;
				}
				results.values = displayedValues;
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces the shown list and refreshes the view. listaOriginal is left untouched,
				// so a blank constraint brings every item back.
				lista = (ArrayList<InboxTO>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
