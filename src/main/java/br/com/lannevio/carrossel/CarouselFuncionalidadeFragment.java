/*
 * Builds one carousel page from the CarrosselTO passed in its arguments. Placeholder entries show
 * a bundled drawable, and remote entries load an image with memory and file caching. When the
 * entry carries a feature id, the whole page becomes clickable. A click shows a block dialog when
 * the client configuration blocks features, except for REDE_CREDENCIADA. Otherwise it opens the
 * feature, and a SemPermissaoException during opening turns into an access-denied dialog.
 */
package br.com.lannevio.carrossel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OpenFuncionalidade;
import br.com.lannevio.common.SemPermissaoException;
import br.com.lannevio.to.CarrosselTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CodeKt;
import br.com.lannevio.util.CustomizacaoCliente;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.bradebex.mobile.R;

import java.util.HashMap;
import java.util.Map;

public class CarouselFuncionalidadeFragment extends FragmentExtended {
	private CarrosselTO carrosselTO;
	private CustomizacaoCliente customizacaoCliente;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The argument must be present under "carrosselTOParam", as
		// CarrouselFuncionalidadeAdapter.getItem sets it; otherwise this line fails.
		carrosselTO = (CarrosselTO) getArguments().getSerializable("carrosselTOParam");
        customizacaoCliente = new CustomizacaoCliente(getActivity());

		// Inflating with a null parent means the root's layout_* attributes are not applied from
		// the container.
		View view = inflater.inflate(R.layout.ly_item_carousel, null);
		ImageOptions options = new ImageOptions();
		options.memCache = true;
		options.fileCache = true;

		AQuery aQuery = new AQuery(view);
		// Placeholder entries carry a drawable id rather than a file name, so there is no download
		// and the progress view is hidden at once.
		if (carrosselTO.getFake()) {
			aQuery.id(R.id.image).image(carrosselTO.getResBanner());
			aQuery.id(R.id.progress).gone();
		} else {
			// The URL is the base file URL plus "carrossel/" plus the image name; for example, a
			// base ending in "/" and image "b1.png" give base + "carrossel/b1.png".
			aQuery.id(R.id.image).progress(R.id.progress).image(customizacaoCliente.getUrlBaseArquivo() + "carrossel/" + carrosselTO.getImagem(), options);
		}

		if (carrosselTO.getIdFuncionalidade() != null) {
			// The id is kept as a string and must hold a decimal number for parseInt.
			final FuncionalidadeTP funcionalidadeTP = FuncionalidadeTP.parse(Integer.parseInt(carrosselTO.getIdFuncionalidade()));
			Map<String, String> params = new HashMap<>();
			if (carrosselTO.getIdRegistro() != null) {
				params.put("idRegistroParam", carrosselTO.getIdRegistro());
			}
			// Built once with the view, so every click reuses the same feature and parameter map.
			final OpenFuncionalidade openFuncionalidade = new OpenFuncionalidade(funcionalidadeTP, params);

			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
                    // The block flag is checked on every click, and REDE_CREDENCIADA stays
                    // reachable even while blocked.
                    if (customizacaoCliente.getBloqueiaFuncionalidadeAsBoolean() && funcionalidadeTP != FuncionalidadeTP.REDE_CREDENCIADA) {
                        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(getString(com.camerakit.R.string.app_name), null, customizacaoCliente.getMensagemBloqueioFuncionalidade());
                        // commitAllowingStateLoss lets the dialog be added after state was saved,
                        // at the risk of the transaction being lost on restore.
                        getFragmentManager().beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                    } else {
                        try {
                            openFuncionalidade.abre(getActivity());
                        } catch (SemPermissaoException e) {
							String label = "";
							if (funcionalidadeTP != null) {
								label = customizacaoCliente.getLabelDashboard(funcionalidadeTP);
							}
							String acessoNegado = getString(R.string.acesso_negado);
							// The generic access-denied text is replaced by a per-feature message
							// only when CodeKt says so, and that message receives the label, which
							// is empty when the feature is null.
							if (CodeKt.isToUseCustomMessageMenu(getContext(), funcionalidadeTP)) {
								acessoNegado = CodeKt.customMessageMenu(getContext(), label);
							}
							AlertAndroid.showCriticaDialog(getContext(), acessoNegado);
                        }
                    }
				}
			});
		}

		return view;
	}
}
