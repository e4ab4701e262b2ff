/*
 * Lists the attachments of one expense. The activity passes its intent extras to an inner list
 * fragment, which reads a DespesaTO from them and binds that expense's arquivos list to an
 * AnexoAdapter.
 */
package br.com.lannevio.reembolsocms.detalhe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.reembolsocms.to.ArquivoDetalheTO;
import br.com.lannevio.reembolsocms.to.DespesaTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.bradebex.mobile.R;

import java.util.List;

public class AnexoActivity extends ContainerFragActivity {

	@Override
	public Fragment getFragment() {
		Frag frag = new Frag();
		// The fragment reads the DespesaTO from these arguments, so the intent that starts this
		// activity must carry it under DespesaTO.PARAM.
		frag.setArguments(getIntent().getExtras());
		return frag;
	}

	@Override
	public String getActivityTitle() {
		return getString(R.string.anexos);
	}

	public static class Frag extends ListFragmentBase {

		private CustomizacaoCliente customizacaoCliente;

		private DespesaTO despesaTO;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			init(inflater);
			AnalyticsHelper analytics = new AnalyticsHelper(getActivity());
			analytics.trackScreen("Histórico Reembolso CMS");
			this.customizacaoCliente = new CustomizacaoCliente(getActivity());
			// The expense comes only from the fragment arguments, and refresh reads its list of
			// files from this field. So this must be set before either call to refresh below.
			this.despesaTO = (DespesaTO) getArguments().getSerializable(DespesaTO.PARAM);
			if (FragmentExtended.isOnline(getActivity())) {
				this.refresh();
			} else {
				waitConnection();
			}
			this.refresh();
			return mainView;
		}

		@Override
		protected void refresh() {
			// No network request is made here. The list is rebuilt from the files already held by
			// the expense.
			fillFields(despesaTO.getArquivos());
		}

		private void fillFields(List<ArquivoDetalheTO> lista) {
			this.listView.setAdapter(new AnexoAdapter(getActivity(), lista));
			// A transparent selector hides the default row highlight. Taps are handled by the
			// click listener set on each row's layout in the adapter.
			this.listView.setSelector(android.R.color.transparent);
			showListview();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

	}

}
