/*
 * Shows an emergency phone number and calls it when the call button is pressed. onCreate sets the
 * toolbar title and reads the number from CustomizacaoCliente into telefone, then shows it. The
 * button's listener calls abrirDiscadorNumero at once if CALL_PHONE is already granted, or else
 * requests it with REQUEST_PHONE. onRequestPermissionsResult then dials the same stored number
 * when the permission is granted.
 */
package br.com.lannevio.emergencia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

/**
 * Classe do tipo EmergenciaActivity
 */
public class EmergenciaActivity extends ActivityExtended {

    /**
     * Request code given to requestPermissions and checked in onRequestPermissionsResult to match
     * the answer to this request.
     */
    public static final int REQUEST_PHONE = 100;

    /**
     * Set once in onCreate and read again in the permission callback, which needs the number after
     * the permission dialog closes.
     */
    private String telefone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergencia);
        Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.mutua.R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called just
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        getSupportActionBar().setTitle(customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.EMERGENCIA));
        telefone = customizacaoCliente.getTxNumeroEmergencia();
        ((TextView) findViewById(R.id.telefone)).setText(telefone);
        findViewById(R.id.botao_ligar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(EmergenciaActivity.this,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    abrirDiscadorNumero(telefone);
                }else{
                    ActivityCompat.requestPermissions(EmergenciaActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PHONE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because only CALL_PHONE is requested; an empty
        // grantResults, as after a cancelled request, or any other request code goes to the else
        // branch and shows the denial toast.
        if ((requestCode == REQUEST_PHONE) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            abrirDiscadorNumero(telefone);
        } else {
            Toast.makeText(this, R.string.permissao_negada, Toast.LENGTH_SHORT).show();
        }
    }

    private void abrirDiscadorNumero(final String numero) {

        // ACTION_CALL places the call directly instead of opening the dialler with the number
        // filled in, which is why CALL_PHONE must be granted first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + numero));
        // If no activity handles the intent, nothing happens and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen instead of opening a parent activity.
        finish();
        return true;
    }
}
