/*
 * Covers the prescriptions list: adding an entry with a description and a photo, opening its
 * image, editing its description, deleting it along with its photo file, and refusing to save
 * without a description or a photo. The helper fotografa acts as the camera app: it reads the
 * output URI from the capture intent, writes a JPEG there and returns RESULT_OK to the editor. The
 * camera permission is granted in the setup before each test.
 */
package br.com.lannevio.prescricao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ListPrescricaoActivityTest {

	@Before
	public void permiteACamera() throws Exception {
		// The camera permission is granted before any screen opens, so the photo button has the
		// permission when it is tapped.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void incluiUmaPrescricaoComFotoEAbreAImagem() throws Exception {
		Activity lista = PeloDashboard.abre(FuncionalidadeTP.PRESCRICOES);
		assertTrue(lista instanceof ListPrescricaoActivity);
		// The list starts with no rows.
		assertEquals(0, ((ListView) lista.findViewById(android.R.id.list)).getCount());

		shadowOf(lista).clickMenuItem(R.id.menu_add);
		Activity edicao = PeloDashboard.proxima(lista);
		((EditText) edicao.findViewById(R.id.edittext)).setText("Receita do cardiologista");
		File foto = fotografa(edicao);
		shadowOf(edicao).clickMenuItem(R.id.menu_salvar);
		// A save with both a description and a photo closes the editor.
		assertTrue(edicao.isFinishing());

		assertTrue(PeloDashboard.mostra(lista, "Receita do cardiologista"));
		PeloDashboard.tocaNaLinha((ListView) lista.findViewById(android.R.id.list), "Receita do cardiologista");
		Activity imagem = PeloDashboard.proxima(lista);
		assertTrue(imagem instanceof ViewPrescricaoActivity);
		assertNotNull(((ImageView) imagem.findViewById(R.id.image)).getDrawable());
		// The photo file written by fotografa still has its content after the save.
		assertTrue(foto.length() > 0);
	}

	@Test
	public void editaEExcluiAPrescricao() throws Exception {
		Activity lista = PeloDashboard.abre(FuncionalidadeTP.PRESCRICOES);
		shadowOf(lista).clickMenuItem(R.id.menu_add);
		Activity edicao = PeloDashboard.proxima(lista);
		((EditText) edicao.findViewById(R.id.edittext)).setText("Receita antiga");
		File foto = fotografa(edicao);
		shadowOf(edicao).clickMenuItem(R.id.menu_salvar);
		assertTrue(PeloDashboard.mostra(lista, "Receita antiga"));
		PeloDashboard.tocaNaLinha((ListView) lista.findViewById(android.R.id.list), "Receita antiga");
		Activity imagem = PeloDashboard.proxima(lista);

		// The image screen's edit menu opens the editor filled with the current description.
		shadowOf(imagem).clickMenuItem(R.id.menu_edit);
		Activity alteracao = PeloDashboard.proxima(imagem);
		EditText descricao = alteracao.findViewById(R.id.edittext);
		assertEquals("Receita antiga", descricao.getText().toString());
		descricao.setText("Receita renovada");
		shadowOf(alteracao).clickMenuItem(R.id.menu_salvar);
		assertTrue(PeloDashboard.mostra(lista, "Receita renovada"));
		// Editing replaces the entry rather than adding one: there is still one row.
		assertEquals(1, ((ListView) lista.findViewById(android.R.id.list)).getCount());

		PeloDashboard.tocaNaLinha((ListView) lista.findViewById(android.R.id.list), "Receita renovada");
		Activity vista = PeloDashboard.proxima(lista);
		shadowOf(vista).clickMenuItem(R.id.menu_edit);
		Activity exclusao = PeloDashboard.proxima(vista);
		// Delete asks for confirmation first; after confirming, the row is gone and so is the
		// photo file.
		exclusao.findViewById(R.id.button_excluir).performClick();
		((AlertDialog) PeloDashboard.alerta()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PeloDashboard.aguarda(() -> false, 200);
		assertEquals(0, ((ListView) lista.findViewById(android.R.id.list)).getCount());
		assertFalse(foto.exists());
	}

	@Test
	public void semDescricaoOuSemFotoNaoSalva() throws Exception {
		Activity lista = PeloDashboard.abre(FuncionalidadeTP.PRESCRICOES);
		shadowOf(lista).clickMenuItem(R.id.menu_add);
		Activity edicao = PeloDashboard.proxima(lista);

		// The description is checked first: with it empty, the toast asks for it.
		shadowOf(edicao).clickMenuItem(R.id.menu_salvar);
		assertEquals(edicao.getString(R.string.favor_preencher_descricao), ShadowToast.getTextOfLatestToast());
		((EditText) edicao.findViewById(R.id.edittext)).setText("Receita sem foto");
		shadowOf(edicao).clickMenuItem(R.id.menu_salvar);
		// A short pause before reading the toast; the second toast asks for the photo.
		PeloDashboard.aguarda(() -> false, 100);
		assertEquals(edicao.getString(R.string.favor_tirar_foto_prescricao), ShadowToast.getTextOfLatestToast());
		// The editor stays open and nothing is added to the list.
		assertFalse(edicao.isFinishing());
		assertEquals(0, ((ListView) lista.findViewById(android.R.id.list)).getCount());
	}

	/** Taps the photo button and answers as the camera app: writes a picture where it was asked to. */
	private static File fotografa(Activity edicao) throws Exception {
		edicao.findViewById(R.id.button_foto).performClick();
		// The editor started the camera for a result; its intent carries the output URI in
		// EXTRA_OUTPUT.
		Intent camera = shadowOf(edicao).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri destino = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture is written to the app's external files directory, named after the URI's last
		// path segment; the later checks pass only if the app reads the photo from that file.
		File foto = new File(edicao.getExternalFilesDir(null), destino.getLastPathSegment());
		try (OutputStream out = new FileOutputStream(foto)) {
			// A 40x60 bitmap saved as JPEG at quality 80 gives a file of nonzero length.
			Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// RESULT_OK comes back with no data intent, since the picture was already written to the
		// output URI.
		shadowOf(edicao).receiveResult(camera, Activity.RESULT_OK, null);
		return foto;
	}
}
