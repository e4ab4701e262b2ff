/*
 * Supplies the rows of a provider search form to a list view. Operator, plan, region, provider
 * type, specialty, name and qualifications appear as two-line label/value rows, accessibility and
 * 24-hour service as switches, and a last row is a button that expands or collapses the advanced
 * search. The constructor fixes which rows appear, from the client customization and the
 * advanced-search flag. Each row reads its value from one static CriterioPesquisaTO that every
 * adapter instance shares and that static accessors expose. Switch rows write their state straight
 * back into that shared object, while the other rows only display it.
 */
package br.com.lannevio.guia;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import br.com.lannevio.guia.regiao.RegiaoActivity;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class CriterioPesquisaAdapter extends BaseAdapter
{
	/**
	 * Static, so every instance reads and writes the same criteria object, and it survives when a
	 * new adapter is built. Each constructor rebinds its context to the newest caller.
	 */
	private static CriterioPesquisaTO criterioPesquisaTO = new CriterioPesquisaTO();
	private Context context;
	/**
	 * Fixed for the life of the adapter; it chooses both the list of rows and the button's label
	 * and arrow.
	 */
	private boolean showBuscaAvancada;
	private CustomizacaoCliente customizacaoCliente;
	private List<ItensPesquisa> itensPesquisa;

	public CriterioPesquisaAdapter(Context context, boolean showBuscaAvancada)
	{
		this.context = context;
		CriterioPesquisaAdapter.criterioPesquisaTO.setContext(context);
		this.customizacaoCliente = new CustomizacaoCliente(context);
		this.showBuscaAvancada = showBuscaAvancada;
		// The count of enum values is an upper bound on the number of rows.
		itensPesquisa = new ArrayList<>(ItensPesquisa.values().length);

		// Monta a lista conforme a customizacao e o estado da busca avancada
		if (customizacaoCliente.usaMultioperadora())
		{
			itensPesquisa.add(ItensPesquisa.OPERADORA);
		}
		// Example: with multi-operator on, advanced search expanded and the button allowed, the
		// list has 10 rows (operator, eight fields, button). With multi-operator off and advanced
		// search collapsed, it has 6 rows (five fields, button).
		if (showBuscaAvancada)
		{
			itensPesquisa.add(ItensPesquisa.PLANO);
			itensPesquisa.add(ItensPesquisa.REGIAO);
			itensPesquisa.add(ItensPesquisa.TIPO);
			itensPesquisa.add(ItensPesquisa.ESPECIALIDADE);
			itensPesquisa.add(ItensPesquisa.NOME);
			itensPesquisa.add(ItensPesquisa.QUALIFICACOES);
			itensPesquisa.add(ItensPesquisa.ACESSIBILIDADE);
			itensPesquisa.add(ItensPesquisa.ATENDIMENTO24H);
			itensPesquisa.add(ItensPesquisa.BTN);
		}
		else
		{
			itensPesquisa.add(ItensPesquisa.PLANO);
			itensPesquisa.add(ItensPesquisa.REGIAO);
			itensPesquisa.add(ItensPesquisa.TIPO);
			itensPesquisa.add(ItensPesquisa.ESPECIALIDADE);
			itensPesquisa.add(ItensPesquisa.NOME);
			itensPesquisa.add(ItensPesquisa.BTN);
		}
		// Remove botao de busca avancada
		if (!customizacaoCliente.isShowBuscaAvancada())
		{
			// remove(Object) drops the single BTN entry; without it, no row can toggle the
			// advanced search.
			itensPesquisa.remove(ItensPesquisa.BTN);
		}
	}

	public boolean isShowingBuscaAvancada()
	{
		return showBuscaAvancada;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must equal the number of distinct values getItemViewType returns, which are 0, 1 and 2.
		// A type outside that range would break view recycling in the list.
		return 3;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Type 0 uses the two-line input layout, type 1 the switch layout and type 2 the button
		// layout. A recycled convertView therefore always has the child views that the matching
		// branch of getView looks up.
		switch (getItem(position))
		{
		case ACESSIBILIDADE:
		case ATENDIMENTO24H:
			return 1;
		case BTN:
			return 2;
		default:
			return 0;
		}
	}
	
	@Override
	public int getCount() 
	{
		return itensPesquisa.size();
	}

	@Override
	public ItensPesquisa getItem(int position)
	{
		return itensPesquisa.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public void notifyDataSetChanged() 
	{
		// Only delegates. The row list is not rebuilt here, so a refresh redisplays the current
		// shared criteria in the same rows.
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ItensPesquisa itemPesquisa = getItem(position);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		switch (itemPesquisa)
		{
		case OPERADORA:
		case PLANO:
		case REGIAO:
		case TIPO:
		case ESPECIALIDADE:
		case NOME:
		case QUALIFICACOES:
			// A reused view keeps the state of an earlier row, so the enabled, focusable and
			// clickable flags below are reset on every bind, not only when the view is inflated.
			if (convertView==null)
				convertView = inflater.inflate(R.layout.ly_item_input_2_linhas, null);

			// Label
			TextView textViewLabel = (TextView) convertView.findViewById(R.id.textview1);
			textViewLabel.setTextColor(context.getResources().getColor(R.color.item_secundario));

			// Valor
			TextView textViewValor = (TextView) convertView.findViewById(R.id.textview2);
			if (customizacaoCliente.getFontColorTheme()!=null)
			{
				textViewValor.setTextColor(customizacaoCliente.getFontColorTheme());
			}

			convertView.setEnabled(true);
			convertView.setFocusable(false);
			// A row that is neither focusable nor clickable lets the list view receive the tap and
			// run its item-click handling.
			convertView.setClickable(false);
			
			switch (itemPesquisa)
			{
			case OPERADORA:
				textViewLabel.setText(customizacaoCliente.getTituloOperadora());
				textViewValor.setText(criterioPesquisaTO.getNmOperadora());
				break;
			case PLANO:
				textViewLabel.setText(customizacaoCliente.getTituloPlano());
				textViewValor.setText(criterioPesquisaTO.getNmPlano());
				break;
			case REGIAO:
				textViewLabel.setText(customizacaoCliente.getTituloRegiao());
				textViewValor.setText(criterioPesquisaTO.getDsRegiao());
				break;
			case TIPO:
				// Disponivel somente quando o plano esteja selecionado
				if (criterioPesquisaTO.getIdPlano()==null || criterioPesquisaTO.getItemRegiao() == null || criterioPesquisaTO.getItemRegiao()== RegiaoActivity.ItemRegiao.TODAS)
				{
					convertView.setFocusable(true);
					convertView.setClickable(true);
				}
				
				textViewLabel.setText(customizacaoCliente.getTituloTipoPrestador());
				// coalesce replaces a null description with an empty string before Html.fromHtml,
				// and any markup in the description is rendered formatted.
				textViewValor.setText(Html.fromHtml(StringHelper.coalesce(criterioPesquisaTO.getDsTipoPrestador(), "")));
				// With region TODAS, the value text is greyed to match the row being unavailable.
				if (criterioPesquisaTO.getItemRegiao() == RegiaoActivity.ItemRegiao.TODAS)
				{
					textViewValor.setTextColor(context.getResources().getColor(R.color.secundary_text));
				}
				break;
			case ESPECIALIDADE:
				// Disponivel somente quando o plano esteja selecionado
				if (criterioPesquisaTO.getIdPlano()==null || criterioPesquisaTO.getItemRegiao() == null || criterioPesquisaTO.getItemRegiao()== RegiaoActivity.ItemRegiao.TODAS)
				{
					convertView.setFocusable(true);
					convertView.setClickable(true);
				}

				textViewLabel.setText(customizacaoCliente.getTituloEspecialidade());
				textViewValor.setText(Html.fromHtml(StringHelper.coalesce(criterioPesquisaTO.getDsEspecialidade(), "")));
				if (criterioPesquisaTO.getItemRegiao() == RegiaoActivity.ItemRegiao.TODAS)
				{
					textViewValor.setTextColor(context.getResources().getColor(R.color.secundary_text));
				}
				break;
			case NOME:
				textViewLabel.setText(customizacaoCliente.getTituloNome());
				textViewValor.setText(criterioPesquisaTO.getNmPrestador());
				break;
			case QUALIFICACOES:
				textViewLabel.setText(context.getString(R.string.qualificacoes));
				textViewValor.setText(criterioPesquisaTO.getQualificacoes());
				break;
			default:
				break;
			}
			break;
		case ACESSIBILIDADE:
		case ATENDIMENTO24H:
			if (convertView==null)
			{
				convertView = inflater.inflate(R.layout.ly_item_switch, null);
				// Set only when the view is first inflated; recycled switch views keep the flag
				// from that first bind.
				convertView.setClickable(false);
			}
			TextView textViewTitle = (TextView) convertView.findViewById(br.com.lannevio.mutua.R.id.txvwTitle);
			Switch swtcState = (Switch) convertView.findViewById(R.id.swtcState);
			swtcState.setOnCheckedChangeListener(null);
			
			switch (itemPesquisa)
			{
			case ACESSIBILIDADE:
				textViewTitle.setText(R.string.acessibilidade);
				swtcState.setChecked(criterioPesquisaTO.isAcessibilidade());
				// The listener is replaced on every bind, so a recycled switch does not update the
				// flag of its previous row. The old listener is cleared before setChecked, so it
				// does not fire.
				swtcState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						// isAcessibilidade(boolean) acts as the setter. The change lands in the
						// shared static criteria immediately, with no notifyDataSetChanged.
						criterioPesquisaTO.isAcessibilidade(isChecked);
					}
				});
				break;
			case ATENDIMENTO24H:
				textViewTitle.setText(R.string.atendimento24h);
				swtcState.setChecked(criterioPesquisaTO.isAtendimento24h());
				swtcState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						criterioPesquisaTO.isAtendimento24h(isChecked);
					}
				});
				break;
			default:
				break;
			}
			break;
		case BTN:
			if (convertView==null)
				convertView = inflater.inflate(R.layout.ly_item_title_icon_right, null);

			// The background is set on every bind, and only type-2 rows reuse this view.
			convertView.setBackgroundResource(R.color.bg_dark);

			TextView textViewBtn = (TextView) convertView.findViewById(br.com.lannevio.mutua.R.id.txvwTitle);
			ImageView imageViewBtn = (ImageView) convertView.findViewById(R.id.imvwIcon);
			if (customizacaoCliente.getFontColorTheme()!=null)
			{
				textViewBtn.setTextColor(customizacaoCliente.getFontColorTheme());
			}
			
			// In the collapsed state the row shows the expand label with a down arrow; in the
			// expanded state it shows the collapse label with an up arrow.
			if (!showBuscaAvancada)
			{
				textViewBtn.setText(R.string.busca_avancada);
				imageViewBtn.setImageResource(R.drawable.arrow_down);
			}
			else
			{
				textViewBtn.setText(R.string.recolher_busca_avancada);
				imageViewBtn.setImageResource(R.drawable.arrow_up);
			}
			break;
		default:
			break;
		}
		
		return convertView;
	}

	/**
	 * Instance accessor that returns the same static object as getStaticCriterioPesquisaTO.
	 */
	public CriterioPesquisaTO getCriterioPesquisaTO()
	{
		return criterioPesquisaTO;
	}

	public static CriterioPesquisaTO getStaticCriterioPesquisaTO()
	{
		return criterioPesquisaTO;
	}

	public static void setCriterioPesquisaTO(CriterioPesquisaTO criterioPesquisaTO)
	{
		// Replaces the criteria for every adapter instance. The new object's context is set only
		// in the constructor, not here, and existing rows show the new values on their next bind.
		CriterioPesquisaAdapter.criterioPesquisaTO = criterioPesquisaTO;
	}

	public void setCustomizacaoCliente(CustomizacaoCliente customizacaoCliente)
	{
		// Rows use the new customization on their next bind. The row list that the constructor
		// built from the old customization is not rebuilt.
		this.customizacaoCliente = customizacaoCliente;
	}
}
