/*
 * Builds the same one-button alert dialog as the androidx version, but on the platform
 * android.app.DialogFragment, for use with the framework FragmentManager. Title, icon and message
 * go into the argument Bundle through the static factories and are read back in onCreateDialog.
 * One behaviour differs: when no positive icon id is stored, the system alert drawable is shown
 * instead of no icon. FRAGMENT_ID has the same value as the other class's tag, so both resolve to
 * the same tag string in a FragmentManager.
 */
package br.com.lannevio.androidlib.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import br.com.lannevio.androidlib.R;

public class AlertDialogFragmentV11 extends DialogFragment {
    public static final String FRAGMENT_ID = "AlertDialogFragment";

    private static final String TITLE = "title";
    private static final String TITLE_TEXT = "title_text";
    private static final String ICON = "icon";
    private static final String MESSAGE = "message";
    private static final String MESSAGE_TEXT = "message_text";

    private AlertDialog.Builder builder;
    private DialogInterface.OnClickListener onClickPositiveListener = null;

    /**
     * Null arguments are not stored, so onCreateDialog reads 0 for them and skips the title or
     * message and uses the default icon.
     */
    public static AlertDialogFragmentV11 newInstance(Integer title, Integer icon, Integer message) {
        AlertDialogFragmentV11 alertDialogFragment = new AlertDialogFragmentV11();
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
     * Strings use the _TEXT keys, so the matching id keys read as 0 and the text branch is taken.
     */
    public static AlertDialogFragmentV11 newInstance(String title, Integer icon, String message) {
        AlertDialogFragmentV11 alertDialogFragment = new AlertDialogFragmentV11();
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
     * An Integer title matches only the all-Integer overload.
     */
    public static AlertDialogFragmentV11 newInstance(Integer title) {
        return newInstance(title, null, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        builder = new AlertDialog.Builder(getActivity());
        if (getArguments() != null) {
            // A missing key reads as 0, which fails the positive check and falls through to the
            // text key.
            int titleRes = getArguments().getInt(TITLE);
            if (titleRes > 0) {
                builder.setTitle(titleRes);
            }  else if (getArguments().getString(TITLE_TEXT) != null) {
                builder.setTitle(getArguments().getString(TITLE_TEXT));
            }
            int iconRes = getArguments().getInt(ICON);
            if (iconRes > 0) {
                builder.setIcon(iconRes);
            } else {
                builder.setIcon(android.R.drawable.ic_dialog_alert);
            }
            int messageRes = getArguments().getInt(MESSAGE);
            if (messageRes > 0) {
                builder.setMessage(messageRes);
            } else if (getArguments().getString(MESSAGE_TEXT) != null) {
                builder.setMessage(getArguments().getString(MESSAGE_TEXT));
            }
        }
        // The listener is read from the field here, so setOnClickPositiveListener has to come
        // before the dialog is created.
        builder.setPositiveButton(R.string.mobile_lib_ok_, onClickPositiveListener);
        return builder.create();
    }

    public void setOnClickPositiveListener(DialogInterface.OnClickListener onClickPositiveListener) {
        this.onClickPositiveListener = onClickPositiveListener;
    }
}
