/*
 * Login screen host that chooses the login fragment from the operator configured for the client
 * and passes it the launching intent's extras. getFragment maps the configured id to an
 * OperadoraTP. An unknown id or an unlisted operator gets the username-and-password fragment, two
 * operators share the birth-date fragment, and five others load their fragment class by name
 * through reflection. The request codes and the redirect key are shared with LoginFrag and
 * LoginUsuarioNascimentoFrag, which use them for results and for the redirect target.
 */
package br.com.lannevio.login.login;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class LoginActivity extends ContainerFragActivity {
	
	/**
	 * Request code for RecuperarMatriculaActivity; LoginFrag.onActivityResult matches it to fill
	 * the login field.
	 */
	public static final int LEMBRAR_MATRICULA_REQ_CODE = 200;

	/**
	 * Request code for PrimeiroAcessoActivity; on RESULT_OK, LoginFrag opens the redirect target,
	 * if there is one, and finishes.
	 */
	public static final int PRIMEIRO_ACESSO_REQ_CODE = 300;

	/**
	 * Extra key for a serialized FuncionalidadeTP; the fragment reads it from its arguments, which
	 * getFragment copies from the intent extras.
	 */
	public static final String PARAM_REDIRECT = "login.redirect";

	private CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());

	@Override
	public String getActivityTitle() {
		return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.LOGIN);
	}

	@Override
	public Fragment getFragment() {
		Fragment fragment = null;

		// A null result means the configured id matches no OperadoraTP constant, so the default
		// fragment is used.
		OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora());

		if (operadoraTP == null) {
			fragment = new LoginUsuarioSenhaFrag();
		} else {
			switch (operadoraTP) {
			case FATIMA:
			case MARCO:
				fragment = new LoginUsuarioNascimentoFrag();
				break;
			case CEMIG:
				// The named class must be present and have a public no-arg constructor. Any
				// failure is logged and rethrown as a RuntimeException, so the activity fails
				// instead of falling back to the default fragment.
				try {
					fragment = (Fragment)Class.forName("com.bradebex.mobile2.cemig.login.LoginCemigFragment").newInstance();
				} catch (Exception e1) {
					LogHelper.log(e1);
					throw new RuntimeException("Classe não encontrada");
				}
				break;
			case SOMPO:
				try {
					fragment = (Fragment)Class.forName("br.com.lannevio.login.LoginSompoFragment").newInstance();
				} catch (Exception e1) {
					LogHelper.log(e1);
					throw new RuntimeException("Classe não encontrada");
				}
				break;
			case CASU:
				try {
					fragment = (Fragment)Class.forName("br.com.lannevio.casu.login.LoginUsuarioSenhaFragCasu").newInstance();
				} catch (Exception e1) {
					LogHelper.log(e1);
					throw new RuntimeException("Classe não encontrada");
				}
				break;
			case PARANA_CLINICAS:
				try {
					fragment = (Fragment)Class.forName("br.com.lannevio.login.entrar.LoginUsuarioSenhaFragParanaClin").newInstance();
				} catch (Exception e1) {
					LogHelper.log(e1);
					throw new RuntimeException("Classe não encontrada");
				}
				break;
			case SAO_BERNARDO:
				try {
					fragment = (Fragment)Class.forName("br.com.lannevio.saobernardo.login.LoginSaoBernardoFragment").newInstance();
				} catch (Exception e) {
					LogHelper.log(e);
					throw new RuntimeException("Classe não encontrada");
				}
				break;
			default:
				fragment = new LoginUsuarioSenhaFrag();
				break;
			}
		}

		// Every branch either assigns a fragment or throws, so fragment is non-null here. Copying
		// the extras is how PARAM_REDIRECT reaches the fragment.
		fragment.setArguments(getIntent().getExtras());

		return fragment;
	}
}
