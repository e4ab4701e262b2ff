/*
 * Shows the provider's service hours and defines the generic two-line list fragment that the
 * clinical staff screen also uses. When the fragment's view is created while online, a background
 * task builds a GET URL from the service name, operator id, provider id and optional address
 * sequence. It parses the array named after the service into objects of the given class. Back on
 * the main thread it shows one of three things: an error dialog, a confirm-and-finish notice for
 * an empty result, or an adapter where the subclass fills both lines of each row. Offline, the
 * confirm-and-finish dialog is shown instead.
 */
package br.com.lannevio.guia.detalhe;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.to.HorarioAtendimentoTO;
import br.com.lannevio.to.PrestadorTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.JSONUtils;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horarios de atendimento do prestador (extras "prestadorTO" e "OperadoraGuiaTO.PARAM").
 */
public class HorarioAtendimentoActivity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		return new CustomizacaoCliente(this).getLabelHorarioAtendimento();
	}

	@Override
	public Fragment getFragment() {
		Fragment fragment = new HorarioAtendimentoFrag();
		// doInBackground reads "prestadorTO" and "OperadoraGuiaTO.PARAM" from these arguments.
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

	public static class HorarioAtendimentoFrag extends ListaPrestadorFrag<HorarioAtendimentoTO> {
		public HorarioAtendimentoFrag() {
			super("horario_atendimento", HorarioAtendimentoTO.class);
		}

		@Override
		protected void preenche(HorarioAtendimentoTO item, TextView linha1, TextView linha2) {
			linha1.setText(item.getTitulo_horario());
			linha2.setText(item.getDsHorario());
		}
	}

	/**
	 * Lista de uma informacao do prestador vinda dos servicos da rede: GET em
	 * &lt;servico&gt;.php?ope=..&amp;id_prest=..&amp;seq=.., com os itens no array de mesmo nome.
	 * Cada item ocupa duas linhas.
	 */
	public abstract static class ListaPrestadorFrag<T> extends ListFragment {

		/**
		 * Used twice: as the script name in the URL and as the key of the JSON array passed to
		 * loadJsonFile2Obj.
		 */
		private final String servico;
		private final Class<T> classe;
		/**
		 * Kept so onDestroy can cancel the download; it stays null when the view was created
		 * offline.
		 */
		private Processo processo;

		protected ListaPrestadorFrag(String servico, Class<T> classe) {
			this.servico = servico;
			this.classe = classe;
		}

		/**
		 * Called from the adapter's getView for every row shown; linha1 and linha2 are textView1
		 * and textView2 of ly_item_listagem_2_linhas.
		 */
		protected abstract void preenche(T item, TextView linha1, TextView linha2);

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = super.onCreateView(inflater, container, savedInstanceState);
			view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));
			if (FragmentExtended.isOnline(getActivity())) {
				processo = new Processo(getActivity());
				processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.a_sua_conexao_de_internet_indisponivel);
			}
			return view;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (processo != null)
				processo.cancel(true);
		}

		class Processo extends AsyncTask<Void, String, Boolean> {
			private final Context context;
			private List<T> itens = new ArrayList<T>();

			Processo(Context context) {
				this.context = context;
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					PrestadorTO prestadorTO = (PrestadorTO) getArguments().getSerializable("prestadorTO");
					String idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");
					// Example: with base URL B, servico "horario_atendimento", operator "7" and
					// provider "123" at sequence "2", the URL is B +
					// "horario_atendimento.php?ope=7&id_prest=123&seq=2". A blank sequence drops
					// the seq parameter entirely.
					StringBuilder url = new StringBuilder(new CustomizacaoCliente(context).getUrlBaseServicos())
							.append(servico).append(".php?ope=").append(idOperadora)
							.append("&id_prest=").append(prestadorTO.getId_prestador());
					if (StringHelper.isNotBlank(prestadorTO.getSequencial_endereco())) {
						url.append("&seq=").append(prestadorTO.getSequencial_endereco());
					}
					itens = JSONUtils.loadJsonFile2Obj(url.toString(), classe, servico);
					return true;
				} catch (Exception e) {
					// Any exception, whether from reading the arguments, building the URL or
					// loading, is logged and becomes false, which leads to the search error
					// dialog.
					LogHelper.log(e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Skips all UI work when onDestroy cancelled the task or the fragment is no longer
				// added to an activity.
				if (isCancelled() || !isAdded())
					return;
				if (!result) {
					// The error dialog leaves the screen open, while the empty case uses the
					// confirm-and-finish dialog.
					new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
							.setMessage(R.string.erro_na_busca).setPositiveButton(R.string.ok, null).create().show();
				} else if (itens.isEmpty()) {
					AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.nao_existe_informacao);
				} else {
					// ArrayAdapter first writes each item's toString into textView1; preenche then
					// overwrites both lines, so the toString text is not what remains on screen.
					setListAdapter(new ArrayAdapter<T>(context, R.layout.ly_item_listagem_2_linhas, R.id.textView1, itens) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							View linha = super.getView(position, convertView, parent);
							preenche(getItem(position), (TextView) linha.findViewById(R.id.textView1), (TextView) linha.findViewById(R.id.textView2));
							return linha;
						}
					});
				}
			}
		}
	}
}
