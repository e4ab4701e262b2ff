/*
 * Shows a dialog inviting the user to log in, with a title and text taken from
 * CustomizacaoCliente. "Fazer login" opens LoginActivity, while "agora não" only records the
 * choice; both taps are sent to analytics under MENSAGERIA. However the dialog closes, onDismiss
 * sends a local broadcast so that listeners can react.
 */
package br.com.lannevio.inbox;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

public class ConviteLoginDialogFrag extends DialogFragment  {
	
	private View viewPrincipal;
	private CustomizacaoCliente customizacaoCliente;
	private AnalyticsHelper analyticsHelper;
	public static final String TAG_FRAG = "fragmentConfirmacaoConsultaFrag";
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		customizacaoCliente = new CustomizacaoCliente(getActivity());
		
		analyticsHelper = new AnalyticsHelper((getActivity()));
		analyticsHelper.trackScreen("Dialog login");
		
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		viewPrincipal = inflater.inflate(R.layout.ly_convite_login_dialog, null);
		
		//titulo
		TextView textViewTitulo = (TextView) viewPrincipal.findViewById(R.id.textview_titulo);
		textViewTitulo.setText(customizacaoCliente.getLabelTituloConvite());
		
		//subtitulo
		TextView textViewSubtitulo = (TextView) viewPrincipal.findViewById(R.id.textview_subtitulo);
		textViewSubtitulo.setText(customizacaoCliente.getLabelTextoConvite());
		
		// The dialog returned is the one built here, with the inflated layout as its content;
		// either button closes it after its listener runs.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setView(viewPrincipal)
			.setPositiveButton(R.string.fazer_login, new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					analyticsHelper.trackButton("Fazer login", AnalyticsHelper.CategoriaTracker.MENSAGERIA);
					// The login screen starts as a new activity while the dialog closes, and
					// onDismiss still fires.
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			})
		.setNegativeButton(R.string.agora_nao, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						analyticsHelper.trackButton("Cancelar login", AnalyticsHelper.CategoriaTracker.MENSAGERIA);
					}
		});

		AlertDialog alertDialog = builder.create();
		return alertDialog;
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		// Sent on every dismissal, whether from a button or a cancel, so receivers of
		// Actions.getDismissConviteLoginDialog() learn that the invitation is gone.
		super.onDismiss(dialog);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
				new Intent(Actions.getDismissConviteLoginDialog()));
	}
}
