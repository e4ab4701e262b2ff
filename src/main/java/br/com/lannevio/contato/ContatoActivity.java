/*
 * Hosts the contacts screen: it supplies the container with the title configured for the contacts
 * feature and with the fragment to show, then tags crash reports and records a screen view on
 * creation.
 */
package br.com.lannevio.contato;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ContatoActivity extends ContainerFragActivity {

  @Override
  public String getActivityTitle() {
    return new CustomizacaoCliente(this).getTituloFuncionalidade(FuncionalidadeTP.CONTATOS);
  }

  @Override
  public Fragment getFragment() {
    Fragment fragment = new ContatoFrag();
    // Passing the intent extras on lets the fragment see idRegistroParam and open that contact.
    fragment.setArguments(getIntent().getExtras());
    return fragment;
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FirebaseCrashlytics.getInstance().setCustomKey("screen", "contato");
    AnalyticsHelper analyticsHelper = new AnalyticsHelper(getContext());
    analyticsHelper.trackScreen("contato");
  }
}
