package br.com.lannevio.telecare.utils

import android.text.TextUtils

object DeviceUtils {

    /**
     * MIUI (Xiaomi) grava a versao da interface na propriedade de sistema ro.miui.ui.version.name;
     * em outros aparelhos ela vem vazia. SystemProperties e oculta, por isso a leitura por reflexao.
     */
    @JvmStatic
    fun isMiUi(): Boolean {
        return try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            // A null or empty value means not MIUI.
            val versao = systemProperties.getMethod("get", String::class.java).invoke(null, "ro.miui.ui.version.name") as String?
            !TextUtils.isEmpty(versao)
        } catch (e: Exception) {
            // A missing class or method, or any failure of the call, also counts as not MIUI.
            false
        }
    }
}
