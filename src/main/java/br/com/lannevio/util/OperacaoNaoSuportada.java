/*
 * Fragment that only tells the user the operation is not supported: creating its view shows a
 * modal dialog whose OK button closes the hosting activity.
 */
package br.com.lannevio.util;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bradebex.mobile.R;

public class OperacaoNaoSuportada extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no layout given to the Fragment constructor this is null, so the fragment adds no
        // view of its own besides the dialog.
        View view = super.onCreateView(inflater, container, savedInstanceState);
               AlertDialog.Builder builder1;
        builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(R.string.operacao_nao_suportada);
        builder1.setPositiveButton(R.string.mobile_lib_ok_, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getActivity().finish();
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();
        return view;
    }
}
