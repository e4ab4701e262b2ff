/*
 * Keeps the attachment list of a form, built from a SendArquivoConfig. The list starts as a copy
 * of the config's initial files; each picked file is handed to UploadHelper, and Concluir returns
 * the list. SendFragment owns the list and the adapter that draws it. It compares the list's size
 * before and after each UploadHelper call to find a newly appended entry, then pairs that entry
 * with the picked file's original name for display. The camera's output Uri is kept in the
 * instance state, so a result that arrives after recreation can still be read.
 */
package br.com.lannevio.selecionaarquivo;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.AlertAndroid;

import com.bradebex.mobile.R;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Selecao de anexos: a lista dos arquivos ja escolhidos, um botao que escolhe um arquivo (ou tira
 * uma foto) e ja o envia ao S3 por UploadHelper, e o botao concluir, que devolve a lista de
 * ArquivoTO em RETORNO_PARAM. Recebe a SendArquivoConfig em SendArquivoConfig.PARAM.
 */
public class SendActivity extends ContainerFragActivity {

	/**
	 * Key of the ArrayList<ArquivoTO> that concluir puts in the result.
	 */
	public static final String RETORNO_PARAM = "br.com.lannevio.sendarquivo.retornoparam";

	@Override
	public String getActivityTitle() {
		// The title falls back to the generic attachments string when the intent carries no
		// config.
		SendArquivoConfig config = getIntent().getParcelableExtra(SendArquivoConfig.PARAM);
		return config != null ? config.getTitle() : getString(R.string.anexos);
	}

