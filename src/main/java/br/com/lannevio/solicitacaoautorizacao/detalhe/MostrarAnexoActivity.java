/*
 * Shows one attachment image full screen and lets the user open it in another app. The fragment
 * reads the image URL from its arguments and, after the first layout pass, loads it with Picasso
 * sized to the view. The share menu item starts a ProcessoDownload task, which saves the file
 * under the app's external files directory with AQuery. When the download callback gets a file, it
 * opens a chooser for a view intent on it. Starting a new download cancels the previous one, and a
 * cancelled task aborts its AQuery callback.
 */
package br.com.lannevio.solicitacaoautorizacao.detalhe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.LogHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.bradebex.mobile.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class MostrarAnexoActivity extends ContainerFragActivity
{

	public static final String TAG = "MostrarAnexoActivity";

	@Override
	public Fragment getFragment()
	{
		Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();

		Fragment fragment = new MostrarAnexoFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public String getActivityTitle()
	{

		return "Foto";
	}

	public static class MostrarAnexoFragment extends Fragment
	{

		private ImageView imageView;

		private String url;

		private ProcessoDownload processoDownload;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			View view = inflater.inflate(R.layout.ly_mostrar_anexo, null);
			url = getArguments().getString("br.com.lannevio.sendarquivo.retornoparam");

			imageView = (ImageView) view.findViewById(R.id.visualizar);
			// Carrega a imagem somente após o layout, quando as dimensões da view são conhecidas
			imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					// The listener removes itself on its first call, so the image is loaded once.
					// APIs below JELLY_BEAN only offer the older removal method.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					{
						imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					else
					{
						imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					// Measured sizes are only known after layout, which is why the load runs here
					// rather than directly in onCreateView.
					int width = imageView.getMeasuredWidth();
					int height = imageView.getMeasuredHeight();
					
					Picasso.with(getContext()).load(url).resize(width, height).centerCrop().into(imageView);

				}
			});
			
			setHasOptionsMenu(true);
			return view;
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
		{
			inflater.inflate(R.menu.menu_compartilhe, menu);
			super.onCreateOptionsMenu(menu, inflater);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item)
		{

			if (item.getItemId() == R.id.menu_compartilhe)
			{
				// No download is started when offline, yet the menu item still counts as handled.
				if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager()))
				{
					// Cancelling the previous task leads to its onCancelled, which aborts its
					// pending AQuery request.
					if (processoDownload != null)
					{
						processoDownload.cancel(true);
					}

					processoDownload = new ProcessoDownload("imagem", "autorizacoes");
					processoDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

				return true;
			}
			else
			{
				return super.onOptionsItemSelected(item);
			}
		}

		class ProcessoDownload extends AsyncTask<Void, String, Boolean>
		{
			protected final String prefixo;
			protected final String servico;

			/**
			 * Shown in onPreExecute and dismissed from the download callback, not from
			 * onPostExecute.
			 */
			protected ProgressDialog progressDialog;

			/**
			 * Kept in a field so onCancelled can abort the request this task started.
			 */
			protected AjaxCallback<File> callback;

			public ProcessoDownload(final String prefixo, final String servico)
			{
				super();
				this.prefixo = prefixo;
				this.servico = servico;
			}

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();

				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage(getString(R.string.baixando_));
				progressDialog.setCancelable(true);
				progressDialog.show();
			}

			@Override
			protected void onCancelled()
			{
				super.onCancelled();
				if (callback != null)
				{
					callback.abort();
				}
			}

			@Override
			protected Boolean doInBackground(Void... params)
			{
				try
				{
					Boolean isOnline = FragmentExtended.isOnline(getActivity());

					if (isOnline)
					{
						AQuery aquery = new AQuery(getActivity());
						
						// The file name is the last path segment of the URL, so
						// ".../anexos/foto.jpg" gives "foto.jpg".
						String[] segmentos = url.split("/");
						String nomeArquivo = segmentos[segmentos.length - 1];

						final File target = new File(getActivity().getExternalFilesDir(null), nomeArquivo);

						isOnline = FragmentExtended.isOnline(getActivity());

						if (isOnline)
						{
							// The download result is delivered to this callback. Its url parameter
							// shadows the fragment's url field.
							callback = new AjaxCallback<File>()
							{
								@Override
								public void callback(String url, File file, AjaxStatus status)
								{
									// A cancelled task does nothing here, so an aborted or
									// replaced download does not open a chooser.
									if (!ProcessoDownload.this.isCancelled())
									{
										if (progressDialog.isShowing())
										{
											progressDialog.dismiss();
										}

										if (file != null)
										{
											
											// The extension is the text after the last dot of the
											// URL, so "foto.jpg" yields the MIME type "image/jpg".
											String[] visualizar = url.split("\\.");
											String extensao = visualizar[visualizar.length -1];
											
											// The file is exposed through a URI with a read grant
											// so the chosen app can open it.
											Uri uri = FragmentExtended.getUriFromFile(getContext(), target);
											Intent intent = new Intent(Intent.ACTION_VIEW, uri);
											intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
											intent.setDataAndType(uri, "image/" + extensao);
											
											getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.escolha_aplicacao)));

										}
										else
										{
											FragmentExtended.toastResource(getActivity(), R.string.popup_retry_message);
										}
									}
								}
							};

							LogHelper.log(TAG, url);

							aquery.download(url, target, callback);

							return true;
						}
						else
						{
							FragmentExtended.toastResource(getActivity(), R.string.offline);
						}
					}
				}
				catch (Exception e)
				{
					LogHelper.log(e);
				}

				return true;
			}

			@Override
			protected void onPostExecute(Boolean resultado)
			{
				// Nothing happens here; the outcome is handled in the download callback.
				super.onPostExecute(resultado);

			}
		}

	}

}
