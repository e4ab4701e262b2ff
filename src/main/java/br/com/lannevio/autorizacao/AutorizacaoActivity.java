/*
 * Shows the authorizations screen and picks its fragment by the operator code from the client
 * customization. Unknown or unlisted operators get the generic online fragment. Three operators
 * get their own fragment, loaded by class name at run time. The launching intent's extras go to
 * whichever fragment is chosen.
 */
package br.com.lannevio.autorizacao;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

import java.io.Serializable;

public class AutorizacaoActivity extends ContainerFragActivity implements Serializable {
	private static final String TAG = "HubAutorizacao";

	private String idOperadora;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the code is already in place for any callback the
		// container makes while it is being created.
		idOperadora = new CustomizacaoCliente(this).getIdOperadora();
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getActivityTitle() {
		return new CustomizacaoCliente(this).getTituloFuncionalidade(FuncionalidadeTP.AUTORIZACOES);
	}

	@Override
	public Fragment getFragment() {
		OperadoraTP operadora = OperadoraTP.parseByCodigo(idOperadora);

		Fragment fragment = null;

		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
			bundle = new Bundle();

		// A code that parses to no operator falls back to the generic fragment, the same as the
		// default case.
		if (operadora == null) {
			fragment = new AutorizacaoOnlineFrag();
		} else {
			switch (operadora) {
			case UNIMED_NERS:
				// Reflection needs the named class on the classpath with a public no-argument
				// constructor. Any failure is logged and rethrown, so the screen fails instead of
				// falling back to the generic fragment.
				try {
					Class<? extends Fragment> frgClazz = (Class<? extends Fragment>) Class
							.forName("br.com.lannevio.unimed.ners.autorizacao.AutorizacaoFragment");
					fragment = frgClazz.newInstance();
				} catch (Exception e) {
					LogHelper.log(e);
					throw new RuntimeException("Classe não encontrada");
				}
				break;
			case SAO_BERNARDO:
				try {
					Class<? extends Fragment> frgClazz = (Class<? extends Fragment>) Class
							.forName("br.com.lannevio.saobernardo.autorizacao.AutorizacaoFragment");
					fragment = frgClazz.newInstance();
				} catch (Exception e) {
					LogHelper.log(e);
					throw new RuntimeException("Classe não encontrada");
				}
				break;
			case CASSI: {
				try {
					Class<? extends Fragment> frgClazz;
					frgClazz = (Class<? extends Fragment>) Class
							.forName("br.com.lannevio.cassi.autorizacao.listagem.AutorizacaoFragment");
					fragment = frgClazz.newInstance();
				} catch (Exception e) {
					LogHelper.log(e);
					throw new RuntimeException("Classe não encontrada");
				}

				break;
			}
			default:
				fragment = new AutorizacaoOnlineFrag();
				break;
			}
		}
		// The extras, or an empty bundle when there are none, become the fragment's arguments.
		fragment.setArguments(bundle);
		return fragment;
	}
}
