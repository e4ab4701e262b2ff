package br.com.lannevio.dashboard

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.Button

import br.com.lannevio.ActivityExtended
import br.com.lannevio.util.AutoStartPermissionHelper
import br.com.lannevio.util.LogHelper

import com.bradebex.mobile.R

/**
 * Pede que o app saia da otimizacao de bateria (e, em Xiaomi e Asus, que possa iniciar sozinho),
 * para as chamadas da teleconsulta chegarem com o app fechado. Aberta pelo dashboard quando o
 * sistema ainda otimiza o app.
 */
class TelaPermicaoBetaria : ActivityExtended() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permissao_bateria)
        title = getString(R.string.permissao_bateria_titulo)

        findViewById<Button>(R.id.button_permitir).setOnClickListener {
            // Runs before the battery settings are opened. Both start from the same tap.
            AutoStartPermissionHelper.getInstance().getAutoStartPermission(this)
            // Some devices have no activity for this action. The error is only logged, and the
            // screen still closes.
            try {
                startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                LogHelper.log(e)
            }
            // Closes in every case, whether or not the user changed any setting.
            finish()
        }
        findViewById<Button>(R.id.button_agora_nao).setOnClickListener { finish() }
    }
}
