package br.com.lannevio.carteirinha;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.util.CustomizacaoCliente;

/**
 * Activity que exibe o QR code da carteirinha
 *
 */
public class QRCodeActivity extends ContainerFragActivity {

	@Override
	public void onCreate(Bundle bundle) {
		// Hosts QRCodeFrag and keeps the screen awake so the code can be scanned.
		super.onCreate(bundle);
		
		//Necessário para evitar o "standby" durante a leitura do QR code
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public String getActivityTitle() {

		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
		// The title is the client's configured name for the card feature.
		return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.CARTERINHA);

	}

	@Override
	public Fragment getFragment() {

		// The activity's intent extras become the fragment arguments, so they must include
		// QRCodeFrag.PARAM.
		Bundle params = getIntent().getExtras();
		Fragment frag = new QRCodeFrag();
		frag.setArguments(params);
		return frag;
	}

}
