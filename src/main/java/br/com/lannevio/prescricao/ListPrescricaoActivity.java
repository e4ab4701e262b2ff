/*
 * Activity hosting a list fragment that reads every stored prescription from the local DAO and
 * converts each one to a TO for PrescricaoAdapter. The fragment reloads whenever the local
 * broadcast Actions.getUpdatePrescricoes() arrives. Its add menu opens EditPrescricaoActivity, and
 * tapping a row passes that item to ViewPrescricaoActivity.
 */
package br.com.lannevio.prescricao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.dao.PrescricaoDAO;
import br.com.lannevio.persistencia.po.PrescricaoPO;
import br.com.lannevio.to.PrescricaoTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista as prescricoes guardadas no aparelho; o menu adiciona uma nova e o toque abre a imagem.
 */
public class ListPrescricaoActivity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		// The title is configured per client rather than taken from a fixed resource.
		return new CustomizacaoCliente(this).getTituloFuncionalidade(FuncionalidadeTP.PRESCRICOES);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AnalyticsHelper(getContext()).trackScreen("prescricoes");
	}

	@Override
	public Fragment getFragment() {
		Fragment frag = new Fragmento();
		// The intent extras become the fragment's arguments.
		frag.setArguments(getIntent().getExtras());
		return frag;
	}

	public static class Fragmento extends ListFragment {

		/**
		 * Built in onCreateView but attached only in onStart, once the list view has a parent to
		 * hold it.
		 */
		private View emptyView;
		/**
		 * Kept in a field so onDestroy can unregister the same instance it registered.
		 */
		private BroadcastReceiver receiver;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = super.onCreateView(inflater, container, savedInstanceState);
			view.setBackgroundColor(getResources().getColor(R.color.bg_dark));
			CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());

			// Inflated with no parent, so it stays detached until onStart adds it beside the list.
			emptyView = inflater.inflate(R.layout.ly_empty_list, null);
			AQuery aq = new AQuery(emptyView);
			aq.id(R.id.image).image(R.drawable.dash_receitas);
			aq.id(R.id.textview_titulo).text(customizacaoCliente.getEmptyTituloPrescricao());
			aq.id(R.id.textview_subtitulo).text(customizacaoCliente.getEmptyLabelPrescricao());

			// Inclusoes, edicoes e exclusoes (aqui ou no detalhe do medicamento) recarregam a lista.
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					fill();
				}
			};
			// This registration is paired with the unregister in onDestroy. Without that pairing
			// the receiver would outlive the fragment and call fill on it.
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(Actions.getUpdatePrescricoes()));
			// The first load runs here; later loads come only from the broadcast.
			fill();

			// Without this call the fragment's onCreateOptionsMenu is never invoked, and the add
			// button would not appear.
			setHasOptionsMenu(true);
			return view;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		}

		@Override
		public void onStart() {
			super.onStart();
			// onStart runs each time the fragment becomes visible. The parent check adds the empty
			// view only once, because adding a view that already has a parent throws
			// IllegalStateException.
			if (emptyView.getParent() == null) {
				((ViewGroup) getListView().getParent()).addView(emptyView);
				getListView().setEmptyView(emptyView);
			}
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			Intent intent = new Intent(getActivity(), ViewPrescricaoActivity.class);
			// The adapter item is cast to Parcelable, so the PrescricaoTO objects that fill puts
			// in the list must be Parcelable.
			intent.putExtra(PrescricaoTO.PARAM, (Parcelable) l.getAdapter().getItem(position));
			startActivity(intent);
		}

		/**
		 * Each call builds a fresh adapter from a full DAO read. When the read is empty, the list
		 * view shows emptyView instead.
		 */
		private void fill() {
			List<PrescricaoPO> listPOs = new PrescricaoDAO(getActivity()).findAll();
			List<PrescricaoTO> listTOs = new ArrayList<PrescricaoTO>(listPOs.size());
			for (PrescricaoPO po : listPOs) {
				listTOs.add(po.getPrescricaoTO());
			}
			setListAdapter(new PrescricaoAdapter(getActivity(), listTOs));
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.menu_add, menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Only the add item is handled here; every other menu item goes to super.
			if (item.getItemId() == R.id.menu_add) {
				startActivity(new Intent(getActivity(), EditPrescricaoActivity.class));
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
	}
}
