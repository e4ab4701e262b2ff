/*
 * Lets a form row open its selection dialog. The listener is built with the row's option lists,
 * field definition, result holder and input widgets. Each click passes those same objects, in the
 * same order, to the form fragment. All references are final, so a listener always reopens the
 * dialog for the row it was built for.
 */
package br.com.lannevio.atualizacaocadastral.inclusao;

import android.view.View;

import br.com.lannevio.atualizacaocadastral.to.CadastroCampoRetorno;
import br.com.lannevio.atualizacaocadastral.to.CadastroCampoTO;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

/**
 * Click listener that hands its captured arguments to FormularioFragment.showSelectDialog.
 */
public final class FormularioOnClickListener
        implements View.OnClickListener {
    public final FormularioActivity.FormularioFragment fragment;
    /**
     * Raw lists; no element type is checked here, so they must hold what showSelectDialog expects.
     */
    public final List list;
    public final List otherList;
    public final CadastroCampoTO campo;
    public final CadastroCampoRetorno retorno;
    public final TextInputEditText editText;
    public final TextInputLayout layout;

    public FormularioOnClickListener(FormularioActivity.FormularioFragment fragment, List list, List otherList, CadastroCampoTO campo, CadastroCampoRetorno retorno, TextInputEditText editText, TextInputLayout layout) {
        this.fragment = fragment;
        this.list = list;
        this.otherList = otherList;
        this.campo = campo;
        this.retorno = retorno;
        this.editText = editText;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        fragment.showSelectDialog(list, otherList, campo, retorno, editText, layout);
    }
}
