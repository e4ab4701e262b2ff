/*
 * Shows one accreditation as a modal card: getInstance packs the type and detail into the fragment
 * arguments, and onCreateView reads them back to fill the title, image, summary, detail and
 * validity period. The dialog window is set to have no title bar and a transparent background, and
 * it closes on an outside touch. When the client customization supplies a theme color, it tints
 * the header's shape background.
 */
package br.com.lannevio.guia.resultado;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import br.com.lannevio.common.AcreditacaoTP;
import br.com.lannevio.to.AcreditacaoDetalheTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.date.DataHelper;

import com.bradebex.mobile.R;

import java.text.ParseException;
import java.util.Date;

public class AcreditacaoDialog extends DialogFragment {

	public static final String PARAM_TIPO = "acreditacaoTPParam";
	public static final String PARAM_DETALHE = "detalheAcreditacaoParam";
	private CustomizacaoCliente customizacaoCliente;

    /**
     * Use this factory rather than the constructor, because onCreateView reads both values only
     * from the arguments Bundle, so both types must be Serializable.
     */
    public static Fragment getInstance(AcreditacaoTP tipo, AcreditacaoDetalheTO detalhe) {
        Fragment f = new AcreditacaoDialog();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_TIPO, tipo);
        args.putSerializable(PARAM_DETALHE, detalhe);
        f.setArguments(args);
        return f;
    }

 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Logs a screen view each time the view is created, so a recreated fragment logs the view
		// again.
		new AnalyticsHelper(getActivity()).trackScreen(R.string.acreditacao);
    	customizacaoCliente = new CustomizacaoCliente(getActivity());
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(true);
        
        // The arguments must come from getInstance; without them getArguments() returns null and
        // these reads throw.
        AcreditacaoTP acreditacaoTP = (AcreditacaoTP) getArguments().getSerializable(PARAM_TIPO);
        AcreditacaoDetalheTO detalhe = (AcreditacaoDetalheTO) getArguments().getSerializable(PARAM_DETALHE);
        
        LayoutInflater lf = LayoutInflater.from(getActivity());
		View view = lf.inflate(R.layout.ly_acreditacao, null);
		
        ((TextView)view.findViewById(R.id.textViewTitulo)).setText(acreditacaoTP.getrIdTitulo());
        ((TextView)view.findViewById(R.id.textViewResumo)).setText(detalhe.getResumo());
        ((TextView)view.findViewById(R.id.textViewDetalhe)).setText(detalhe.getDet());
        ((ImageView)view.findViewById(R.id.imageView1)).setImageResource(acreditacaoTP.getrIdImagem());
        
        StringBuilder sb = new StringBuilder();
        sb.append(getActivity().getString(R.string.periodo__));
        Date dtfim = null;
        Date dtini = null;
        // The start date is parsed first, so a ParseException on the end date still leaves the
        // start date set. A failure on the start date leaves both null and hides the period line.
        try {
        	dtini = detalhe.getDtiniAsDate();
			dtfim = detalhe.getDtfimAsDate();
		} catch (ParseException e) {
			LogHelper.log(e);
		}
		
        // The three checks build "prefix start - end" only when both dates exist. With just one
        // date the text is the prefix plus that date, with no dash.
        if (dtini != null) {
        	sb.append(DataHelper.format(dtini));
        }
        
        if (dtini != null && dtfim != null) {
        	sb.append(" - ");
        }
        
        if (dtfim != null) {
        	sb.append(DataHelper.format(dtfim));
        }
        
        TextView dataTextView = (TextView)view.findViewById(R.id.textViewPeriodo);
        // The row is hidden only when both dates are missing, so the prefix never shows without a
        // date.
        if (dtini == null && dtfim == null) {
        	dataTextView.setVisibility(View.GONE);
        }
        else {
        	dataTextView.setText(sb.toString());
        }

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton(R.string.ok, null);
		builder.setView(view);
		builder.setTitle(R.string.acreditacao);
        
    	// The header background must be a GradientDrawable in ly_acreditacao for this cast to
    	// work. Its fill is replaced by the client's theme color.
    	if (customizacaoCliente.getFontColorTheme() != null) {
			TextView tv = (TextView) view.findViewById(R.id.textview_header);
			GradientDrawable shape = (GradientDrawable) tv.getBackground();
			shape.setColor(customizacaoCliente.getFontColorTheme());
		}

        return view;
    }

}
