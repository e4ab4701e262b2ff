/*
 * Opens the URL from the "idRegistroParam" intent extra with a view intent limited to the Chrome
 * package, then closes itself without showing anything.
 */
package br.com.lannevio.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalvelio.common.string.StringHelper;

public class LinkExternoActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String url = getIntent().getStringExtra("idRegistroParam");

		if (StringHelper.isNotBlank(url)) {
			try {
				final Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				i.setPackage("com.android.chrome");
				startActivity(i);
			} catch (Exception e) {
				LogHelper.log(e);
			}
		}

		finish();
	}

}
