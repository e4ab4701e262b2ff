/*
 * Edits or creates a prescription record made of a description and a photo file path. The host
 * activity passes its intent extras to the fragment as arguments. The fragment starts from an
 * existing prescription, or from a new one whose description is taken from a given medicine. Saved
 * instance state then overrides both, so edits and the pending photo file survive a recreation.
 * Taking a photo first asks for the camera permission, and the camera then writes into an app file
 * whose path is stored on success. Saving validates the fields, links the medicine (storing it
 * first if it has no id), writes the record, broadcasts an update and closes.
 */
package br.com.lannevio.prescricao;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.dao.MedicamentoDAO;
import br.com.lannevio.persistencia.dao.PrescricaoDAO;
import br.com.lannevio.persistencia.po.MedicamentoPO;
import br.com.lannevio.persistencia.po.PrescricaoPO;
import br.com.lannevio.to.MedicamentoTO;
import br.com.lannevio.to.PrescricaoTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

import com.bradebex.mobile.R;

import java.io.File;
import java.util.Date;

/**
 * Inclui ou edita uma prescricao: descricao e foto da receita. Recebe "prescricaoTOParam" para
 * editar, ou "medicamentoTOParam" para criar uma ligada ao medicamento.
 */
public class EditPrescricaoActivity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		return new CustomizacaoCliente(this).getTituloFuncionalidade(FuncionalidadeTP.PRESCRICOES);
	}

	@Override
	public Fragment getFragment() {
		Fragment frag = new Fragmento();
		// The fragment reads PrescricaoTO.PARAM and "medicamentoTOParam" from these copied extras.
		frag.setArguments(getIntent().getExtras());
		return frag;
	}

	public static class Fragmento extends FragmentExtended {

		private static final int REQUEST_FOTO = 301;
		private static final int REQUEST_PERMISSAO_CAMERA = 302;

		/**
		 * The record being edited. Its pathImagem is the only place the photo path is kept once
		 * the camera returns.
		 */
		private PrescricaoTO prescricaoTO;
		private MedicamentoTO medicamentoTO;
		/**
		 * This is not kept in saved state; it is derived again from the same arguments on every
		 * onCreateView.
		 */
		private boolean isNew = false;
		private EditText campoDescricao;
		private ImageView imageView;
		/**
		 * The file handed to the camera for the current shot. Its path is saved in the instance
		 * state so onActivityResult can still use it after the fragment is rebuilt.
		 */
		private File arquivoFoto;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.ly_edit_prescricao, container, false);
			campoDescricao = (EditText) view.findViewById(R.id.edittext);
			imageView = (ImageView) view.findViewById(R.id.imageview);
			Button botaoExcluir = (Button) view.findViewById(R.id.button_excluir);

			Bundle args = getArguments();
			// Without a prescription argument this is a new record: a blank one is made, and
			// delete is hidden because there is nothing stored to remove.
			if (args != null && args.getParcelable(PrescricaoTO.PARAM) != null) {
				prescricaoTO = args.getParcelable(PrescricaoTO.PARAM);
			} else {
				prescricaoTO = new PrescricaoTO();
				isNew = true;
				botaoExcluir.setVisibility(View.GONE);
			}
			if (args != null && args.getSerializable("medicamentoTOParam") != null) {
				medicamentoTO = (MedicamentoTO) args.getSerializable("medicamentoTOParam");
				// Only a new record takes the medicine's name as its description; an existing one
				// keeps its own text.
				if (isNew) {
					prescricaoTO.setDescricao(medicamentoTO.getMedicamento());
				}
			}

			// Saved state is read after the arguments, so the copy taken in onSaveInstanceState,
			// with any typed description, wins over the original argument.
			if (savedInstanceState != null) {
				PrescricaoTO prescricaoSalva = savedInstanceState.getParcelable(PrescricaoTO.PARAM);
				if (prescricaoSalva != null) {
					prescricaoTO = prescricaoSalva;
				}
				String caminhoFoto = savedInstanceState.getString("arquivoFoto");
				if (caminhoFoto != null) {
					arquivoFoto = new File(caminhoFoto);
				}
			}

			campoDescricao.setText(prescricaoTO.getDescricao());
			mostraFoto();

			View.OnClickListener fotoListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tirarFoto();
				}
			};
			view.findViewById(R.id.button_foto).setOnClickListener(fotoListener);
			imageView.setOnClickListener(fotoListener);

			botaoExcluir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertAndroid.showYesNoDialogPadrao(getContext(), getString(R.string.confirma_excluir_prescricao),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The delete removes the stored record, then its photo file,
									// then tells other screens listening for the prescriptions
									// update to refresh, and closes the screen.
									new PrescricaoDAO(getContext()).remove(new PrescricaoPO(prescricaoTO));
									if (prescricaoTO.getPathImagem() != null) {
										new File(prescricaoTO.getPathImagem()).delete();
									}
									LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdatePrescricoes()));
									getActivity().finish();
								}
							}, null);
				}
			});

			setHasOptionsMenu(true);
			return view;
		}

		private void mostraFoto() {
			if (prescricaoTO.getPathImagem() != null) {
				// Drawable.createFromPath returns null for a file it cannot decode, which leaves
				// the image view empty.
				imageView.setImageDrawable(Drawable.createFromPath(prescricaoTO.getPathImagem()));
			}
		}

		/**
		 * A camera grava a foto num arquivo do app, entregue a ela pelo FileProvider.
		 */
		private void tirarFoto() {
			// Without the permission, this only requests it; onRequestPermissionsResult calls this
			// method again once it is granted.
			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSAO_CAMERA);
				return;
			}
			// Each shot gets a new name from the current millis, "prescricao.<millis>.jpg", in the
			// app's external files directory.
			arquivoFoto = new File(getActivity().getExternalFilesDir(null), "prescricao." + new Date().getTime() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(getContext(), arquivoFoto));
			// The camera app writes through the content URI, so it needs write permission on it.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			try {
				startActivityForResult(intent, REQUEST_FOTO);
			} catch (ActivityNotFoundException e) {
				LogHelper.log(e);
				toastResource(getContext(), R.string.camera_indisponivel);
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			// A denial, or an empty result from a cancelled request, does nothing, so the user has
			// to tap the photo again.
			if (requestCode == REQUEST_PERMISSAO_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				tirarFoto();
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// If the camera is cancelled or fails, the previous path is kept, and so is the photo
			// shown.
			if (requestCode == REQUEST_FOTO && resultCode == Activity.RESULT_OK && arquivoFoto != null) {
				prescricaoTO.setPathImagem(arquivoFoto.getAbsolutePath());
				mostraFoto();
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			if (prescricaoTO != null) {
				if (campoDescricao != null) {
					// The field's current text is copied into the record before it is parceled, so
					// typed text survives a recreation.
					prescricaoTO.setDescricao(campoDescricao.getText().toString());
				}
				outState.putParcelable(PrescricaoTO.PARAM, prescricaoTO);
			}
			if (arquivoFoto != null) {
				outState.putString("arquivoFoto", arquivoFoto.getAbsolutePath());
			}
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.menu_salvar, menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			if (item.getItemId() == R.id.menu_salvar) {
				save();
				return true;
			}
			return super.onOptionsItemSelected(item);
		}

		private void save() {
			// Both checks must pass before anything is written. A blank description (after trim)
			// or a missing photo only shows a toast.
			if (campoDescricao.getText().toString().trim().length() == 0) {
				toastResource(getContext(), R.string.favor_preencher_descricao);
				return;
			}
			if (prescricaoTO.getPathImagem() == null) {
				toastResource(getContext(), R.string.favor_tirar_foto_prescricao);
				return;
			}
			// The untrimmed text is what gets stored.
			prescricaoTO.setDescricao(campoDescricao.getText().toString());

			// Um medicamento ainda fora da lista entra nela para a prescricao poder apontar para ele.
			if (medicamentoTO != null) {
				if (medicamentoTO.getIdMedicamento() == null) {
					// The medicine is stored first so the prescription can point at its id.
					// Example: if create returns 42L, both the medicine and the prescription get
					// 42, and the favourites list is told to refresh.
					Long id = new MedicamentoDAO(getContext()).create(new MedicamentoPO(medicamentoTO));
					medicamentoTO.setIdMedicamento(id.intValue());
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdateMedicamentoFavorito()));
				}
				prescricaoTO.setIdMedicamento(medicamentoTO.getIdMedicamento());
			}

			PrescricaoDAO prescricaoDAO = new PrescricaoDAO(getContext());
			if (isNew) {
				// The creation time in millis is set only on creation; updates keep the stored
				// one.
				prescricaoTO.setHora(System.currentTimeMillis());
				prescricaoDAO.create(new PrescricaoPO(prescricaoTO));
			} else {
				prescricaoDAO.update(new PrescricaoPO(prescricaoTO));
			}

			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdatePrescricoes()));
			getActivity().finish();
		}
	}
}
