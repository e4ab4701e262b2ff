/*
 * Renders each reimbursement type as a row with its description, a radio button and a divider. The
 * fragment sets the selected type, and a row's radio is checked when its id matches that
 * selection, ignoring case. Radio clicks are passed to the registered TipoReembolsoSelectListener.
 * The divider is hidden on the last row.
 */
package br.com.lannevio.reembolsocms.inclusao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatRadioButton;

import br.com.lannevio.reembolsocms.to.TipoReembolsoTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class TipoReembolsoAdapter
  extends ArrayAdapter<TipoReembolsoTO>
{
  private TipoReembolsoTO tipoReembolsoTOSelecionado;
  private TipoReembolsoSelectListener tipoReembolsoSelectListener;
  
  public TipoReembolsoAdapter(Context context, List<TipoReembolsoTO> objects)
  {
    super(context, 0, objects);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    // A recycled convertView is reused. Only a missing one is inflated from
    // ly_reembolsocms_tipo_item.
    if (view == null)
    {
      LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = vi.inflate(R.layout.ly_reembolsocms_tipo_item, null);
    }
    final TipoReembolsoTO item = getItem(position);
    

    AQuery aq = new AQuery(view);
    
    aq.id(R.id.textview_nome).visible().text(item.getDescricao(), true);
    
    AppCompatRadioButton viewById = (AppCompatRadioButton)view.findViewById(R.id.radio);
    // No listener is attached until one is registered. With a listener, each getView sets a new
    // one capturing this position's item, so a recycled view reports its current item.
    if (this.tipoReembolsoSelectListener!=null){
    	viewById.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipoReembolsoSelectListener.onClick(item);
			}
		});
    }
    // Matching ignores case. For example, a selected id "AB" checks the row whose id is "ab". With
    // no selection, every radio is unchecked.
    viewById.setChecked(tipoReembolsoTOSelecionado!=null && tipoReembolsoTOSelecionado.getIdTipoReembolso().equalsIgnoreCase(item.getIdTipoReembolso()));
    
    // With 3 items, only position 2 hides its divider.
    if (position == getCount() - 1) {
      aq.id(R.id.divider).invisible();
    } else {
      aq.id(R.id.divider).visible();
    }
    return view;
  }

  public void setTipoReembolsoTOSelecionado(TipoReembolsoTO tipoReembolsoTOSelecionado) {
	this.tipoReembolsoTOSelecionado = tipoReembolsoTOSelecionado;
  }

  public TipoReembolsoTO getTipoReembolsoTOSelecionado() {
	return tipoReembolsoTOSelecionado;
  }

  public void setTipoReembolsoSelectListener(TipoReembolsoSelectListener tipoReembolsoSelectListener) {
	this.tipoReembolsoSelectListener = tipoReembolsoSelectListener;
  }
  
  
  
	
}
