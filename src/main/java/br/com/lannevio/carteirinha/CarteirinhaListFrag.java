/*
 * Shows the family members' virtual cards in a landscape ViewPager, one page per active member,
 * and can show a token area below them. onCreateView reads the optional layout and contract from
 * the arguments, colors the background, then loads, filters and orders the members. It also wires
 * the pager, the dots indicator and the close, flip and QR buttons. Flip and QR only broadcast the
 * current page index locally, and receivers elsewhere do the work. exibeToken runs once for the
 * first page and again on each page change, and the TokenCarteirinha it creates is kept in a field
 * that each geraToken call replaces.
 */
package br.com.lannevio.carteirinha;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.instacart.library.truetime.TrueTime;
import com.bradebex.mobile.R;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

public class CarteirinhaListFrag extends FragmentExtended {

	public final static String TAG = "CarteirinhaListFrag";

	private ViewPager mPager;

	private CarteirinhaAdapter adapter;

	private ImageButton botaoFechar;

	private ImageButton botaoVirar;

	private ImageButton botaoQRCode;

	private SpringDotsIndicator mIndicator;

	private Timer timer;

	private TokenCarteirinha tokenCarteirinha;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The close button undoes this landscape setting only when the layout list fragment is
		// still there to return to and an action bar exists.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		ActionBar actionBar = ((ActivityExtended)getActivity()).getSupportActionBar();
		if(actionBar!=null){		
			actionBar.hide();
		}

		final CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
		ContratoTO contratoTO =  null;

		View view = inflater.inflate(R.layout.ly_carteirinha, null);

		mPager = (ViewPager) view.findViewById(R.id.pager);

		View layoutContent = view.findViewById(R.id.layout_content);

		// Both arguments are optional. Without a layout, the client's default card background is
		// used; without a contract, every active member is loaded.
		CarteirinhaLayoutTO carteirinhaTO = null;
		if(getArguments()!= null){
			if(getArguments().containsKey("CarteirinhaTOParam")){
				carteirinhaTO = (CarteirinhaLayoutTO) getArguments().getSerializable("CarteirinhaTOParam");	
			}

			if(getArguments().containsKey("contratoTOParam")){
				contratoTO = (ContratoTO) getArguments().getSerializable("contratoTOParam");
			}
		}

		if(carteirinhaTO!=null){
			// Black is the fallback when the layout has no color or parseColor rejects it. For
			// example, "#1A2B3C" parses, but "azul" throws and leaves the background black.
			Integer cor = Color.BLACK;
			if(carteirinhaTO.getCorBackground()!=null){
				try {
					cor = Color.parseColor(carteirinhaTO.getCorBackground());	
				} catch (Exception e) {
					LogHelper.log(e);
				}                                
			}
			layoutContent.setBackgroundColor(cor);
		}else{
			layoutContent.setBackgroundColor(customizacaoCliente.getBackgroundColorCarteirinha());
		}


		UsuarioDAO usuarioDAO = new UsuarioDAO(getContext());
		UsuarioTO usuarioTO = usuarioDAO.findUsuario();

		GrupoFamiliaDAO dao = new GrupoFamiliaDAO(getContext());

		List<GrupoFamiliaTO> familiaTO;

		if(contratoTO == null)
			familiaTO = dao.findAtivo();
		else{
			familiaTO = dao.findAtivoByContrato(contratoTO.getCdContrato());	
		}


		List<GrupoFamiliaTO> listaTOAux = new ArrayList<>();
		List<GrupoFamiliaTO> listaTOAuxLogados = new ArrayList<>();
		List<GrupoFamiliaTO> listaTOAuxTitulares = new ArrayList<>();

		for(GrupoFamiliaTO to : familiaTO){
			// Members with a disabled card are dropped. The logged-in member is recognized by its
			// flag or by a registration number equal to the stored user's, compared ignoring case.
			// The remaining members go to holders, or to the others list when the holder flag is
			// null or false.
			if(!to.isCartaoDesabilitado()) {
				if(!to.getFgLogado() && (to.getMatricula() == null || !to.getMatricula().equalsIgnoreCase(usuarioTO.getMatricula()))){
					if(to.getTitular() != null && to.getTitular()){
						listaTOAuxTitulares.add(to);
					}else {
						listaTOAux.add(to);
					}
				}else{
					listaTOAuxLogados.add(to);
				}
			}

		}



		//Ordena por NOme
		Collections.sort(listaTOAux, new Comparator<GrupoFamiliaTO>() {


			@Override
			public int compare(GrupoFamiliaTO o1, GrupoFamiliaTO o2) {
				return o1.getNome().compareTo(o2.getNome());
			}
		});

		// Final order: logged-in members first, then holders in query order, then the others
		// sorted by name. A logged-in non-holder therefore still comes first.
		List<GrupoFamiliaTO> listaTOOrdenada = new ArrayList<>();
		listaTOOrdenada.addAll(listaTOAuxLogados);
		listaTOOrdenada.addAll(listaTOAuxTitulares);
		listaTOOrdenada.addAll(listaTOAux);

		// With no card to show, a dialog that finishes the activity is opened, and a blank View is
		// returned instead of the card layout.
		if(listaTOOrdenada.isEmpty()){
			AlertAndroid.showConfirmDialogAndFinish(getActivity(), getString(R.string.falha_buscar_dados_beneficiario));
			return new View(getActivity());
		}


		final List<GrupoFamiliaTO> listaOrdenada = listaTOOrdenada;

		adapter = new CarteirinhaAdapter(getContext(),listaOrdenada, getActivity().getSupportFragmentManager(), carteirinhaTO, view);

