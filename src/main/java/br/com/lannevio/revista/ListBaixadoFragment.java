/*
 * Lists the downloaded magazines grouped by type. It reads them from RevistaDAO and adds one
 * TipoRevistaView per entry to a vertical layout, or shows an empty-state view when there are
 * none. A local broadcast receiver rebuilds the list whenever a download finishes or a magazine is
 * updated. Tapping a magazine opens its detail screen.
 */
package br.com.lannevio.revista;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.persistencia.dao.RevistaDAO;
import br.com.lannevio.revista.detalhe.RevistaDetalheActivity;
import br.com.lannevio.to.RevistaTO;
import br.com.lannevio.util.Actions;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class ListBaixadoFragment extends Fragment{

	private BroadcastReceiver receiver;
	
	private LinearLayout layout;
	
	private View progress;
	
	private View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ly_listagem_revista, null);
		
		
		// The empty-state texts and image are set only once, here; fillFields only switches this
		// view's visibility.
		emptyView = v.findViewById(android.R.id.empty);
		AQuery aq = new AQuery(emptyView);
		aq.id(R.id.textview_titulo).text(R.string.revista_empty_title);
		aq.id(R.id.textview_subtitulo).text(R.string.revista_baixada_empty_subtitle);
		aq.id(R.id.image).image(R.drawable.help_books);
		
		layout = (LinearLayout) v.findViewById(R.id.layout);
		progress = v.findViewById(R.id.progress);
		
		fillFields();
		
		// Unregistering an earlier receiver first keeps a recreated view from leaving a second
		// receiver behind, which would rebuild the list twice for each broadcast.
		if (this.receiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.receiver);
		}
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				// fillFields only adds views, so the old type views are removed first to avoid
				// duplicate sections.
				layout.removeAllViews();
				fillFields();
			}
		};
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Actions.getRefreshRevistaDownload());
        intentFilter.addAction(Actions.getUpdateRevista());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.receiver, intentFilter);
		
        return v;
    }
	
	private void fillFields() {
		RevistaDAO dao = new RevistaDAO(getActivity());
		// Each entry from getTipo supplies the type id and description for one section; findByTipo
		// then loads the magazines of that type for the section.
		List<RevistaTO> list = dao.getTipo();
		
		RevistaAdapter.OnItemClickListener listener = new RevistaAdapter.OnItemClickListener<RevistaTO>() {
			@Override
			public void onItemClick(RevistaTO revistaTO, View view, int position) {
				Intent intent = new Intent(getActivity(), RevistaDetalheActivity.class);
				// The detail screen receives the magazine under the key "RevistaTOParam", cast to
				// Parcelable.
				intent.putExtra("RevistaTOParam", (Parcelable) revistaTO);
				startActivity(intent);
			}
		};
		
		if (list == null || list.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
		}
		else {
			emptyView.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			
			for (RevistaTO r : list) {
				TipoRevistaView v = new TipoRevistaView(getActivity());
				v.setOnItemClickListener(listener);
				v.setData(r.getIdTipo(), r.getDescricaoTipo(), dao.findByTipo(r.getIdTipo()));
				layout.addView(v);
			}
		}
		
		// The progress view is hidden in both branches, after either the list or the empty view
		// has been chosen.
		progress.setVisibility(View.GONE);
	}
	
	/**
	 * The receiver is registered in onCreateView, which first unregisters any previous one, and
	 * the last registered receiver is removed here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.receiver);
	}
}
