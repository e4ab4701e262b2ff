/*
 * Shows a dialog that lists the health promotions of the specialty passed in the
 * "EspecialidadeConsultaTO" argument, keeping only the items whose isValid() is true. Tapping an
 * item logs an analytics event, closes the dialog and passes the tap on to the listener set with
 * setOnUsarClickListener. The cancel button and a cancelled dialog both call the listener set with
 * setOnCancelClickListener. Both listeners are optional and must be set by the host before the
 * dialog is shown for them to take part.
 */
package br.com.lannevio.consulta;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import androidx.fragment.app.DialogFragment;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.to.PromocaoSaudeTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AnalyticsHelper.CategoriaTracker;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class PromocaoSaudeFrag extends DialogFragment {

    /*Constantes*/
    public static final String TAG_FRAG = "fragmentConfirmacaoConsultaFrag";
    public static final int TIME_AUTOCANCEL_MILI = 60000 /* 60 Segundos */;

    /*Variaveis*/
    private View viewPrincipal;
    private OnClickListener onCancelClickListener;
    /**
     * Gets the tap passed on from the list; its position indexes the filtered list of valid items,
     * not the specialty's full list. When null, a tap only closes the dialog.
     */
    private OnItemClickListener onUsarClickListener;
    private EspecialidadeConsultaTO especialidadeConsultaTO;
    private AnalyticsHelper analyticsHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.trackScreen(R.string.promocao_da_saude);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);//impedir de fechar quando toca na tela

        this.viewPrincipal = inflater.inflate(R.layout.ly_promocao_saude_dialog, null);
        // The argument must be present under this key, because its list is iterated right below.
        this.especialidadeConsultaTO = (EspecialidadeConsultaTO) getArguments().getParcelable("EspecialidadeConsultaTO");

        //garantir que só mostre itens validos
        List<PromocaoSaudeTO> listaRealValida = new ArrayList<PromocaoSaudeTO>();
        for (PromocaoSaudeTO promocaoSaudeTO : this.especialidadeConsultaTO.getPromocaoSaudeTOList()) {
            if(promocaoSaudeTO.isValid())
                listaRealValida.add(promocaoSaudeTO);
        }

        PromocaoSaudeAdapter adapter = new PromocaoSaudeAdapter(getActivity(), listaRealValida);

        AQuery aq = new AQuery(viewPrincipal);
        aq.id(R.id.listview).adapter(adapter).itemClicked(new OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		analyticsHelper.trackButton("Confirmar (Promo\u00e7\u00e3o da sa\u00fade)", CategoriaTracker.CONSULTAS);

        		// dismiss() does not run onCancel, so on this path only the item listener is
        		// called, never the cancel listener.
        		dismiss();
                if (onUsarClickListener != null) {
                    onUsarClickListener.onItemClick(parent, view, position, id);
        		}
        	}
		});

        // Runs after the adapter is set, so the list already holds its items when this is called.
        AndroidUtils.setListViewHeightBasedOnChildren(aq.getListView());

        aq.id(R.id.button_cancelar).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				analyticsHelper.trackButton("Cancelar (Promo\u00e7\u00e3o da sa\u00fade)", CategoriaTracker.CONSULTAS);

				dismiss();
                if (onCancelClickListener != null) {
                    // Passes a null View, as onCancel does, so the listener gets the same call
                    // whichever way the dialog was closed.
                    onCancelClickListener.onClick(null);
                }
			}
		});

        return viewPrincipal;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached when the dialog is cancelled, for example by the back key; outside taps cannot
        // reach it because they were turned off above.
        super.onCancel(dialog);

        if (onCancelClickListener != null) {
            onCancelClickListener.onClick(null);
        }
    }

	public void setOnUsarClickListener(OnItemClickListener onUsarClickListener) {
		this.onUsarClickListener = onUsarClickListener;
	}

    public void setOnCancelClickListener(OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

}
