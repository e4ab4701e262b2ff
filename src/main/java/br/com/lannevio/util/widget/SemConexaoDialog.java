/*
 * Shows a dialog with the app name as title, the offline message and one OK button.
 */
package br.com.lannevio.util.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bradebex.mobile.R;

/**
 * Aviso de que nao ha conexao com a internet.
 */
public class SemConexaoDialog extends DialogFragment {

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A null button listener leaves the OK button to just close the dialog; requireContext
		// throws if the fragment is not attached.
		return new AlertDialog.Builder(requireContext())
				.setTitle(R.string.app_name)
				.setMessage(R.string.offline)
				.setPositiveButton(R.string.ok, null)
				.create();
	}
}
