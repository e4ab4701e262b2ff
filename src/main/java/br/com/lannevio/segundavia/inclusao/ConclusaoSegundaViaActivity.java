/*
 * Sends the second-copy card request when the conclusion screen is first built and shows the
 * protocol and date the service returns. The activity hosts ConclusaoFragment and hands it the
 * intent extras as arguments. The fragment is retained across recreation and owns at most one
 * Processo at a time. Processo reads the request data from those arguments, adds the operator and
 * the stored user, and posts it all to solicitacao/incluir. It parses the reply with the shared
 * mapper, and its onPostExecute chooses between a retry dialog, the service's critiques and the
 * filled result area; the back key and the button both return to the request list.
 */
package br.com.lannevio.segundavia.inclusao;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.segundavia.ConfirmacaoSegundaViaTO;
import br.com.lannevio.segundavia.FormaEntregaTO;
import br.com.lannevio.segundavia.MotivoTO;
import br.com.lannevio.segundavia.listagem.ListSegundaViaActivity;
import br.com.lannevio.selecionaarquivo.ArquivoTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.zalvelio.common.date.DataHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Ultima tela do pedido de segunda via do cartao: envia o pedido (motivo, forma de entrega,
 * endereco, beneficiarios e comprovantes) ao abrir e mostra o protocolo e a data devolvidos.
 */
