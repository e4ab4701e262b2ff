/*
 * Shows a one-button alert dialog from an androidx DialogFragment. The static factories store
 * title, icon and message in the argument Bundle, as resource ids or as plain strings, and
 * onCreateDialog reads them back each time the dialog is built, so the content survives when the
 * framework re-creates the fragment. The positive-button listener is different: it is held in a
 * plain field, so it must be set before onCreateDialog runs, and a fragment rebuilt by the
 * framework starts without it.
 */
package br.com.lannevio.androidlib.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import br.com.lannevio.androidlib.R;

public class AlertDialogFragment extends DialogFragment {
    public static final String FRAGMENT_ID = "AlertDialogFragment";

    private static final String TITLE = "title";
    private static final String TITLE_TEXT = "title_text";
    private static final String ICON = "icon";
    private static final String MESSAGE = "message";
    private static final String MESSAGE_TEXT = "message_text";

    private AlertDialog.Builder builder;
    private DialogInterface.OnClickListener onClickPositiveListener = null;

    /**
     * A null argument leaves its key out of the Bundle, and onCreateDialog then reads 0 for it and
     * skips that part; for example, a title and message with a null icon gives a titled dialog
     * with no icon.
     */
    public static AlertDialogFragment newInstance(Integer title, Integer icon, Integer message) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putInt(TITLE, title);
        }
        if (icon != null) {
            bundle.putInt(ICON, icon);
        }
        if (message != null) {
            bundle.putInt(MESSAGE, message);
        }
        alertDialogFragment.setArguments(bundle);
        return alertDialogFragment;
    }

    /**
     * The int values autobox, and only the all-Integer overload accepts them, so this yields a
     * dialog with no icon.
     */
    public static AlertDialogFragment newInstance(int title, int message) {
        return newInstance(title, null, message);
    }

    /**
     * Text goes under the separate _TEXT keys, so the id keys stay absent and read as 0 in
     * onCreateDialog, which sends it down the text branch.
     */
    public static AlertDialogFragment newInstance(String title, Integer icon, String message) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_TEXT, title);
        }
        if (icon != null) {
            bundle.putInt(ICON, icon);
        }
        if (message != null) {
            bundle.putString(MESSAGE_TEXT, message);
        }
        alertDialogFragment.setArguments(bundle);
        return alertDialogFragment;
    }

    /**
     * Only the all-Integer overload accepts an Integer title, so this gives a title-only dialog.
     */
    public static AlertDialogFragment newInstance(Integer title) {
        return newInstance(title, null, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        builder = new AlertDialog.Builder(getActivity());
        if (getArguments() != null) {
            // getInt returns 0 for a missing key, so only a positive id is used, and otherwise the
            // text key is tried.
            int titleRes = getArguments().getInt(TITLE);
            if (titleRes > 0) {
                builder.setTitle(titleRes);
            } else if (getArguments().getString(TITLE_TEXT) != null) {
                builder.setTitle(getArguments().getString(TITLE_TEXT));
            }
            int iconRes = getArguments().getInt(ICON);
            if (iconRes > 0) {
                builder.setIcon(iconRes);
            }
            int messageRes = getArguments().getInt(MESSAGE);
            if (messageRes > 0) {
                builder.setMessage(messageRes);
            } else if (getArguments().getString(MESSAGE_TEXT) != null) {
                builder.setMessage(getArguments().getString(MESSAGE_TEXT));
            }
        }
        // The OK button is always added, even with a null listener.
        builder.setPositiveButton(R.string.mobile_lib_ok_, onClickPositiveListener);
        return builder.create();
    }

    /**
     * This only takes effect if called before the dialog is created, because onCreateDialog copies
     * the field onto the button.
     */
    public void setOnClickPositiveListener(DialogInterface.OnClickListener onClickPositiveListener) {
        this.onClickPositiveListener = onClickPositiveListener;
    }
}
