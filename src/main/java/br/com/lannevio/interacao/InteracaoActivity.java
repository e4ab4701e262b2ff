/*
 * Hosts the interaction question dialog. When online, it shows InteracaoDialogFrag with the
 * launching intent's extras as its arguments; otherwise it shows the offline message and closes.
 */
package br.com.lannevio.interacao;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import br.com.lannevio.FragmentExtended;

import com.bradebex.mobile.R;

public class InteracaoActivity extends AppCompatActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		
		if (FragmentExtended.isOnline(this)) {
			
			// Only on first creation. After recreation the fragment manager restores the dialog
			// itself, so adding it again would show two.
			if (savedInstanceState == null) {
				DialogFragment dialogFragment = new InteracaoDialogFrag();
				dialogFragment.setArguments(getIntent().getExtras());
				dialogFragment.show(getSupportFragmentManager(), null);
			}
			
		} else {
			FragmentExtended.toastResource(this, R.string.offline);
			finish();
		}
	}
}
