/*
 * Shows a progress dialog like the androidx version, but on the platform
 * android.app.DialogFragment. Title and message travel in the arguments and are applied in
 * onCreateDialog over a default loading text. The created ProgressDialog is kept so setMessage can
 * change the shown text. The cancel listener lives only in a field and is called from onCancel
 * after the superclass has handled the cancel. FRAGMENT_ID has the same value as the other loading
 * dialog's tag.
 */
package br.com.lannevio.androidlib.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import br.com.lannevio.androidlib.R;

public class DialogCarregandoV11 extends DialogFragment {
    public static final String PROGRESS_TITLE = "dialogCarregando_title";
    public static final String FRAGMENT_ID = "DialogCarregando";
    public static final String PROGRESS_MESSAGE = "dialogCarregando_message";

    /**
     * This is set through setOnCancelListener and not saved with the fragment state.
     */
    private DialogInterface.OnCancelListener onCancelListener;
    /**
     * This stays null until the dialog is created, so setMessage does nothing before that.
     */
    private ProgressDialog progress;

    /**
     * Instancia de um dialog de carregamento
     *
     * @param message Mensagem a ser exibida
     * @param title Título a ser exibido
     */
    public static DialogCarregandoV11 instantiate(String title, String message) {
        DialogCarregandoV11 dialogCarregando = new DialogCarregandoV11();
        Bundle args = new Bundle();
        // A null value still gets a key, and getString then returns null, which the checks in
        // onCreateDialog skip.
        args.putString(PROGRESS_TITLE, title);
        args.putString(PROGRESS_MESSAGE, message);
        dialogCarregando.setArguments(args);
        return dialogCarregando;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progress = new ProgressDialog(getActivity());
        // This default is shown only when no message argument is stored.
        progress.setMessage(getString(R.string.carregando_));
        // Touches outside do not close the dialog; the key listener leaves Back handling to the
        // dialog.
        progress.setCanceledOnTouchOutside(false);

        if (onCancelListener != null) {
            progress.setOnCancelListener(onCancelListener);
        }

        progress.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // false lets the dialog handle Back as usual; its cancel runs the listener once.
                return false;
            }
        });

        if (getArguments() != null && getArguments().getString(PROGRESS_TITLE) != null) {
            progress.setTitle(getArguments().getString(PROGRESS_TITLE));
        }

        if (getArguments() != null && getArguments().getString(PROGRESS_MESSAGE) != null) {
            progress.setMessage(getArguments().getString(PROGRESS_MESSAGE));
        }

        return progress;
    }

    /**
     * Altera a mensagem do dialog
     *
     * @param m Mensagem
     */
    public void setMessage(String m) {
        // This changes only the live dialog; the argument message is untouched, so a rebuilt
        // dialog reverts to it.
        if (progress != null) {
            progress.setMessage(m);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The superclass runs before the listener is notified.
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

    public DialogInterface.OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }
}
