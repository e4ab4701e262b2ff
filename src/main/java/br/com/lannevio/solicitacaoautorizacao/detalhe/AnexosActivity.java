/*
 * Shows the attachments of an authorization request as a list and opens the tapped one full
 * screen. The activity passes its intent extras to ListaAnexosFrag. The fragment reads one
 * comma-separated string of attachment URLs from them and splits it into a list for AnexoAdapter.
 * On a tap it starts MostrarAnexoActivity with the chosen URL under the same extra key.
 */
package br.com.lannevio.solicitacaoautorizacao.detalhe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.solicitacaoautorizacao.inclusao.AnexoAdapter;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AnexosActivity extends ContainerFragActivity
{
	@Override
	public String getActivityTitle()
	{
		return getString(R.string.anexos);
	}
	
	@Override
	public Fragment getFragment()
	{
		// Falls back to an empty Bundle so the fragment gets non-null arguments even when the
		// activity was started without extras.
		Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		
		Fragment fragment = new ListaAnexosFrag();
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	public static class ListaAnexosFrag extends ListFragmentBase
	{
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			init(inflater);
			
			// Lista de URLs dos anexos, separadas por vírgula
			String parametro = getArguments().getString("br.com.lannevio.sendarquivo.retornoparam");
			final List<String> anexosList = new ArrayList<String>();
			// String.split drops trailing empty strings, so "a.jpg,b.png," gives two entries; a
			// string without a comma becomes a single entry.
			if (parametro.contains(","))
			{
				String[] vet = parametro.split(",");
				
				for (String s : vet)
				{
					anexosList.add(s);
				}
				
			}
			else
			{
				anexosList.add(parametro);
			}
			
			listView.setAdapter(new AnexoAdapter(getContext(), anexosList));
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				
				@Override
				public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id)
				{
					// The click position is used directly as an index into the same list that was
					// handed to the adapter.
					String anexoSelecionadoURL = anexosList.get(position);
					Intent intent = new Intent(getContext(), MostrarAnexoActivity.class);
					intent.putExtra("br.com.lannevio.sendarquivo.retornoparam", anexoSelecionadoURL);
					startActivity(intent);
				}
			});
			refresh();
			return mainView;
		
		}
		
		@Override
		protected void refresh()
		{
			showListview();
		}
	}
	
}
