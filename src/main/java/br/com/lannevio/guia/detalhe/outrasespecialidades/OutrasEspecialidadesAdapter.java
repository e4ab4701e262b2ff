package br.com.lannevio.guia.detalhe.outrasespecialidades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.to.OutrasEspecialidadesTO;
import br.com.lannevio.util.CustomizacaoCliente;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.Normalizer;
import java.util.List;

/**
 * Classe do tipo adapter que ira lidar com os dados em relacao as outras especialidades presentes na rede credenciada,
 * passando um tipo generico para a classe referente.
 *
 */
public class OutrasEspecialidadesAdapter extends ListBaseAdapter<OutrasEspecialidadesTO> {

	/**
	 * Atributo que irá implementar todas as checagens de classe de customizacao de um determinado cliente,
	 * de acordo ao codigo da sua operadora.
	 */
	private CustomizacaoCliente customizacaoCliente;

	/**
	 * Construtor da Classe.
	 */
	public OutrasEspecialidadesAdapter(Context context, List<OutrasEspecialidadesTO> itens) {
		super(context, itens);
		this.customizacaoCliente = new CustomizacaoCliente(context);
	}

	/**
	 * Metodo que ira realizar a leitura de um determinado item presente na chamada de retorno de dados da api,
	 * trazando a lista de resultados encontrados.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OutrasEspecialidadesTO item = getItem(position);
		View view = convertView;

		if (view == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.ly_item_listagem_2_linhas_invertido, null);
		}

		AQuery viewById = new AQuery(view);
		viewById.id(R.id.textView1).text(item.getDescricao());

		if (customizacaoCliente.getUtilizaEnderecoEspecialidade()) {
			// The address line is shown only for clients configured to use it; otherwise the
			// second line is removed from layout.
			viewById.id(R.id.textView2).visible().text(item.getDsEndereco(), true);
		} else {
			viewById.id(R.id.textView2).gone();
		}

		return view;
	}

	/**
	 * Método que ira tratar a normalizacao de um determinado item presente na mensagem informada pelo usuario
	 * ao tentar consultar a lista de especialidades na tela.
	 */
	@Override
	public boolean match(OutrasEspecialidadesTO obj, String filtro) {
		// Accents are stripped by NFD decomposition and removal of non-ASCII marks, so
		// "Cardiológica" becomes "cardiologica".
		String descricao = Normalizer.normalize(obj.getDescricao(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]","").toLowerCase();

		// The filter is not normalized here, so it must already be lowercase and unaccented to
		// match.
		return descricao.contains(filtro);
	}
}
