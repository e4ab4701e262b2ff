/*
 * Binds each LogConsultaTO to a row showing its date, its time and its URL, and defines match,
 * which tests an entry's URL against a search text.
 */
package br.com.lannevio.log;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.to.LogConsultaTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class LogAdapter extends ListBaseAdapter<LogConsultaTO> {

    public LogAdapter(Context context, List<LogConsultaTO> lista) {
        super(context, lista);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Cria a view da linha.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated once and then reused through convertView. All three text fields
            // are rewritten below, so a reused row never keeps old values.
            convertView = inflater.inflate(R.layout.ly_log_adapter, null);

        }

        LogConsultaTO to = this.getItem(position);

        // Both formats use the default locale and time zone and are created for every row. The
        // date and time columns come from the same Date value.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");

        AQuery aq = new AQuery(convertView);
        aq.id(R.id.textview_data).text(sdf.format(to.getDate()));
        aq.id(R.id.textview_hora).text(sdf2.format(to.getDate()));
        aq.id(R.id.textview_url).text(to.getUrl());

        return convertView;
    }

    @Override
    public boolean match(LogConsultaTO obj, String text) {
        // Only the URL goes through normalize; the query text is used as given. String.contains is
        // case-sensitive, and an empty query matches every row.
        String temp = normalize(obj.getUrl());
        return  temp.contains(text);
    }
}
