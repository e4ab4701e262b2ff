/*
 * Hosts the two magazine tabs, available and downloaded, in a ViewPager linked to a TabLayout, and
 * sets the toolbar title from the client customisation. The extras of the launching intent are
 * passed on as arguments to both tab fragments. A local receiver, registered in onCreate and
 * removed in onDestroy, switches to the downloaded tab whenever the open-downloaded action is
 * broadcast.
 */
package br.com.lannevio.revista;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bradebex.mobile.R;

public class ListRevistaActivity extends AppCompatActivity {
    private BroadcastReceiver receiverGoToBaixada;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags crash reports with the current screen name.
        FirebaseCrashlytics.getInstance().setCustomKey("screen", "lista_revista");

        new AnalyticsHelper(this).trackScreen("lista_revista");
        setContentView(R.layout.lista_revista_activity);

        Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.mutua.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow);

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        getSupportActionBar().setTitle(customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.REVISTAS_E_MANUAIS));

        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Forwarding the intent extras is how an idRegistroParam deep link reaches
        // ListDisponivelFragment.
        RevistaTabAdapter adapter = new RevistaTabAdapter(this, getSupportFragmentManager(), getIntent().getExtras());
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        receiverGoToBaixada = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Page 1 is ListBaixadoFragment, following the order fixed in RevistaTabAdapter.
                viewPager.setCurrentItem(1);
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(receiverGoToBaixada, new IntentFilter(Actions.getOpenRevistasBaixados()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverGoToBaixada);
    }
}
