/*
 * Acts as a launcher with no layout of its own. If the package in EPHARMA_PACKAGE is installed, it
 * starts that app, optionally passing the logged-in user's credentials, and closes itself.
 * Otherwise it shows a dialog that can open the package's store page. The credentials come from
 * the stored login response JSON of the logged-in GrupoFamiliaTO, read with field names given by
 * CustomizacaoCliente. Both branches end by calling finish().
 */
package br.com.lannevio.epharma;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

import com.fasterxml.jackson.databind.JsonNode;
import com.bradebex.mobile.R;

import java.io.IOException;

/**
 * Classe do tipo EPharmaActivity
 * 
 */
public class EPharmaActivity extends AppCompatActivity {

	public static final String EPHARMA_PACKAGE = "br.com.lannevio.epharma.guia";
	private static final String TAG = "EPharmaActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
		if (FragmentExtended.isPackageInstalled(EPHARMA_PACKAGE, this)) {
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(EPHARMA_PACKAGE);
			// Credentials are looked up only when the client customisation enables login;
			// otherwise the other app is started with only the app extra.
			if (customizacaoCliente.getUtilizaLoginAsBoolean()) {
				// recupera o usuário
				final GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(this);
				final GrupoFamiliaTO logado = grupoFamiliaDAO.findLogado();
				// With no logged-in record, no user or password extras are added.
				if (logado != null) {
					String login = null;
					String senha = null;
					try {
						JsonNode loginJsonNode = ProcessoConfiguracao.mapper.readTree(logado.getJsonRetornoLogin());
						// A field missing from the JSON leaves login or senha null, and the null
						// value is still put under its key.
						if (loginJsonNode.has(customizacaoCliente.getCampoLoginEPharma())) {
							login = loginJsonNode.get(customizacaoCliente.getCampoLoginEPharma()).asText();
						}
						if (loginJsonNode.has(customizacaoCliente.getCampoSenhaEPharma())) {
							senha = loginJsonNode.get(customizacaoCliente.getCampoSenhaEPharma()).asText();
						}
						LogHelper.log(TAG, String.format("Abrindo epharma com user %s", login));
						launchIntent.putExtra("user", login);
						launchIntent.putExtra("password", senha);
					} catch (IOException e) {
						LogHelper.log(e);
					}

				}
			}
			// The app_name string is read from the com.camerakit R class, not from this app's own
			// R class.
			launchIntent.putExtra("app", getString(com.camerakit.R.string.app_name));
			startActivity(launchIntent);
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.aplicativo_epharma);
			builder.setMessage(R.string.explicacao_download_epharma);
			builder.setPositiveButton(R.string.ir_a_loja, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + EPHARMA_PACKAGE));
					startActivity(it);
					finish();
				}
			});
			// Closing the dialog in any way, including through the cancel button whose listener is
			// null, finishes this activity, so it never stays open behind the dialog.
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			builder.setNegativeButton(R.string.cancelar, null);
			builder.show();
		}
	}

}
