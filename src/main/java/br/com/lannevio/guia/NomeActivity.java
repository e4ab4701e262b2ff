/*
 * Shows a single text field for the provider name and returns the text to the caller. The activity
 * only supplies a title and NomePrestadorFrag. The fragment prefills the field from the PARAM_NOME
 * extra; on a button press it returns the text under the same key with RESULT_OK and finishes.
 */
package br.com.lannevio.guia;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.AnalyticsHelper;

import com.bradebex.mobile.R;

public class NomeActivity extends ContainerFragActivity {

    /**
     * Key used for both the incoming name and the returned one.
     */
    static public final String PARAM_NOME = "nome";

    @Override
    public String getActivityTitle () {
        return getResources().getString(R.string.nome_do_prestador);
    }

    @Override
    public FragmentExtended getFragment() {
       return new NomePrestadorFrag();
    }

    public static class NomePrestadorFrag extends FragmentExtended {

        private EditText campo;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            new AnalyticsHelper(getContext()).trackScreen(R.string.nome_do_prestador);

            // getExtras must not be null here. GuiaFrag always puts this key, even when the name
            // is null, so a bundle exists.
            String nome = getActivity().getIntent().getExtras().getString(PARAM_NOME);

            View view = inflater.inflate(R.layout.ly_simple_input, null, false);

            campo = (EditText) view.findViewById(R.id.editText);
            campo.setText(nome);

            Button button = (Button) view.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    // The text is returned as typed and may be empty; GuiaFrag's blank check
                    // treats an empty name as no name.
                    it.putExtra(PARAM_NOME, campo.getText().toString());
                    getActivity().setResult(RESULT_OK, it);
                    getActivity().finish();
                }
            });

            return view;
        }
    }
}
