/*
 * Base for login fragments: it holds the shared form fields, the running ProcessoLogin and the
 * redirect target that subclasses fill in onCreateView. The login task is cancelled when the
 * fragment is destroyed. Results from the two helper screens are handled here. A
 * matricula-recovery result puts the recovered login into campoLogin. A first-access result either
 * opens the redirect functionality or runs its initializer, and then finishes the host activity.
 */
package br.com.lannevio.login.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.login.recuperarmatricula.MatriculaUsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CustomizacaoCliente;

import com.google.android.material.textfield.TextInputLayout;
import com.bradebex.mobile.R;

public abstract class LoginFrag extends FragmentExtended {
	
	protected Button acessar;
	
	protected View viewPrincipal;
	
	protected EditText campoLogin;

	protected TextInputLayout campoSenhaInputLayout;

	protected TextInputLayout campoLoginInputLayout;
	
	/**
	 * Assigned by a subclass only when the user submits the form; null until then.
	 */
	protected ProcessoLogin processoLogin;

	protected CustomizacaoCliente customizacaoCliente;

    /**
     * Null when the host was started without PARAM_REDIRECT.
     */
    protected FuncionalidadeTP redirectFuncionalidade;

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The null check covers a fragment destroyed before any login was submitted.
		if (processoLogin != null) {
			processoLogin.cancel(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Non-OK results are ignored for both request codes, so data is read only after RESULT_OK.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case LoginActivity.LEMBRAR_MATRICULA_REQ_CODE:
			// The recovery screen must return a MatriculaUsuarioTO under this key for the login
			// field to be filled.
			MatriculaUsuarioTO matriculaUsuarioTO = (MatriculaUsuarioTO)data.getSerializableExtra("paramMatriculaUsuarioTO");
			campoLogin.setText(matriculaUsuarioTO.getLoginBeneficiario());
			break;
		case LoginActivity.PRIMEIRO_ACESSO_REQ_CODE:
			if (redirectFuncionalidade != null) {
                Context context = getContext();
                Class clazz = redirectFuncionalidade.getFuncionalidadeClazz(getContext());
                // A null class means the functionality starts through its initializer instead of
                // an activity. An exception there is printed and shown as a generic error dialog,
                // and the activity still finishes.
                if (clazz == null) {
                    try {
                        if (context != null) {
                            redirectFuncionalidade.getInicializadorFuncionalidade().inicializaFuncionalidade(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AlertAndroid.showConfirmDialogPadrao(context, R.string.erro);
                    }
                    getActivity().finish();
                    return;
                } else {
                    Intent intent = new Intent(context, clazz);
                    getActivity().startActivity(intent);
                }
			}
			// Reached with or without a redirect, so on this path a successful first access closes
			// the login screen.
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
