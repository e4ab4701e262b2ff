/*
 * Shows the records received under PARAM_LIST and returns the tapped one under PARAM with
 * RESULT_OK. Because the form starts this screen with FORWARD_RESULT and then finishes, the result
 * reaches whoever opened the form.
 */
package br.com.lannevio.login.recuperarmatricula;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;

import com.bradebex.mobile.R;

import java.io.Serializable;
import java.util.ArrayList;

public class RecuperarMatriculaListActivity extends ContainerFragActivity {

	public Fragment getFragment() {
		Frag frag = new Frag();
		frag.setArguments(getIntent().getExtras());
		return frag;
	}
	
	public String getActivityTitle() {
		return getString(R.string.recuperar_numero_matricula);
	}

	public static class Frag extends ListFragment {

		private ArrayList<MatriculaUsuarioTO> matriculaList;

		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = super.onCreateView(inflater, container, savedInstanceState);
			view.setBackgroundColor(getResources().getColor(R.color.bg_dark));

			// The list must be in the arguments, which are the Intent extras set by the form; a
			// missing extra leaves the adapter without data.
			matriculaList = (ArrayList<MatriculaUsuarioTO>) getArguments().getSerializable(MatriculaUsuarioTO.PARAM_LIST);
			setListAdapter(new RecuperarMatriculaAdapter(getActivity(), matriculaList));

			return view;
		}

		public void onListItemClick(ListView l, View v, int position, long id) {
			Intent intent = new Intent();
			// The tapped record is returned and the screen closes; leaving with back sets no
			// result here.
			intent.putExtra(MatriculaUsuarioTO.PARAM, (Serializable) l.getItemAtPosition(position));
			getActivity().setResult(RESULT_OK, intent);
			getActivity().finish();
		}
		
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			
			// List selector highlights are drawn behind items rather than over them.
			getListView().setDrawSelectorOnTop(false);
		}

		public void onDestroy() {
			super.onDestroy();
		}
	}
}
