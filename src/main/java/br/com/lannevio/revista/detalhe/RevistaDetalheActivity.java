/*
 * Hosts the publication detail screen. It sets up a toolbar whose close icon acts as up, hands the
 * intent extras to a RevistaDetalheFragment as its arguments, and finishes when up is pressed.
 */
package br.com.lannevio.revista.detalhe;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bradebex.mobile.R;

public class RevistaDetalheActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.revista_detalhe_activity);

        Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.mutua.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_nav_close);
        getSupportActionBar().setTitle(R.string.detalhes_da_publicacao);


        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment listaFrag = new RevistaDetalheFragment();
            listaFrag.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content, listaFrag).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
