/*
 * Shows a titled section of HTML text in a borderless dialog that closes on an outside touch.
 * getInstance stores the title and body in the arguments, and onCreateView renders the body as
 * HTML under a header. When the client customization supplies a theme color, it tints the header's
 * shape background.
 */
package br.com.lannevio.guia.resultado;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

public class DetalheSecaoFrag extends DialogFragment {

    private View viewPrincipal;

	public static final String PARAM_TITULO = "tituloParam";
	public static final String PARAM_DETALHE = "detalheParam";

    public static Fragment getInstance(String titulo, String detalhe) {
        Fragment f = new DetalheSecaoFrag();
        Bundle args = new Bundle();
        // The Strings are stored with putSerializable, and onCreateView reads them back with
        // getString, which returns the same String objects.
        args.putSerializable(PARAM_TITULO, titulo);
        args.putSerializable(PARAM_DETALHE, detalhe);
        f.setArguments(args);
        return f;
    }

 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(true);
        
        
        viewPrincipal = inflater.inflate(R.layout.ly_detalhe_secao_dialog, null);
        TextView tv = (TextView) viewPrincipal.findViewById(R.id.textview);
        // The detail is read as HTML, so its tags become text styling and links instead of showing
        // as literal markup.
        tv.setText(Html.fromHtml(getArguments().getString(PARAM_DETALHE)));
        
        // The variable now points to the header view, so the tint below colors the header and not
        // the body text.
        tv = (TextView) viewPrincipal.findViewById(R.id.textview_header);
        tv.setText(getArguments().getString(PARAM_TITULO));

        
        if (customizacaoCliente.getFontColorTheme() != null) {
	        GradientDrawable shape = (GradientDrawable) tv.getBackground();
	        shape.setColor(customizacaoCliente.getFontColorTheme());
        }

		return viewPrincipal;
    }

}
