package br.com.lannevio.guia.detalhe.maisinformacoes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.to.PrestadorTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

/**
 * Classe que representa a acitivity que ira exibir mais informacoes sobre o prestador.
 *
 */
public class MaisInformacoesActivity extends ContainerFragActivity {
	/**
	 * @see br.com.lannevio.ContainerFragActivity#getFragment()
	 */
	@Override
	public FragmentExtended getFragment() {
		return new MaisInformacoesFrag();
	}

	/**
	 * Nova classe que representa o fragmento a ser iniciado dentro da activity principal,
	 * a qual contera sua inicializacao e toda a exibicao de dados.
	 *
	 */
	public static class MaisInformacoesFrag  extends FragmentExtended {

		/**
		 * Atributo referente a view que registrara a lista de informacoes de um determinado prestador da rede.
		 */
		private ListView listView;
		/**
		 * Atributo referente a classe de modelo de um determinado prestador da rede credenciada.
		 */
		private PrestadorTO prestadorTO = null;

		@Override
		public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
			new AnalyticsHelper(getContext())
					.trackScreen(R.string.informacoes);
			// The provider comes from the host activity's intent extras under "prestadorTO";
			// without those extras or that key, it is null and building the adapter fails.
			prestadorTO = (PrestadorTO) getActivity().getIntent().getExtras().getSerializable("prestadorTO");

			// Inflated without a parent, so the container's layout params are not applied to the
			// root; the fragment machinery attaches the returned view itself.
			View layout = inflater.inflate(R.layout.ly_mais_informacoes, null, false);
			listView = (ListView) layout.findViewById(R.id.listView);

			// Built once per view creation, so the list shows the provider as it stood when the
			// screen was opened.
			MaisInformacoesAdapter adapter = new MaisInformacoesAdapter(getActivity(), prestadorTO);
			listView.setAdapter(adapter);

			return layout;
		}
	}

	/**
	 * @see br.com.lannevio.ContainerFragActivity#getActivityTitle()
	 */
	@Override
	public String getActivityTitle() {
		return new CustomizacaoCliente(this).getLabelMaisInformacoes();
	}
}
