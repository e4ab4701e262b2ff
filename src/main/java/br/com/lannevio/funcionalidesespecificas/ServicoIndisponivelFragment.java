package br.com.lannevio.funcionalidesespecificas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.FragmentExtended;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

/**
 * Tela das funcionalidades especificas que o cliente configurado nao tem: so avisa que o servico
 * esta indisponivel.
 */
public class ServicoIndisponivelFragment extends FragmentExtended {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the empty-list layout. The image is hidden so only the two texts show.
		View view = inflater.inflate(R.layout.ly_empty_list, container, false);
		AQuery aq = new AQuery(view);
		aq.id(R.id.image).gone();
		aq.id(R.id.textview_titulo).text(R.string.servico_indisponivel);
		aq.id(R.id.textview_subtitulo).text(R.string.servico_indisponivel_texto);
		return view;
	}
}
