/*
 * Shows an alert dialog whose message joins, one per line, the descriptions of a HasDescription
 * list stored in the arguments. Two factories build that bundle: one wraps a single text in an
 * AlertaTO, and the other copies any list, with null becoming empty. OK closes the dialog, and the
 * neutral button, labelled from customer configuration, opens ContatoActivity. When the boolean
 * argument PARAM_FINISH_ACTIVITY is true, dismissing or cancelling also finishes the host
 * activity; neither factory sets it, so callers add it to the arguments themselves.
 */
package br.com.lannevio.consulta;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import br.com.lannevio.contato.ContatoActivity;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.HasDescription;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CriticaFrag extends DialogFragment {

    public static final String PARAM_LIST_CRITICA = "criticaTOList";
    public static final String PARAM_FINISH_ACTIVITY = "criticaCloseActivityParam";
    public static final String PARAM_REMOVE_TEXTO_EXPLICATIVO = "PARAM_REMOVE_TEXTO_EXPLICATIVO";

    private CustomizacaoCliente customizacaoCliente;
    private View viewPrincipal;

    public static Fragment getSimpleAlert(String description) {
        Fragment frag = new CriticaFrag();
        Bundle b = new Bundle();
        AlertaTO alerta = new AlertaTO();
        alerta.setDescricao(description);
        // Arrays.asList is copied into a java.util.ArrayList because onCreateDialog casts the
        // stored value to ArrayList.
        b.putSerializable(PARAM_LIST_CRITICA, new ArrayList<>(Arrays.asList(alerta)));
        frag.setArguments(b);
        return frag;
    }

    public static Fragment getInstance(List<? extends HasDescription> alertas) {
        Fragment frag = new CriticaFrag();
        Bundle b = new Bundle();
        ArrayList arrayCriticaTO = new ArrayList();
        // A null list is stored as an empty ArrayList, which produces a dialog with an empty
        // message.
        if (alertas != null) {
            arrayCriticaTO.addAll(alertas);
        }
        b.putSerializable(PARAM_LIST_CRITICA, arrayCriticaTO);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        customizacaoCliente = new CustomizacaoCliente(getActivity());
        // The value must be an ArrayList of HasDescription items, as both factories store it. Any
        // other stored type fails this cast.
        ArrayList<? extends HasDescription> list = (ArrayList<? extends HasDescription>) getArguments().getSerializable(PARAM_LIST_CRITICA);
        String msg = "";
        for (HasDescription hasDescription : list) {
            // Each description is followed by a newline: items "A" and "B" give "A\nB\n".
            msg += hasDescription.getDescricao() + "\n";
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.atencao)
                .setMessage(msg).setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismiss();
                            }
                        })
                .setNeutralButton(customizacaoCliente.getLabelAjudaCritica(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), ContatoActivity.class);
                                // Opening the contact screen leaves this dialog showing, since
                                // this button does not call dismiss.
                                startActivity(intent);
                            }
                        })
                .create();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The false default keeps the activity open when the flag was never put in the arguments.
        if (getArguments().getBoolean(PARAM_FINISH_ACTIVITY, false)) {
            getActivity().finish();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getArguments().getBoolean(PARAM_FINISH_ACTIVITY, false)) {
            getActivity().finish();
        }
    }

}
