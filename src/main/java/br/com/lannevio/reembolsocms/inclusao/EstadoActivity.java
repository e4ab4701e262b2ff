/*
 * Lets the user pick a Brazilian state. The activity hosts EstadoFragment, which lists
 * EstadoAdapter's fixed entries. A tap returns the chosen EstadoTO to the caller under the
 * "estadoTOPara" extra with RESULT_OK, then finishes; IncluirDespesaActivity reads that extra for
 * its state request.
 */
package br.com.lannevio.reembolsocms.inclusao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.reembolsocms.to.EstadoTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.bradebex.mobile.R;

public class EstadoActivity extends ContainerFragActivity {


	private CustomizacaoCliente customizacaoCliente;


	@Override
	public String getActivityTitle() {
		return getString(R.string.estado);
	}

	@Override
	public Fragment getFragment() {
		Fragment fragEstado = new EstadoFragment();
		fragEstado.setArguments(getIntent().getExtras()); //Repassa Extras para o Fragment.
		return fragEstado;
	}

	public static class EstadoFragment extends ListFragmentBase {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {

			// init(inflater) is called before listView and mainView, both inherited, are used
			// below.
			init(inflater);
			//Google Analytics Tracker
			new AnalyticsHelper(getActivity()).trackScreen("Estado Reembolso");

			EstadoAdapter tipoAdapter = new EstadoAdapter(getActivity());
			listView.setAdapter(tipoAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The item is read back from the adapter by position, so the returned object
					// is the EstadoTO built in EstadoAdapter.
					EstadoTO estadoTO = (EstadoTO) parent.getAdapter().getItem(position);
					Intent intentRetorno = new Intent();
					// The key "estadoTOPara" must match the one IncluirDespesaActivity reads in
					// onActivityResult.
					intentRetorno.putExtra("estadoTOPara", estadoTO);
					// The result is set before finish() so that it reaches the caller's
					// onActivityResult.
					getActivity().setResult(Activity.RESULT_OK, intentRetorno);
					getActivity().finish();
				}
			});
			return mainView;
		}

		@Override
		protected void refresh() {

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}
	}

}
