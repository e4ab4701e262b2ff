/*
 * Binds each contract to a grid cell that shows a card thumbnail and the contract description. For
 * every row it queries the card layouts stored for that contract code and takes the thumbnail name
 * from the first one. That name is appended to the client's base card URL to form the image
 * source. When there is no layout, or the name is blank, the image and its progress indicator are
 * both hidden.
 */
package br.com.lannevio.contrato;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.po.CarteirinhaLayoutPO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class ContratoAdapter extends ArrayAdapter<ContratoTO> {

	private final CustomizacaoCliente customizacaoCliente;

	public ContratoAdapter(Context context, List<ContratoTO> objects){
		// The -1 resource id is never used for inflation, because getView is overridden and
		// inflates its own layout.
		super(context, -1, objects);
		customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_item_carteirinha_layout, null);
		}

		ContratoTO contratoTO = getItem(position);

		// This database lookup runs on every bind, including when a recycled view is reused.
		CarteirinhaLayoutDAO carteirinhaLayoutDAO = new CarteirinhaLayoutDAO(getContext());
		List<CarteirinhaLayoutPO> carteirinhaLayoutPO = carteirinhaLayoutDAO.findByContrato(contratoTO.getCdContrato());

		AQuery aq = new AQuery(convertView);
		String imagem = null;
		if(carteirinhaLayoutPO != null && ! carteirinhaLayoutPO.isEmpty()){
			imagem = carteirinhaLayoutPO.get(0).getCarteirinhaLayoutTO().getImagemMiniatura();
		}

		if(StringHelper.isNotBlank(imagem)) {
			aq.id(R.id.imageview).visible().progress(R.id.progress).image(customizacaoCliente.getUrlBaseCarteirinha() + imagem, false, true);
		}else {
			aq.id(R.id.progress).visibility(View.GONE);
			aq.id(R.id.imageview).progress(R.id.progress).visibility(View.GONE);
		}

		aq.id(R.id.textview_plano).text(contratoTO.getDescricao());
		aq.id(R.id.textview_operadora).gone();

		return convertView;
	}
}
