/*
 * Shows a confirmation dialog with a single OK button, built from ly_confirmacao_interacao_dialog.
 * InteracaoDialogFrag's send task adds it when the server reports success. Opening the dialog and
 * pressing OK are tracked through AnalyticsHelper, and dismissing the dialog in any way finishes
 * the hosting activity.
 */
package br.com.lannevio.interacao;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

public class ConfirmacaoInteracaoDialogFrag extends DialogFragment {
	
	private AnalyticsHelper analyticsHelper;
	private CustomizacaoCliente customizacaoCliente;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Both helpers are set here because onStart and the OK listener read them, and
		// onCreateDialog runs before onStart.
		customizacaoCliente = new CustomizacaoCliente(getActivity());
		analyticsHelper = new AnalyticsHelper(getActivity());

		analyticsHelper.trackScreen("Dialog confirma interacao");
		
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        View viewPrincipal = LayoutInflater.from(getActivity()).inflate(R.layout.ly_confirmacao_interacao_dialog, null);

        return new AlertDialog.Builder(getActivity())
                .setView(viewPrincipal)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
						analyticsHelper.trackButton("Confirma interacao", AnalyticsHelper.CategoriaTracker.MENSAGERIA);
                    }
                })
                .create();
    }
	
	
	@Override
	public void onStart() {
		super.onStart();

	    AlertDialog alertDialog = (AlertDialog) getDialog();
	    Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	    // Without a theme font color, the button keeps its default color.
	    if (customizacaoCliente.getFontColorTheme() != null) {
			positiveButton.setTextColor(customizacaoCliente.getFontColorTheme());
		}

	    // A touch outside does not close the dialog. OK or back still close it, and both end in
	    // onDismiss.
	    getDialog().setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		
		// The interaction flow ends whenever this dialog goes away.
		getActivity().finish();
	}
}
