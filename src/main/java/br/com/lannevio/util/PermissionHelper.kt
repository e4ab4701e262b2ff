package br.com.lannevio.util

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Pede um grupo de permissoes em tempo de execucao. A activity repassa o resultado em
 * onRequestPermissionsResult; com todas concedidas roda o callback de requestAll, com todas
 * negadas roda o de denied.
 */
class PermissionHelper(private val activity: Activity, private val permissions: Array<String>) {

    companion object {
        /**
         * Shares the activity's request-code space; the results of other requests are ignored by
         * the check below.
         */
        private const val REQUEST_CODE = 4801
    }

    private var onGranted: (() -> Unit)? = null
    private var onDenied: (() -> Unit)? = null

    fun hasPermission(): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    fun denied(callback: () -> Unit) {
        onDenied = callback
    }

    /**
     * Com todas ja concedidas o callback roda na hora; senao pede as que faltam.
     */
    fun requestAll(callback: () -> Unit) {
        // Stored before the check so that a later onRequestPermissionsResult for this request can
        // still run it.
        onGranted = callback
        if (hasPermission()) {
            callback()
        } else {
            // Only the missing permissions are asked for; ones already granted are not asked
            // again.
            val faltando = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            ActivityCompat.requestPermissions(activity, faltando.toTypedArray(), REQUEST_CODE)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An empty grantResults means the request was interrupted, so neither callback runs.
        if (requestCode != REQUEST_CODE || grantResults.isEmpty()) return
        when {
            grantResults.all { it == PackageManager.PERMISSION_GRANTED } -> onGranted?.invoke()
            // With a mixed result, some granted and some denied, neither callback runs.
            grantResults.all { it != PackageManager.PERMISSION_GRANTED } -> onDenied?.invoke()
        }
    }
}
