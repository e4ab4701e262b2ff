/*
 * Hosts the period picker screen. It records the screen name for crash reports and analytics, sets
 * up a toolbar with a close icon and a title, and places SelecionarPeriodoFragment in
 * content_frame. The fragment then sets the result and finishes this activity.
 */
package br.com.lannevio.resultadoexames.selecionarperiodo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.lannevio.util.AnalyticsHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bradebex.mobile.R;

public class SelecionarPeriodoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseCrashlytics.getInstance().setCustomKey("screen", "selecionar_periodo");
        new AnalyticsHelper(this).trackScreen("selecionar_periodo");

        setContentView(R.layout.selecionar_periodo_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_nav_close);
        getSupportActionBar().setTitle(R.string.selecionar_periodo);

        // On recreation the fragment manager restores the existing fragment, so adding a new one
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            SelecionarPeriodoFragment fragment = new SelecionarPeriodoFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing through the toolbar finishes without setting a result, so the caller receives
        // RESULT_CANCELED.
        finish();
        return true;
    }
}
