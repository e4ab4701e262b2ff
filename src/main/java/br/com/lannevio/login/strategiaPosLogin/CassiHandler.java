/*
 * Post-login handler for the CASSI operator that shows a non-cancelable dialog, titled and
 * labelled from string resources, with its message from msgConfigurador. The negative button
 * stores "false" in default shared preferences under the logged-in member's CPF; the positive
 * button opens a form Activity found by class name and passes the member along. One shared
 * instance comes from getInstance, and isOpen stops a second dialog while one is showing.
 */
package br.com.lannevio.login.strategiaPosLogin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.LogHelper;

import com.bradebex.mobile.R;

import java.io.IOException;

public class CassiHandler extends AbstractHandler {

    private CassiHandler(Activity activity){
        super(activity);
        idOperadora = OperadoraTP.CASSI;
    }
    public static CassiHandler instancia ;

    /**
     * Cleared by either button; setCancelable(false) keeps back presses and outside taps from
     * closing the dialog without a click.
     */
    public boolean isOpen = false;

    @Override
    public void doHandler(Activity activity) {
        if (isOpen){
            return;
        }else{
            isOpen = true;
        }
        // May be null when no member is logged in; both buttons check for that.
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
                            // The try is there because getCpf can throw IOException; on failure
                            // nothing is stored, but apply still runs.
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
                        // Any lookup failure is logged and rethrown as a RuntimeException from the
                        // click handler.
                        intent.setClass(activity,Class.forName("br.com.lannevio.cassi.atualizacaocadastral.inclusao.FormularioActivity"));
                    } catch (Exception e) {
                        LogHelper.log(e);
                        throw new RuntimeException("Classe não encontrada");
                    }
                    if (grupofamiliaTO!=null) {
                        // The cast requires GrupoFamiliaTO to implement Parcelable; without a
                        // member the form starts with no extras.
                        intent.putExtra("GrupoFamiliaTOParam", (Parcelable) grupofamiliaTO);
                        intent.putExtra("bloqueia_back_tela", true);
                    }
                    activity.startActivity(intent);
                });
        builder.create().show();
    }

    /**
     * Lazily created with the first Activity passed; later calls return that instance and ignore
     * their argument.
     */
    public static CassiHandler getInstance(Activity activity){
        if ( instancia ==null){
            instancia = new CassiHandler(activity);
        }
        return instancia;
    }
}
