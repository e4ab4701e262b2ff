/*
 * Shows the LGPD terms screen by adding LgpdFragment once, and gates navigation on whether
 * LgpdPrefs records the latest terms of use as accepted.
 */
package br.com.lannevio.lgpd

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.util.LgpdPrefs

import com.bradebex.mobile.R

class LgpdActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ly_lgpd_activity)
        val actionBar = this.supportActionBar
        if (actionBar != null) {
            actionBar.title = ""
            // The up arrow appears only after acceptance, so a user who still has to accept has no
            // up route out.
            if (LgpdPrefs.getUltimoTermosUsoAceito(this)) {
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
        }
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val fragmentManager: FragmentManager = this.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val fragment = LgpdFragment.newInstance()
            fragmentTransaction.add(R.id.frameLgpd, fragment).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return false
    }

    override fun onBackPressed() {
        // A logged-in user who hasn't accepted closes every activity in the task instead of
        // returning to the screen below.
        if (isUsuarioLogado() && !LgpdPrefs.getUltimoTermosUsoAceito(this)) {
            finishAffinity()
        } else {
            super.onBackPressed()
        }
    }

    private fun isUsuarioLogado(): Boolean {
        return GrupoFamiliaDAO(this).findLogado() != null
    }

    companion object {
        @JvmStatic
        fun open(activity: Activity?) {
            // A null activity is silently ignored.
            if (activity != null) {
                val intent = Intent(activity, LgpdActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }
}
