/*
 * Fallback post-login handler that Processador runs when no operator-specific handler accepts. It
 * shows the same non-cancelable dialog as the CASSI handler, with the message from
 * msgConfigurador: the negative button stores "false" under the logged-in member's CPF in default
 * shared preferences, and the positive button opens FormularioActivity with the member.
 * idOperadora is left null, and one instance is shared through getInstance.
 */
package br.com.lannevio.login.strategiaPosLogin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.atualizacaocadastral.inclusao.FormularioActivity;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.LogHelper;

import com.bradebex.mobile.R;

import java.io.IOException;

public class DefautHandler extends AbstractHandler {

    private DefautHandler(Activity activity){

        super(activity);
    }


    /**
     * Keeps dialogs from stacking; set on entry to doHandler and cleared by either button.
     */
    public boolean isOpen = false;

    @Override
    public void doHandler(Activity activity) {
        if (isOpen){
            return;
        }else{
            isOpen = true;
        }
        // Null when no member is logged in; then no preference is written and the form opens
        // without extras.
        GrupoFamiliaTO grupofamiliaTO = new GrupoFamiliaDAO(activity).findLogado();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.forcar_atualizacao_cadastral_titulo))
                .setMessage(msgConfigurador())
                .setCancelable(false)
                .setNegativeButton(activity.getString(R.string.forcar_atualizcao_cadstral_botao_depois), (dialog, which) -> {
                    isOpen = false;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    try{
                        if (grupofamiliaTO != null) {
                            // getCpf can throw IOException, hence the try; apply runs either way.
                            editor.putString(grupofamiliaTO.getCpf(), "false");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    editor.apply();
                })
                .setPositiveButton(activity.getString(R.string.forcar_atualizcao_cadstral_botao), (dialog, which) -> {
                    isOpen = false;
                    Intent intent = new Intent();
                    try {
                        intent.setClass(activity,FormularioActivity.class);
                    } catch (Exception e) {
                        LogHelper.log(e);
                        throw new RuntimeException("Classe não encontrada");
                    }
                    if (grupofamiliaTO!=null) {
                        // Needs GrupoFamiliaTO to implement Parcelable, or the cast throws
                        // ClassCastException.
                        intent.putExtra("GrupoFamiliaTOParam", (Parcelable) grupofamiliaTO);
                        intent.putExtra("bloqueia_back_tela", true);
                    }
                    activity.startActivity(intent);
                });
        builder.create().show();
    }

    public static DefautHandler instancia ;
    /**
     * Created on the first call with that Activity; the instance and its isOpen flag live on
     * across later calls.
     */
    public static DefautHandler getInstance(Activity activity){
        if ( instancia ==null){
            instancia = new DefautHandler(activity);
        }
        return instancia;
    }
}
