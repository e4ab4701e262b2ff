/*
 * Sets up the CPF and birth-date password recovery screen once its view exists. It puts the
 * client's login hint on the CPF field, masks the date field as ##/##/####, and sends button taps
 * to onClick.
 */
package br.com.lannevio.login.recuperarsenha

import android.os.Bundle
import android.view.View

import br.com.lannevio.androidlib.FieldHelper

import com.google.android.material.textfield.TextInputLayout
import com.bradebex.mobile.R

class RecuperarSenhaAtivia : RecuperaSenhaCPFNascimento() {

    override fun  onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<TextInputLayout>(R.id.textinputlayout_cpf).setHint(customizacaoCliente.hintLogin)
        FieldHelper.insertMask("##/##/####", campoNascimento)
        button.setOnClickListener {
            onClick()
        }
    }
}
