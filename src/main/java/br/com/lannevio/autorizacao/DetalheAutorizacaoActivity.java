/*
 * Hosts the authorization detail fragment, giving it the launching intent's extras as arguments,
 * or an empty bundle when none were sent.
 */
package br.com.lannevio.autorizacao;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;

public class DetalheAutorizacaoActivity extends ContainerFragActivity {

	private static final String TAG = "HubAutorizacao";
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public Fragment getFragment() {

		DetalheAutorizacaoFragment frag = new DetalheAutorizacaoFragment();

		Bundle bundle = getIntent().getExtras();
		if(bundle == null) bundle = new Bundle();

		frag.setArguments(bundle);

		return frag;
	}

	@Override
	public String getActivityTitle() {
		// Returns an empty string as the title, unlike the sibling activities, which take theirs
		// from a resource or the customization.
		return "";
	}

}
