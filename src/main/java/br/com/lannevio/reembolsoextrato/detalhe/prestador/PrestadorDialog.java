/*
 * Shows a reimbursement's provider (name, CPF or CNPJ, city and state) in a borderless popup.
 * newInstance stores the Reembolso in the arguments under "Reembolso.PARAM", and onCreateView
 * reads it back from there, so the dialog needs to be created through newInstance to have its
 * data.
 */
package br.com.lannevio.reembolsoextrato.detalhe.prestador;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.com.lannevio.reembolsoextrato.model.Reembolso;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.cpfcnpj.CPFCNPJHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

/**
 * Popup exibindo dados do prestador
 */
public class PrestadorDialog extends DialogFragment {

    /**
     * Cria o dialog com o reembolso nos argumentos
     */
    public static DialogFragment newInstance(Reembolso reembolso) {
        DialogFragment dialog = new PrestadorDialog();
        Bundle args = new Bundle();
        // onCreateView reads this same key, so renaming one without the other leaves the dialog
        // without its Reembolso.
        args.putParcelable("Reembolso.PARAM", reembolso);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.ly_detalhe_prestador_dialog, null);

        Reembolso reembolso = getArguments().getParcelable("Reembolso.PARAM");
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());

        // Removes the dialog title and makes the window background transparent, so only the
        // inflated layout's own shape shows. Touching outside the popup dismisses it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);

        AQuery  aq = new AQuery(view);

        aq.id(R.id.textview_nome_prestador).text(reembolso.getNomePrestador());

        String cpfCnpj = reembolso.getCpfCnpjPrestador();

        // The length picks the mask: exactly 11 characters is formatted as a CPF, and any other
        // non-blank length, such as 14, as a CNPJ. A blank value hides both the row and its
        // divider instead of showing an empty field.
        if (StringHelper.isNotBlank(cpfCnpj)) {
            if (cpfCnpj.length() == 11) {
                cpfCnpj = CPFCNPJHelper.formatarCpf(cpfCnpj);
            } else {
                cpfCnpj = CPFCNPJHelper.formatarCnpj(cpfCnpj);
            }
            aq.id(R.id.textview_cpf).text(cpfCnpj);
        } else {
            aq.id(R.id.cpf_layout).gone();
            aq.id(R.id.cpf_divider).gone();
        }

        aq.id(R.id.textview_cidade).text(reembolso.getCidade());
        aq.id(R.id.textview_estado).text(reembolso.getEstado());

        // The header's background has to be a GradientDrawable for this cast to work. Only its
        // fill colour changes, so the shape defined in the layout is kept.
        if (customizacaoCliente.getFontColorTheme() != null) {
            TextView textViewHeader = (TextView) view.findViewById(R.id.textview_header);
            ((GradientDrawable) textViewHeader.getBackground()).setColor(customizacaoCliente.getFontColorTheme());
        }

        return view;
    }

}
