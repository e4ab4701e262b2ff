/*
 * Shows an instruction overlay and records when the user dismisses it. The activity only inflates
 * its layout. The nested LoginOverlayFragment fills three text views from string resources, or
 * shows one configured HTML text when the client configuration supplies login_overlay_texto.
 * Pressing the button stores SHOW_OVERLAY as false in the default shared preferences and closes
 * the activity.
 */
package br.com.lannevio.login.login;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.TagHandler;

import com.bradebex.mobile.R;

public class LoginOverlayActivity extends AppCompatActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_login_overlay_activity);
	}

	public static class LoginOverlayFragment extends FragmentExtended  {

		private View rootView;

		private TextView textView1, textView2, textView3;

		private Button botao;

		/**
		 * Preference key; this code only ever writes false to it, when the overlay is dismissed.
		 */
		public static final String SHOW_OVERLAY = "SHOW_OVERLAY";

		private CustomizacaoCliente customizacaoCliente;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Built in onCreate so that the configuration is ready before onCreateView reads
			// login_overlay_texto.
			customizacaoCliente = new CustomizacaoCliente(getActivity());
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			// Inflated without a parent, so no layout params come from the container; the returned
			// view is attached by the fragment manager.
			rootView = inflater.inflate(R.layout.ly_login_overlay_fragment, null);

			textView1 = rootView.findViewById(R.id.textview1);
			textView2 = rootView.findViewById(R.id.textview2);
			textView3 = rootView.findViewById(R.id.textview3);

			String login_overlay_texto = customizacaoCliente.getParametroConfigurador("login_overlay_texto");
			// With no configured text, the three default resource strings are shown. With one, the
			// instruction header and the second and third views are hidden, and textView1 alone
			// shows the configured HTML, with TagHandler receiving the tags that Html does not
			// handle itself.
			if (login_overlay_texto == null) {
				textView1.setText(Html.fromHtml(getResources().getString(R.string.login_overlay_texto1)));

				textView2.setText(Html.fromHtml(getResources().getString(R.string.login_overlay_texto2)));

				textView3.setText(Html.fromHtml(getResources().getString(R.string.login_overlay_texto3)));
			} else {
				login_overlay_texto = customizacaoCliente.getParametroConfigurador("login_overlay_texto");
				rootView.findViewById(R.id.instrucoes_acesso).setVisibility(View.GONE);
				textView2.setVisibility(View.GONE);
				textView3.setVisibility(View.GONE);
				textView1.setText(Html.fromHtml(login_overlay_texto, null, new TagHandler()));
			}

			botao = rootView.findViewById(R.id.botao_entendi);
			botao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// apply writes asynchronously, so finishing right after it does not wait for
					// the disk write.
					PreferenceManager.getDefaultSharedPreferences(getActivity())
							.edit()
							.putBoolean(SHOW_OVERLAY, false)
							.apply();
					getActivity().finish();
				}
			});

			return rootView;
		}


	}

}