public class ConclusaoSegundaViaActivity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		return getString(R.string.concluido);
	}

	@Override
	public Fragment getFragment() {
		Fragment fragment = new ConclusaoFragment();
		// The extras from the previous steps become the arguments that doInBackground reads. A
		// missing motivo or delivery form makes it throw, and that ends in the retry dialog.
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

	/**
	 * Voltar nao reabre o formulario ja enviado: vai para a lista de pedidos.
	 */
	@Override
	public void onBackPressed() {
		backToList();
	}

	public void backToList() {
		Intent intent = new Intent(this, ListSegundaViaActivity.class);
		// CLEAR_TOP closes the screens above a list already in the task, so the finished steps of
		// the request cannot be reached again with back.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public static class ConclusaoFragment extends FragmentExtended {

		static final String TAG = "ConclusaoSegundaVia";

		/**
		 * The one request in flight or finished. refresh replaces it, and because the fragment is
		 * retained it outlives each view.
		 */
		private Processo processo;
		private CustomizacaoCliente customizacaoCliente;
		private TextView protocolo;
		private TextView data;
		private View progress;
		private View contentView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			customizacaoCliente = new CustomizacaoCliente(getActivity());
			new AnalyticsHelper(getActivity()).trackScreen("Conclusão Segunda Via");

			View layout = inflater.inflate(R.layout.ly_atualizacao_conclusao, container, false);
			protocolo = (TextView) layout.findViewById(R.id.textview_protocolo);
			data = (TextView) layout.findViewById(R.id.textview_data);
			progress = layout.findViewById(R.id.progress);
			contentView = layout.findViewById(R.id.main_content);
			layout.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ConclusaoSegundaViaActivity) getActivity()).backToList();
				}
			});

			// O envio so acontece na primeira criacao, para o pedido nao ser repetido; o fragmento e
			// a tarefa sobrevivem a view recriada, e um resultado ja recebido e mostrado de novo.
			setRetainInstance(true);
			if (savedInstanceState == null) {
				refresh();
			} else if (processo != null && processo.resultado != null) {
				// A rebuilt view replays a stored result onto the new views. While the request is
				// still running, resultado stays null; the task then fills the new views itself,
				// because it reads the fragment's view fields only when it ends.
				processo.onPostExecute(processo.resultado);
			}
			return layout;
		}

		protected void refresh() {
			// Cancelling the previous task first keeps a late reply to the old request from
			// drawing over the new one, since a cancelled AsyncTask skips onPostExecute.
			if (processo != null)
				processo.cancel(true);
			processo = new Processo();
			processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// A retained fragment is not destroyed on a configuration change, so this runs only
			// when the screen really goes away. The pending request is dropped then.
			if (processo != null)
				processo.cancel(true);
		}

		/**
		 * Lista separada por virgulas, como os outros envios de varios valores.
		 */
		private static String junta(ArrayList<String> valores) {
			// For example, ["1001", "1002"] gives "1001,1002". An empty list gives "", so the key
			// is still sent, with an empty value.
			StringBuilder builder = new StringBuilder();
			for (String valor : valores) {
				if (builder.length() > 0)
					builder.append(",");
				builder.append(valor);
			}
			return builder.toString();
		}

		/**
		 * The Boolean is true only when a reply was read and parsed. Being offline and any
		 * exception both give false.
		 */
		class Processo extends AsyncTask<Void, String, Boolean> {
			private RetornoMensageriaWS<ConfirmacaoSegundaViaTO, CriticaMensageriaTO> retornoWS;
			/**
			 * Null until onPostExecute runs; onCreateView uses it to replay the outcome.
			 */
			private Boolean resultado;

			@Override
			protected void onPreExecute() {
				// The result area stays hidden behind the progress view until a successful reply
				// arrives.
				contentView.setVisibility(View.INVISIBLE);
				progress.setVisibility(View.VISIBLE);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					if (!FragmentExtended.isOnline(getActivity()))
						return false;
					// Start time handed to RequestHelper.fakeDelay once the reply has been parsed.
					Date inicio = new Date();
					Bundle args = getArguments();
					MotivoTO motivoTO = (MotivoTO) args.getSerializable(MotivoTO.PARAM);
					FormaEntregaTO formaEntregaTO = (FormaEntregaTO) args.getSerializable(FormaEntregaTO.PARAM);
					ArrayList<GrupoFamiliaTO> beneficiarios = (ArrayList<GrupoFamiliaTO>) args.getSerializable("GrupoFamiliaTOParam");
					ArrayList<ArquivoTO> comprovantes = (ArrayList<ArquivoTO>) args.getSerializable(MotivoActivity.ARQUIVO_PARAM);

					// Beneficiaries and receipts are reduced to their matriculas and sent file
					// names. A missing list adds nothing, so junta sends an empty value.
					ArrayList<String> matriculas = new ArrayList<>();
					if (beneficiarios != null) {
						for (GrupoFamiliaTO beneficiario : beneficiarios)
							matriculas.add(beneficiario.getMatricula());
					}
					ArrayList<String> arquivos = new ArrayList<>();
					if (comprovantes != null) {
						for (ArquivoTO comprovante : comprovantes)
							arquivos.add(comprovante.getNomeEnviado());
					}

					Map<String, String> parametros = new HashMap<>();
					parametros.put("id_operadora", customizacaoCliente.getIdOperadora());
					parametros.put("mshash", customizacaoCliente.getMsHash());
					UsuarioTO usuarioTO = new UsuarioDAO(getActivity()).findUsuario();
					// Without a stored user, the login and matricula keys are left out rather than
					// sent empty.
					if (usuarioTO != null) {
						parametros.put("login", usuarioTO.getLogin());
						parametros.put("matricula", usuarioTO.getMatricula());
					}
					parametros.put("id_motivo", motivoTO.getId());
					parametros.put("id_forma_entrega", formaEntregaTO.getId());
					parametros.put("endereco", args.getString(FormaEntregaTO.PARAM_ENDERECO));
					parametros.put("matriculas", junta(matriculas));
					parametros.put("arquivos", junta(arquivos));

					ObjectMapper mapper = ProcessoConfiguracao.mapper;
					// The reply is read as a RetornoMensageriaWS whose data are
					// ConfirmacaoSegundaViaTO and whose critiques are CriticaMensageriaTO.
					JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, ConfirmacaoSegundaViaTO.class, CriticaMensageriaTO.class);
					String url = customizacaoCliente.getUrlBaseSegundaVia() + "solicitacao/incluir";
					retornoWS = mapper.readValue(new RequestHelper(getActivity()).post(TAG, url, parametros), javaType);

					RequestHelper.fakeDelay(inicio);
					return true;
				} catch (Exception e) {
					LogHelper.log(e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				// This check also guards the direct replay from onCreateView, which does not pass
				// through AsyncTask.
				if (isCancelled())
					return;
				resultado = ok;
				// With no reply, the user is offered a retry, which calls refresh and sends again.
				// A reply with status false shows the service's critiques instead, and any other
				// reply shows the result area.
				if (!ok) {
					AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							refresh();
						}
					});
				} else if (!retornoWS.getStatus()) {
					AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
				} else {
					progress.setVisibility(View.GONE);
					contentView.setVisibility(View.VISIBLE);
					// Only the first confirmation is used. An empty data list still shows the
					// result area, with the layout's own texts.
					if (retornoWS.getData() != null && !retornoWS.getData().isEmpty()) {
						ConfirmacaoSegundaViaTO confirmacao = retornoWS.getData().get(0);
						protocolo.setText("#" + confirmacao.getProtocolo());
						// The confirmation's own date comes first and the reply's dtRetorno is the
						// fallback. With neither, the date text is left unchanged.
						Date dataPedido = confirmacao.getData() != null ? confirmacao.getData() : retornoWS.getDtRetorno();
						if (dataPedido != null)
							data.setText(getString(R.string.data_solicitacao__, DataHelper.format(dataPedido)));
					}
				}
			}
		}
	}
}
