/*
 * Builds the exam-results screen. It tags the screen for crash reports and analytics, sets up a
 * toolbar with an up button and a client-specific title, and fills a ViewPager whose tabs come
 * from ResultadoExamesPagerAdapter. One CustomizacaoCliente instance supplies both the title and
 * the choice of which tabs exist.
 */
package br.com.lannevio.resultadoexames;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bradebex.mobile.R;

public class ResultadoExamesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseCrashlytics.getInstance().setCustomKey("screen", "resultado_exames");
        new AnalyticsHelper(this).trackScreen("resultado_exames");
        setContentView(R.layout.resultado_exames_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar has run, so
        // these two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        getSupportActionBar().setTitle(customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.RESULTADO_EXAMES));

        ViewPager viewPager = findViewById(R.id.viewpager);
        // The adapter decides from customizacaoCliente which exam tabs to build, so the pager can
        // hold zero, one or two pages.
        viewPager.setAdapter(new ResultadoExamesPagerAdapter(this, getSupportFragmentManager(), customizacaoCliente));

        TabLayout tabLayout = findViewById(R.id.tablayout);
        // This must come after setAdapter, because the tabs are created from the adapter's pages
        // and their getPageTitle values.
        tabLayout.setupWithViewPager(viewPager);
    }
}
