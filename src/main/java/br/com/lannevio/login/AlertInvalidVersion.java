/*
 * Builds the dialog shown for an outdated app version. It cannot be dismissed with back or outside
 * taps, and its positive button opens the store page for this app and finishes the calling
 * activity. getIntance returns a plain AlertDialogFragment configured here, not an
 * AlertInvalidVersion.
 */
package br.com.lannevio.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.util.LogHelper;

import com.bradebex.mobile.R;

public class AlertInvalidVersion extends AlertDialogFragment {

    public static AlertDialogFragment getIntance(final Activity context) {

        AlertDialogFragment frag = AlertDialogFragment.newInstance(R.string.informacao, R.string.versao_desatualizada);
        frag.setCancelable(false);
        frag.setOnClickPositiveListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // The package name is read back through PackageManager. If that lookup fails,
                    // the error is only logged and the activity stays open.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pInfo.packageName)));
                    context.finish();
                } catch (PackageManager.NameNotFoundException e) {
                    LogHelper.log(e);
                }
            }
        });
        return frag;
    }
}
