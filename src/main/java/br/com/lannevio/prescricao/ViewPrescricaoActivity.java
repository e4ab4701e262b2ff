/*
 * Shows one prescription's image full screen with zoom and offers an edit action. The activity
 * passes its intent extras to the nested fragment as arguments. The fragment reads the
 * PrescricaoTO under "prescricaoTOParam" and loads the image from its local file path. From the
 * edit menu item it forwards the same object to EditPrescricaoActivity.
 */
package br.com.lannevio.prescricao;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.to.PrescricaoTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.widget.TouchImageView;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

public class ViewPrescricaoActivity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		CustomizacaoCliente aux = new CustomizacaoCliente(this);
		return aux.getTituloFuncionalidade(FuncionalidadeTP.PRESCRICOES);
	}

	@Override
	public Fragment getFragment() {

		Fragmento frag = new Fragmento();
		// The caller's intent must carry the PrescricaoTO under "prescricaoTOParam"; if the intent
		// has no extras, getArguments returns null in the fragment.
		frag.setArguments(getIntent().getExtras());
		return frag;

	}

	public static class Fragmento extends FragmentExtended {

		/**
		 * Kept as a field so the edit action can pass it on.
		 */
		private PrescricaoTO prescricaoTO;
		private TouchImageView touchImageView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			View view = inflater.inflate(R.layout.ly_image_zoom, null);

			touchImageView = view.findViewById(R.id.image);

			prescricaoTO = getArguments().getParcelable("prescricaoTOParam");

			AQuery aq = new AQuery(view);

			// Decodes the file on the UI thread; a path that can't be read yields a null drawable
			// and an empty view.
			touchImageView.setImageDrawable(Drawable.createFromPath(prescricaoTO.getPathImagem()));

			// The image is already set at this point, so the progress indicator is hidden right
			// away.
			aq.id(br.com.lannevio.mutua.R.id.progress).invisible();

			// Needed for onCreateOptionsMenu to be called for this fragment.
			setHasOptionsMenu(true);

			touchImageView.setZoom(1);

			return view;

		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.menu_edit, menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			if (item.getItemId() == R.id.menu_edit) {
				Intent intent = new Intent(getContext(), EditPrescricaoActivity.class);
				intent.putExtra("prescricaoTOParam", prescricaoTO);
				startActivity(intent);
				// The viewer is closed, so leaving the editor doesn't return to it.
				getActivity().finish();
				return true;
			} else {
				return super.onOptionsItemSelected(item);
			}
		}
	}

}
