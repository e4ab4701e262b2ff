/*
 * Shows the accredited-network screen. It tags the screen for crash reports and analytics, sets up
 * a toolbar with an up arrow and a title taken from the customization, and hosts the
 * GuiaTabAdapter pages in a ViewPager linked to a TabLayout. When the customization has no URL for
 * the de-accredited network, the tabs are forced to fixed, full-width mode.
 */
package br.com.lannevio.guia;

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

/**
 * Tela da rede credenciada, organizada em abas
 */
public class GuiaActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		FirebaseCrashlytics.getInstance().setCustomKey("screen", "rede_credenciada");
		new AnalyticsHelper(this).trackScreen("rede_credenciada");

		setContentView(R.layout.guia_activity);
		final Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.mutua.R.id.toolbar);
		setSupportActionBar(toolbar);
		// getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
		// required.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow);

		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
		getSupportActionBar().setTitle(customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.REDE_CREDENCIADA));

		// Cria o adapter das abas
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		GuiaTabAdapter 	sfp = new GuiaTabAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(sfp);

		// Abas fixas quando nao ha url de rede descredenciada
		// Give the TabLayout the ViewPager
		TabLayout tableLayout = (TabLayout) findViewById(R.id.tablayout);

		// When the URL is present, tab mode and gravity are left to the layout or to TabLayout
		// defaults.
		if (customizacaoCliente.getUrlRedeDescredenciada()==null)
		{
			tableLayout.setTabMode(TabLayout.MODE_FIXED);
			tableLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		}

		// Creates one tab per adapter page, labelled with the adapter's page titles, and keeps tab
		// selection and page swipes in step. It runs after the tab mode is set.
		tableLayout.setupWithViewPager(viewPager);
	}

	@Override
	public boolean onSupportNavigateUp()
	{
		// Up navigation just closes this activity, and returning true marks the event as handled.
		finish();
		return true;
	}
}