		mPager.setAdapter(adapter);


		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				
				// The token is rebuilt for the newly selected member only when tokens are enabled
				// for the client.
				if(customizacaoCliente.getAtivaTokenCartaoVirtual()){
					exibeToken(view, customizacaoCliente, listaOrdenada, pos,true);	
				}
				
			}


			@Override
			public void onPageScrolled(int arg0, float arg1, int pos) {

			}

			@Override
			public void onPageScrollStateChanged(int pos) {

			}
		});


		mIndicator = (SpringDotsIndicator) view.findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);



		botaoFechar = (ImageButton)view.findViewById(R.id.botao_fechar);		
		botaoFechar.setOnClickListener(v -> {

			if (getActivity() != null) {

				// Fragments are looked up by their TAG strings. This fragment is removed and the
				// layout list is shown again if the manager still holds it; otherwise the activity
				// finishes.
				Fragment fragUltimoExtrato = getActivity().getSupportFragmentManager().findFragmentByTag(CarteirinhaLayoutListFrag.TAG);
				Fragment fragUltimoExtratoDetalhe = getActivity().getSupportFragmentManager().findFragmentByTag(TAG);

				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

				if(fragUltimoExtratoDetalhe!=null){
					ft.remove(fragUltimoExtratoDetalhe);
				}

				if(fragUltimoExtrato!=null){
					if(actionBar!=null){		
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						actionBar.show();
					}

					ft.show(fragUltimoExtrato).commit();
				}else{
					getActivity().finish();
				}
			}

		});




		botaoVirar = (ImageButton)view.findViewById(R.id.botao_virar);
		botaoVirar.setOnClickListener(v -> {

			Intent intent = new Intent(Actions.getRotateCarteirinha());
			// The receiver gets the visible page index under "posicaoCarteirinhaPara" so it knows
			// which card to act on.
			intent.putExtra("posicaoCarteirinhaPara", mPager.getCurrentItem());
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

		});



		// The QR button stays hidden unless the client configures a QR code field.
		if(StringHelper.isNotBlank(customizacaoCliente.getCampoQrCode())){
			botaoQRCode = (ImageButton)view.findViewById(R.id.botao_qrcode);
			botaoQRCode.setVisibility(View.VISIBLE);
			botaoQRCode.setOnClickListener(v -> {

				Intent intent = new Intent(Actions.getQRCodeCarteirinha());
				intent.putExtra("posicaoCarteirinhaPara", mPager.getCurrentItem());
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
			});

		}


		// Position 0 with isChangeMember false, because the pager opens on the first member and no
		// token exists yet.
		exibeToken(view, customizacaoCliente, listaOrdenada, 0, false);

		
		return view;
	}

	private void geraToken(View view, List<GrupoFamiliaTO> listaOrdenada, int pos, boolean isChangeMember) {
		Context context = getContext();
		// With isChangeMember true, the existing token object is applied to the new member before
		// it is replaced. This relies on an earlier call having created the field, which the
		// initial call with false does.
		if(isChangeMember){
			//alternou carteirinha, usa o mesmo toke com o novo nome e cpf
			tokenCarteirinha.setTokenAndTime(view, context, listaOrdenada.get(pos), true);
		}
		//gera um novo token
		this.tokenCarteirinha = new TokenCarteirinha(getActivity());
		tokenCarteirinha.setTokenAndTime(view, context, listaOrdenada.get(pos), false);
			
		
		
	}

	private void exibeToken(View view, CustomizacaoCliente customizacaoCliente, List<GrupoFamiliaTO> listaOrdenada, int pos, boolean isChangeMember){

		
		// The disclaimer button is visible only when network time cannot be obtained. If TrueTime
		// is already initialized, the button is hidden at once. Otherwise the initialization
		// attempt decides, and only a failure makes the button visible and clickable.
		ImageButton image = view.findViewById(R.id.imgButton_token_disclaimer);
		//Verifica se o info para disclaimer deve ser carregada
		//Exibe caso não haja internet
		if(!TrueTime.isInitialized()){
			// The time sync runs off the main thread because it needs the network; the button is
			// changed back on the main thread.
			AsyncTask.execute(() -> {
				try {
					TrueTime.build().initialize();
					//Caso obtenha a data da internet, ou, deverá esconder o botão
					image.post(() -> {
						image.setVisibility(View.INVISIBLE);
						image.setImageAlpha(0);
					});
				}catch(Exception e) {
					//Caso o dispositivo esteja offline exibe uma mensagem na tela informando.
					image.post(() -> {
						image.setVisibility(View.VISIBLE);
						image.setImageAlpha(255);
						image.setOnClickListener(v -> {

							exibeDisclaimer(customizacaoCliente);

						});
					});
				}

			});

			Handler handleUI = new Handler();

			Runnable runnable = () -> {};

			handleUI.postDelayed(runnable, 1000);
		} else{

			image.setVisibility(View.INVISIBLE);
			image.setImageAlpha(0);

		}

		// The token area is shown and filled only when the client enables the virtual card token;
		// otherwise GONE removes it from the layout.
		if(customizacaoCliente.getAtivaTokenCartaoVirtual()) {
			view.findViewById(R.id.linear_layout_token_carteirinha).setVisibility(View.VISIBLE);
			geraToken(view, listaOrdenada, pos, isChangeMember);
			} else {
				view.findViewById(R.id.linear_layout_token_carteirinha).setVisibility(View.GONE);
			}
		}




	/**
	 * Shows the client's configured offline token message in the standard confirmation dialog.
	 */
	private void exibeDisclaimer(CustomizacaoCliente customizacaoCliente) {
		AlertAndroid.showConfirmDialogPadrao(this.getContext(),
				customizacaoCliente.getCartaoTokenDisclaimerOffline());
	}

}
