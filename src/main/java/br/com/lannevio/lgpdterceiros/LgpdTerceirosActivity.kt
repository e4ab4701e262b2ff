/*
 * Hosts the third-party terms screen: open starts it, onCreate sets the app bar title and up arrow
 * and places LgpdTerceirosFragment in frameLgpdTerceiros, and back navigation depends on whether
 * GrupoFamiliaDAO reports a logged-in user.
 */
package br.com.lannevio.lgpdterceiros

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import com.bradebex.mobile.R

class LgpdTerceirosActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun open(activity: Activity?) {
            // A null activity makes this a no-op, so nothing is started.
            activity?.startActivity(Intent(activity, LgpdTerceirosActivity::class.java))

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ly_lgpd_terceiros_activity)
        val actionBar: ActionBar? = supportActionBar
        actionBar?.run {
            this.title = getString(R.string.lgpd_terceiros_appbar)
            this.setDisplayHomeAsUpEnabled(true)
        }
        // The fragment is added on first creation only; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.frameLgpdTerceiros, LgpdTerceirosFragment.newInstance())
                    .commit()
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return false
    }

    /**
     * With a logged-in user, back calls finishAffinity, which closes this activity and those below
     * it in the task with the same affinity, instead of returning to the previous screen;
     * otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        if (isUsuarioLogado()) {
            finishAffinity()
            return
        }
        super.onBackPressed()
    }

    /**
     * Queries the DAO on every call, and any non-null logged record counts as logged in.
     */
    private fun isUsuarioLogado(): Boolean {
        return GrupoFamiliaDAO(this).findLogado() != null
    }
}
