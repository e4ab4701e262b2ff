/*
 * Hosts the password-change screen and picks its fragment from the configured operator code.
 * getActivityTitle creates the CustomizacaoCliente that getFragment reads, so getFragment needs
 * the title call to have run first. Four operators get fragment classes loaded by name; every
 * other code, including one that does not resolve, gets the nested Frag, which hands its view and
 * teardown to a RecuperaSenhaOperadora picked by the same code. The Intent extras become the
 * fragment's arguments.
 */
package br.com.lannevio.login.trocarsenha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.login.LoginParsedTO;
import br.com.lannevio.login.recuperarsenha.RecuperaSenhaOperadora;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class TrocarSenhaActivity extends ContainerFragActivity {

	CustomizacaoCliente customizacaoCliente;
	@Override
	public String getActivityTitle() {
		customizacaoCliente = new CustomizacaoCliente(this);
		return customizacaoCliente.getTituloTrocarSenha();
	}
	
	@Override
	public Fragment getFragment() {
		Fragment frag = null;
		// A null result goes straight to Frag, since switching on null would throw
		// NullPointerException.
		OperadoraTP TPOPeradora =OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora());
		if (TPOPeradora==null) {
			frag = new Frag();
		} else {
			try {
				switch (TPOPeradora) {
					case DIVICOM:
						// Each named class is built through its no-argument constructor and must
						// be a Fragment; any failure, such as a missing class or a failed cast, is
						// logged and rethrown as a RuntimeException.
						frag = (Fragment)Class.forName("br.com.lannevio.divicom.trocarsenha.TrocarSenhaDivicom").newInstance();
						break;
					case DIVICOM_EMPRESA:
					frag = (Fragment)Class.forName("br.com.lannevio.divicomempresas.trocarsenha.TrocarSenhaDivicom").newInstance();
					break;
					case SOMPO:
						frag = (Fragment)Class.forName("br.com.lannevio.login.TrocarSenhaSompo").newInstance();
						break;
					case CASSI:
						frag = (Fragment)Class.forName("br.com.lannevio.cassi.login.TrocarSenhaCassi").newInstance();
						break;
					default:
						frag = new Frag();
						break;
				}
			} catch (Exception e) {
				LogHelper.log(e);
				throw new RuntimeException("Classe não encontrada");
			}
		}

		// getExtras is null when the Intent carries none, leaving the fragment without arguments;
		// Frag checks for that.
		frag.setArguments(getIntent().getExtras());
		return frag;
	}
	
	 @Deprecated
	public static class Frag extends FragmentExtended {

		/**
		 * Created in onCreateView and released in onDestroy; it supplies the whole view.
		 */
		private RecuperaSenhaOperadora trocaSenhaOperadora;
		private CustomizacaoCliente customizacaoCliente;
		private String idOperadora;
		private String matricula;
		private View viewPrincipal ;
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			customizacaoCliente = new CustomizacaoCliente(getActivity());
			// Read once here and used in onCreateView, which runs after onCreate in the fragment
			// lifecycle.
			idOperadora = customizacaoCliente.getIdOperadora();
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			LoginParsedTO loginParsedTO = null;
			FuncionalidadeTP funcionalidadeLogin = null;
			// Both keys are optional, and a missing one leaves its value null for the operator
			// class.
			if (getArguments() != null) {
				if (getArguments().containsKey("loginParsedPAram")) {
					loginParsedTO = (LoginParsedTO) getArguments().getSerializable("loginParsedPAram");
				}
				if (getArguments().containsKey("login.redirect")) {
					funcionalidadeLogin = (FuncionalidadeTP) getArguments().getSerializable("login.redirect");
				}
			}
			OperadoraTP TPOPeradora =OperadoraTP.parseByCodigo(idOperadora);
			trocaSenhaOperadora = null;
			if (TPOPeradora!=null) {
				switch (TPOPeradora) {
					// ABERTTA falls through to MAPFRE, so both use TrocarSenhaMapfre.
					case ABERTTA:
					case MAPFRE:	trocaSenhaOperadora = new TrocarSenhaMapfre((ActivityExtended) getActivity(), customizacaoCliente, loginParsedTO,funcionalidadeLogin);
									break;
					case FUNDAFFEMG:
						try{
							// Built reflectively through the four-argument constructor taking
							// exactly these parameter types; a missing class, a different
							// signature or a failing constructor is logged and becomes a
							// RuntimeException. The cases below follow the same pattern.
							trocaSenhaOperadora = (RecuperaSenhaOperadora)Class.forName("br.com.lannevio.login.trocarsenha.TrocarSenhaFundaffemg").getDeclaredConstructor(ActivityExtended.class,CustomizacaoCliente.class,LoginParsedTO.class,FuncionalidadeTP.class).newInstance((ActivityExtended) getActivity(), customizacaoCliente, loginParsedTO, funcionalidadeLogin);;
						}catch (Exception e){
							LogHelper.log(e);
							throw new RuntimeException("Classe não encontrada");
						}
						break;
					case CASU:
						try{
							trocaSenhaOperadora = (RecuperaSenhaOperadora)Class.forName("br.com.lannevio.casu.trocarsenha.TrocarSenhaCasu").getDeclaredConstructor(ActivityExtended.class,CustomizacaoCliente.class,LoginParsedTO.class,FuncionalidadeTP.class).newInstance((ActivityExtended) getActivity(), customizacaoCliente, loginParsedTO, funcionalidadeLogin);;
						}catch (Exception e){
							LogHelper.log(e);
							throw new RuntimeException("Classe não encontrada");
						}
						break;
					case PBASSIST:
						try{
							trocaSenhaOperadora = (RecuperaSenhaOperadora)Class.forName("br.com.lannevio.login.trocarsenha.TrocarSenhaPbAssist").getDeclaredConstructor(ActivityExtended.class,CustomizacaoCliente.class,LoginParsedTO.class,FuncionalidadeTP.class).newInstance((ActivityExtended) getActivity(), customizacaoCliente, loginParsedTO, funcionalidadeLogin);;
						}catch (Exception e){
							LogHelper.log(e);
							throw new RuntimeException("Classe não encontrada");
						}
						break;
					case S1SAUDE:
						try{
							trocaSenhaOperadora = (RecuperaSenhaOperadora)Class.forName("br.com.lannevio.login.TrocarSenhaS1Saude").getDeclaredConstructor(ActivityExtended.class,CustomizacaoCliente.class,LoginParsedTO.class,FuncionalidadeTP.class).newInstance((ActivityExtended) getActivity(), customizacaoCliente, loginParsedTO, funcionalidadeLogin);;
						}catch (Exception e){
							LogHelper.log(e);
							throw new RuntimeException("Classe não encontrada");
						}
						break;
					case CEMERU:
						try{
							trocaSenhaOperadora = (RecuperaSenhaOperadora)Class.forName("br.com.lannevio.login.TrocarSenhaCemeru").getDeclaredConstructor(ActivityExtended.class,CustomizacaoCliente.class,LoginParsedTO.class,FuncionalidadeTP.class).newInstance((ActivityExtended) getActivity(), customizacaoCliente, loginParsedTO, funcionalidadeLogin);;
						}catch (Exception e){
							LogHelper.log(e);
							throw new RuntimeException("Classe não encontrada");
						}
						break;
					case AMEPLANSAUDE:
						try{
							trocaSenhaOperadora = (RecuperaSenhaOperadora)Class.forName("br.com.lannevio.login.TrocarSenhaAmeplansaude").getDeclaredConstructor(ActivityExtended.class,CustomizacaoCliente.class,LoginParsedTO.class,FuncionalidadeTP.class).newInstance((ActivityExtended) getActivity(), customizacaoCliente, loginParsedTO, funcionalidadeLogin);;
						}catch (Exception e){
							LogHelper.log(e);
							throw new RuntimeException("Classe não encontrada");
						}
						break;
					// Any other resolved operator gets TrocarSenhaCaberj.
					default: trocaSenhaOperadora = new TrocarSenhaCaberj((ActivityExtended) getActivity(), customizacaoCliente, loginParsedTO,funcionalidadeLogin);
						break;
				}

			}
			// Null here only when the operator code did not resolve, so an unknown code also gets
			// TrocarSenhaCaberj.
			if (trocaSenhaOperadora == null) {
				trocaSenhaOperadora = new TrocarSenhaCaberj((ActivityExtended) getActivity(), customizacaoCliente, loginParsedTO,funcionalidadeLogin);
			}
			// The delegate builds the view, with savedInstanceState passed through.
			viewPrincipal = trocaSenhaOperadora.onCreate(inflater, container, savedInstanceState);
			return viewPrincipal;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Null when onCreateView never ran, for example if the fragment was destroyed before
			// its view was made.
			if (trocaSenhaOperadora != null) {
				trocaSenhaOperadora.onDestroy();;
			}
		}
	}
}
