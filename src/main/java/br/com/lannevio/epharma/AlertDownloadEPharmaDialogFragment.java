/*
 * Builds an alert explaining that the companion app must be downloaded, with a store button that
 * runs a listener supplied by the caller and a cancel button that only closes the dialog.
 */
package br.com.lannevio.epharma;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bradebex.mobile.R;

/**
 * Classe do tipo AlertDownloadEPharmaDialogFragment
 * 
 */
public class AlertDownloadEPharmaDialogFragment extends DialogFragment {

	public static final String FRAGMENT_ID = "AlertDialogFragment";

	/**
	 * Null until setOnClickPositiveListener is called; with a null listener the button is still
	 * shown and only dismisses the dialog.
	 */
	private DialogInterface.OnClickListener onClickPositiveListener = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see androidx.fragment.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The listener field is read each time the dialog is built, so it must be set before the
		// fragment shows its dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.aplicativo_epharma);
		builder.setMessage(R.string.explicacao_download_epharma);
		builder.setPositiveButton(R.string.ir_a_loja, onClickPositiveListener);
		builder.setNegativeButton(R.string.cancelar, null);
		return builder.create();
	}

	/**
	 * @param onClickPositiveListener
	 *            the onClickPositiveListener to set
	 */
	public void setOnClickPositiveListener(DialogInterface.OnClickListener onClickPositiveListener) {
		this.onClickPositiveListener = onClickPositiveListener;
	}

}
