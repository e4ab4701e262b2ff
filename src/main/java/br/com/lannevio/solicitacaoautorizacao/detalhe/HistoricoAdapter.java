/*
 * Binds each history entry to a row of ly_atualizacao_historico. Each row shows the entry's
 * formatted date and the name of its status, looked up in the status list given to the
 * constructor.
 */
package br.com.lannevio.solicitacaoautorizacao.detalhe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.solicitacaoautorizacao.to.TodosStatusTO;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class HistoricoAdapter extends ArrayAdapter<HistoricoTO>
{
	
	private List<TodosStatusTO> todosStatusTOList;
	
	public HistoricoAdapter(Context context, List<HistoricoTO> list, List<TodosStatusTO> todosStatusTOList)
	{
		super(context, 0, list);
		this.todosStatusTOList = todosStatusTOList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflates only when no recycled row is offered; otherwise the old view is reused and both
		// text fields are overwritten below.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_atualizacao_historico, null);
		}
		
		HistoricoTO historicoTO = getItem(position);
		AQuery aq = new AQuery(convertView);
		
		String strData = DataHelper.format(historicoTO.getData(), DataHelper.FormatoData.DDbrMMbrYYYYHHmmss);
		aq.id(R.id.textview_data).text(strData);
		
		// Nome do status correspondente ao id do histórico
		String status = "";
		// Linear scan for the first status whose id equals the entry's status, leaving an empty
		// text when none matches. For example, an entry with status 3 checked against statuses
		// with ids 1 and 3 shows the name of the second.
		for (TodosStatusTO todosStatusTO : todosStatusTOList)
		{
			if (todosStatusTO.getId() == historicoTO.getStatus())
			{
				status = todosStatusTO.getNome();
				break;
			}
		}
		aq.id(R.id.textview_status).text(status);
		
		return convertView;
	}
}
