/*
 * Shows a progress dialog from an androidx DialogFragment. instantiate stores the title and
 * message in the arguments. onCreateDialog builds a ProgressDialog with a default loading text,
 * which the stored message replaces when present. A reference to the live dialog is kept so
 * setMessage can change its text later. The cancel listener is held in a field and passed on from
 * onCancel, so it must be set before the dialog is cancelled, and a fragment rebuilt by the
 * framework starts without it.
 */
package br.com.lannevio.androidlib.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import br.com.lannevio.androidlib.R;

public class DialogCarregando extends DialogFragment {
    public static final String PROGRESS_TITLE = "dialogCarregando_title";
    public static final String FRAGMENT_ID = "DialogCarregando";
    public static final String PROGRESS_MESSAGE = "dialogCarregando_message";

    /**
     * This is not kept in the arguments, so it is lost when the fragment is re-created.
     */
    private DialogInterface.OnCancelListener onCancelListener;
    /**
     * This is null until onCreateDialog runs and is replaced each time the dialog is rebuilt.
     */
    private ProgressDialog progress;

    /**
     * Instancia de um dialog de carregamento
     *
     * @param message Mensagem a ser exibida
     * @param title Título a ser exibido
     */
    public static DialogCarregando instantiate(String title, String message) {
        DialogCarregando dialogCarregando = new DialogCarregando();
        Bundle args = new Bundle();
        // A null title or message is stored as null and then ignored by the checks in
        // onCreateDialog.
        args.putString(PROGRESS_TITLE, title);
        args.putString(PROGRESS_MESSAGE, message);
        dialogCarregando.setArguments(args);
        return dialogCarregando;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progress = new ProgressDialog(getActivity());
        // This is the fallback text; the message argument, if present, overwrites it below.
        progress.setMessage(getString(R.string.carregando_));
        // A touch outside does not dismiss the dialog, but Back can still cancel it.
        progress.setCanceledOnTouchOutside(false);
        if (onCancelListener != null)
            progress.setOnCancelListener(onCancelListener);
        progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Returns false so the Back key still reaches the dialog, whose cancel runs the
                // listener once.
                return false;
            }
        });
        if (getArguments() != null && getArguments().getString(PROGRESS_TITLE) != null)
            progress.setTitle(getArguments().getString(PROGRESS_TITLE));
        if (getArguments() != null && getArguments().getString(PROGRESS_MESSAGE) != null)
            progress.setMessage(getArguments().getString(PROGRESS_MESSAGE));
        return progress;
    }

    /**
     * Altera a mensagem do dialog
     *
     * @param m Mensagem
     */
    public void setMessage(String m) {
        // Before the dialog exists this does nothing, and the new text is not saved in the
        // arguments, so a re-created dialog shows the original message.
        if (progress != null)
            progress.setMessage(m);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The fragment's own cancel handling runs first, then the listener gets the same dialog.
        super.onCancel(dialog);
        if (onCancelListener != null)
            onCancelListener.onCancel(dialog);
    }

    public DialogInterface.OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }
}