	@Override
	public Fragment getFragment() {
		Fragment fragment = new SendFragment();
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

	public static class SendFragment extends FragmentExtended implements UploadHelper.UploadHelperCallback {

		private static final int REQ_ARQUIVO = 1;
		/**
		 * Bundle key under which fotoUri survives recreation while the camera is open.
		 */
		private static final String STATE_FOTO_URI = "fotoUri";

		private SendArquivoConfig config;
		/**
		 * List shared by the adapter, UploadHelper and concluir. Changes made through any of them
		 * show up in the others.
		 */
		private ArrayList<ArquivoTO> arquivos;
		/**
		 * Nome original de cada arquivo escolhido nesta tela; os que vieram da configuracao so tem
		 * o nome enviado.
		 */
		private final Map<ArquivoTO, String> nomes = new IdentityHashMap<>();
		private ArrayAdapter<ArquivoTO> adapter;
		/**
		 * Uri the camera writes to. It is set anew on each pick and stays null without camera
		 * permission, so a result with no data is then ignored.
		 */
		private Uri fotoUri;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (savedInstanceState != null) {
				fotoUri = savedInstanceState.getParcelable(STATE_FOTO_URI);
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putParcelable(STATE_FOTO_URI, fotoUri);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.ly_send_arquivo, container, false);
			config = getArguments().getParcelable(SendArquivoConfig.PARAM);
			// A copy, so adding or removing entries never changes the config's own list.
			arquivos = config.getArquivosIniciais() == null ? new ArrayList<ArquivoTO>() : new ArrayList<>(config.getArquivosIniciais());

			TextView warning = (TextView) view.findViewById(R.id.textview_warning);
			warning.setText(config.getWarningText());
			warning.setTextColor(config.getWarningTextColor());

			ListView listView = (ListView) view.findViewById(android.R.id.list);
			TextView empty = (TextView) view.findViewById(android.R.id.empty);
			empty.setText(config.getEmptyText());
			listView.setEmptyView(empty);
			adapter = new ArrayAdapter<ArquivoTO>(getActivity(), android.R.layout.simple_list_item_1, arquivos) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView item = (TextView) super.getView(position, convertView, parent);
					ArquivoTO arquivo = getItem(position);
					// nomes compares keys by identity, so two ArquivoTO that are equal by equals
					// each keep their own name. Entries from the config show the name they were
					// sent under.
					item.setText(nomes.containsKey(arquivo) ? nomes.get(arquivo) : arquivo.getNomeEnviado());
					return item;
				}
			};
			listView.setAdapter(adapter);
			// Tocar num arquivo pergunta se ele deve sair da lista.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
					AlertAndroid.showYesNoDialog(getActivity(), getString(R.string.confirmacao), getString(R.string.send_arquivo_remover),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The adapter was built on arquivos, so removing through it
									// also removes the entry from the list that concluir returns.
									adapter.remove(adapter.getItem(position));
								}
							}, null);
				}
			});

			Button adicionar = (Button) view.findViewById(R.id.button_adicionar);
			adicionar.setText(config.getButtonAdicionarText());
			adicionar.setTextColor(config.getButtonAdicionarTextColor());
			adicionar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					escolherArquivo();
				}
			});

			Button concluir = (Button) view.findViewById(R.id.button_concluir);
			concluir.setText(config.getButtonConcluirText());
			concluir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					concluir();
				}
			});
			return view;
		}

		/**
		 * Seletor de documentos; com a permissao de camera, a camera aparece como opcao, gravando a
		 * foto no cache pelo FileProvider do app.
		 */
		private void escolherArquivo() {
			// A maximum of zero or less means no limit. For example, with a maximum of 3 and 3
			// files already listed, the limit toast appears and no chooser opens.
			if (config.getMaxFiles() > 0 && arquivos.size() >= config.getMaxFiles()) {
				toastResource(getActivity(), getString(R.string.send_arquivo_limite, config.getMaxFiles()));
				return;
			}
			Intent arquivo = new Intent(Intent.ACTION_GET_CONTENT);
			arquivo.setType("*/*");
			arquivo.addCategory(Intent.CATEGORY_OPENABLE);
			Intent chooser = Intent.createChooser(arquivo, getString(R.string.selecionar_arquivos));

			// Cleared before each pick, so a Uri from an earlier pick is never taken for this one.
			fotoUri = null;
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				// The current time in the name gives each photo its own file in the cache.
				fotoUri = getUriFromFile(getActivity(), new File(getActivity().getCacheDir(), "foto_" + System.currentTimeMillis() + ".jpg"));
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, fotoUri);
				// The camera app needs write access to the provider Uri to store the photo.
				camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				// The camera becomes an extra option shown alongside the document pickers in the
				// chooser.
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
			}
			startActivityForResult(chooser, REQ_ARQUIVO);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Other requests and cancelled picks go to the default handling.
			if (requestCode != REQ_ARQUIVO || resultCode != Activity.RESULT_OK) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			// Sem Uri no retorno, a escolha foi a camera, que gravou em fotoUri.
			Uri uri = data != null && data.getData() != null ? data.getData() : fotoUri;
			// With neither a returned Uri nor a camera Uri, there is nothing to add.
			if (uri == null) {
				return;
			}
			SelectedFile selectedFile = new SelectedFile(uri, getActivity());
			// A larger list after beginUpload means its last entry is this file, so that entry
			// gets the original name. If the list did not grow, no name is recorded.
			int antes = arquivos.size();
			UploadHelper.beginUpload(getActivity(), config, arquivos, selectedFile, this);
			if (arquivos.size() > antes) {
				nomes.put(arquivos.get(arquivos.size() - 1), selectedFile.getOriginalFileName());
			}
			// Redraws the list with the new entry, or with none if the upload did not add one.
			adapter.notifyDataSetChanged();
		}

		private void concluir() {
			// A required list that is empty shows the config's message and keeps the screen open.
			if (config.isObrigatorio() && arquivos.isEmpty()) {
				toastResource(getActivity(), config.getObrigatorioText());
				return;
			}
			Intent retorno = new Intent();
			// The ArrayList goes in as a Serializable extra.
			retorno.putExtra(RETORNO_PARAM, arquivos);
			getActivity().setResult(Activity.RESULT_OK, retorno);
			getActivity().finish();
		}

		@Override
		public void initData(boolean isFinished) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		/**
		 * O arquivo que falhou ja saiu da lista (UploadHelper); basta fechar o aviso.
		 */
		@Override
		public void onErrorData() {
		}

		@Override
		public void onErrorDataNegative() {
		}
	}
}
