/*
 * Hosts the period-selection fragment, titled with the selecting-period string resource. It passes
 * the launching intent's extras on as the fragment's arguments, or an empty bundle when none were
 * sent.
 */
package br.com.lannevio.autorizacao;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;

import com.bradebex.mobile.R;

import java.io.Serializable;

public class AutorizacaoPeriodoActivity extends ContainerFragActivity implements Serializable {

    private static final String TAG = "HubAutorizacao";

    @Override
    public String getActivityTitle() {
        return getString(R.string.selecionar_periodo);
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment = new AutorizacaoPeriodoFragment();
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
}
