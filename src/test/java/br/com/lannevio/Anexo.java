package br.com.lannevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import br.com.lannevio.selecionaarquivo.SendActivity;

import com.amazonaws.regions.RegionUtils;
import com.bradebex.mobile.R;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A file the user attaches in a form: its attachments screen (selecionaarquivo.SendActivity), the
 * file picked in the system's chooser, uploaded by the app to the object store's stand-in
 * (webservices.Arquivos), back in the form after "Concluir".
 */
public final class Anexo {

	private Anexo() {
	}

	/**
	 * The AWS SDK's settings that point it at the stand-in (stubs/webservices/aws-regions.xml), read
	 * again; the surefire argLine may already set them.
	 */
	public static void configuraAws() {
		System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", "stubs/webservices/aws-regions.xml");
		System.setProperty("com.amazonaws.services.s3.disableGetObjectMD5Validation", "true");
		RegionUtils.init();
	}

	/** The attachments screen the form opened for a result. */
	public static Activity tela(Activity formulario) throws Exception {
		Activity tela = PeloDashboard.pedida(formulario);
		assertEquals(SendActivity.class, tela.getClass());
		return tela;
	}

	/** Taps "add", picks a new file with this name and text in the chooser; the upload starts. */
	public static void escolhe(Activity tela, String nome, String conteudo) throws Exception {
		File arquivo = new File(tela.getExternalFilesDir(null), nome);
		Files.write(arquivo.toPath(), conteudo.getBytes(StandardCharsets.UTF_8));
		escolhe(tela, Uri.fromFile(arquivo));
	}

	/** Taps "add" and picks this Uri in the chooser. */
	public static void escolhe(Activity tela, Uri uri) throws Exception {
		tela.findViewById(R.id.button_adicionar).performClick();
		ShadowActivity.IntentForResult seletor = shadowOf(tela).getNextStartedActivityForResult();
		assertNotNull("no chooser", seletor);
		assertEquals(Intent.ACTION_CHOOSER, seletor.intent.getAction());
		shadowOf(tela).receiveResult(seletor.intent, Activity.RESULT_OK, new Intent().setData(uri));
		StartApp.aguarda(() -> false, 100);
	}

	/** Taps "Concluir" and hands the chosen files back to the form. */
	public static void conclui(Activity formulario, Activity tela) throws Exception {
		tela.findViewById(R.id.button_concluir).performClick();
		PeloDashboard.devolve(formulario, tela);
	}
}
