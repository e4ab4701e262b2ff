/*
 * Hosts the carteirinha screens and picks the first fragment from the stored contracts and
 * layouts. With no contract it opens CarteirinhaListFrag, with one contract a list whose layout is
 * preselected only when exactly one exists, and with several ContratoListFrag. Child fragments
 * report choices through onSelectContrato and onSelectLayout, which add new fragments on top in
 * R.id.layoutFrag. onBackPressed uses the fragment tags to step from a list back to the layout
 * picker before finishing. The screen is kept on while the activity is shown, and
 * jaApresentouMensagem lets the invalid-image warning appear once per activity instance.
 */
package br.com.lannevio.carteirinha;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.contrato.ContratoListFrag;
import br.com.lannevio.contrato.OnContratoSelectedListener;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.contrato.selecionado.ContratoSelecionadoTO;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.dao.ContratoDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.po.CarteirinhaLayoutPO;
import br.com.lannevio.persistencia.po.ContratoPO;
import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CarteirinhaActivity extends ContainerFragActivity implements CarteirinhaFrag.ImagemInvalidaInterface, OnLayoutSelectedListener, OnContratoSelectedListener {
    /**
     * Starts false; the first jaApresentouMensagem call flips it for good.
     */
    private boolean primeiraMensagemImagemInvalida = false;

    /**
     * Returns false exactly once, on the first call, and true afterwards; for example, three calls
     * give false, true, true. The false answer is the cue to show the message.
     */
    @Override
    public boolean jaApresentouMensagem() {
        if (!primeiraMensagemImagemInvalida) {
            primeiraMensagemImagemInvalida = true;

            return false;
        }

        return true;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The crash key and screen tracking run before super.onCreate, so they are recorded before
		// any of the superclass setup runs.
		FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
		firebaseCrashlytics.setCustomKey("screen", "carteirinha");

		AnalyticsHelper analyticsHelper = new AnalyticsHelper(getContext());
		analyticsHelper.trackScreen(R.string.carteirinhas);

		super.onCreate(savedInstanceState);
		// Keeps the display awake while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public FragmentExtended getFragment() {
		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
		ContratoDAO contratoDAO = new ContratoDAO(this);
		List<ContratoPO> contratoPOs;
		// When contract selection is enabled and a contract is selected, only that contract is
		// considered, rebuilt from its saved code and description. getSelecionado is read twice,
		// once for the check and once for use.
		if (customizacaoCliente.getUtilizacaSelecaoContratos() && ContratoPrefs.getSelecionado(this) != null) {
			// Se tem contrato selecionado:
			ContratoSelecionadoTO selecionadoTO = ContratoPrefs.getSelecionado(this);
			ContratoTO contratoTO = new ContratoTO();
			contratoTO.setCdContrato(selecionadoTO.getCdContrato());
			contratoTO.setDescricao(selecionadoTO.getDescricao());
			contratoPOs = new ArrayList<>();
			contratoPOs.add(new ContratoPO(contratoTO));
		} else {
			// Se não tem contrato selecionado:
			contratoPOs = contratoDAO.findAll();
		}
		
		// With no contract, the choice rests on the stored layouts and on the login JSON of the
		// logged-in family group.
		if (contratoPOs.isEmpty()) {
			List<CarteirinhaLayoutPO> carteirinhaLayoutPOs = new CarteirinhaLayoutDAO(this).findAll();
			GrupoFamiliaTO grupoFamiliaTO = new GrupoFamiliaDAO(this).findLogado();
			try {
				LoginTO loginTO = ProcessoConfiguracao.mapper.readValue(grupoFamiliaTO.getJsonRetornoLogin(), LoginTO.class);
				// With no layouts, the fall-through below also yields an argument-less list, so
				// this early return reaches the same result.
				if (StringHelper.isNotBlank(loginTO.getNICKNAME()) && carteirinhaLayoutPOs.isEmpty()) {
					return new CarteirinhaListFrag();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}

			CarteirinhaListFrag carteirinhaListFrag = new CarteirinhaListFrag();

			// Only exactly one layout is preselected; for example, two layouts leave the list
			// without "CarteirinhaTOParam".
			if (carteirinhaLayoutPOs.size() == 1) {
				Bundle bundle = new Bundle();
				CarteirinhaLayoutTO carteirinhaLayoutTO = carteirinhaLayoutPOs.get(0).getCarteirinhaLayoutTO();
				bundle.putSerializable("CarteirinhaTOParam", carteirinhaLayoutTO);
				carteirinhaListFrag.setArguments(bundle);
			}

			return carteirinhaListFrag;
		}

		// A size above 1 skips this block and reaches the contract picker at the end.
		if (contratoPOs.size() == 1) {
			ContratoTO contratoTO = contratoPOs.get(0).getContratoTO();
			CarteirinhaLayoutDAO carteirinhaLayoutDAO = new CarteirinhaLayoutDAO(this);
			List<CarteirinhaLayoutPO> listaLayout = carteirinhaLayoutDAO.findByContrato(contratoTO.getCdContrato());
			// Several or no layouts for the only contract open the list without preselection; with
			// exactly one it is passed together with the contract.
			if (listaLayout.size() != 1) {
				return new CarteirinhaListFrag();
			}
			CarteirinhaLayoutTO carteirinhaLayoutTO = listaLayout.get(0).getCarteirinhaLayoutTO();

			Bundle bundle = new Bundle();
			// These are the same bundle keys used by onSelectLayout and onSelectContrato.
			bundle.putSerializable("contratoTOParam", contratoTO);
			bundle.putSerializable("CarteirinhaTOParam", carteirinhaLayoutTO);
			CarteirinhaListFrag carteirinhaListFrag = new CarteirinhaListFrag();
			carteirinhaListFrag.setArguments(bundle);

			return carteirinhaListFrag;
		}

		return new ContratoListFrag();
	}

	@Override
	public String getActivityTitle() {
		return null;
	}

	@Override
	public void onSelectLayout(CarteirinhaLayoutTO carteirinhaLayoutTO, ContratoTO contratoTO) {
		// The list is added over the current fragment, not swapped in. Its "CarteirinhaListFrag"
		// tag is stored in the inherited tag field and is what onBackPressed looks up to remove
		// it.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		CarteirinhaListFrag carteirinhaListFrag = new CarteirinhaListFrag();
		Bundle bundle = new Bundle();
		bundle.putSerializable("CarteirinhaTOParam", carteirinhaLayoutTO);
        bundle.putSerializable("contratoTOParam", contratoTO);
		carteirinhaListFrag.setArguments(bundle);
		tag = "CarteirinhaListFrag";
		transaction.add(R.id.layoutFrag, carteirinhaListFrag, tag);
		transaction.commit();
	}

    @Override
    public void onSelectContrato(ContratoTO contratoTO) {
        Fragment listFrag;
        Bundle bundle = new Bundle();
        bundle.putSerializable("contratoTOParam", contratoTO);

        CarteirinhaLayoutDAO carteirinhaLayoutDAO = new CarteirinhaLayoutDAO(this);
        List<CarteirinhaLayoutPO> listaLayout = carteirinhaLayoutDAO.findByContrato(contratoTO.getCdContrato());

        // Same rule as getFragment: more than one layout leads to a layout picker, otherwise the
        // single layout, if any, is passed to the list.
        if (listaLayout.size() > 1) {
            // The picker receives only the contract; for example, three layouts lead to a picker
            // with just "contratoTOParam".
            listFrag = new CarteirinhaLayoutListFrag();
        } else {
            if (!listaLayout.isEmpty()) {
                CarteirinhaLayoutTO carteirinhaLayout = listaLayout.get(0).getCarteirinhaLayoutTO();
                bundle.putSerializable("CarteirinhaTOParam", carteirinhaLayout);
            }
            listFrag = new CarteirinhaListFrag();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both branches share the same bundle, so the arguments are attached only after the
        // fragment type is chosen.
        listFrag.setArguments(bundle);
        // The layout picker is tagged so onBackPressed can find it by "CarteirinhaLayoutListFrag".
        transaction.add(R.id.layoutFrag, listFrag, listFrag instanceof CarteirinhaLayoutListFrag ? "CarteirinhaLayoutListFrag" : null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back stays inside the screen only when the layout picker exists and a list is visible
        // over it. In that case the list is removed and the picker shown again, and in every other
        // case the activity finishes.
        Fragment carteirinhaLayoutListFrag = getSupportFragmentManager().findFragmentByTag("CarteirinhaLayoutListFrag");
        Fragment carteirinhaListFrag = getSupportFragmentManager().findFragmentByTag("CarteirinhaListFrag");


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (carteirinhaLayoutListFrag != null) {
            // Portrait orientation and the action bar are restored whenever the picker exists,
            // even when the activity finishes right after.
            if (getSupportActionBar() != null) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getSupportActionBar().show();
            }
            // Flow example: contract, then picker, then layout, then list. The first back removes
            // the list; the second finds no list and finishes.
            if (carteirinhaListFrag != null && carteirinhaListFrag.isVisible()) {
                transaction.remove(carteirinhaListFrag);
                transaction.show(carteirinhaLayoutListFrag).commit();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
