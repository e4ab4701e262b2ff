/*
 * Binds each attachment to a row that shows its name. On tap, a PDF is downloaded in the
 * background and opened, and any other file is sent to ImageViewActivity. The adapter holds the
 * tapped item and the running download in fields that the inner ProcessoDownload task reads. A new
 * tap cancels the previous task, whose onCancelled aborts its pending AQuery request. The task
 * only starts the download; the AQuery callback later closes the progress dialog and either opens
 * the saved file or shows a retry message.
 */
package br.com.lannevio.reembolsocms.detalhe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.reembolsocms.to.ArquivoDetalheTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.LogHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.bradebex.mobile.R;

import java.io.File;
import java.util.Date;
import java.util.List;

public class AnexoAdapter extends ArrayAdapter<ArquivoDetalheTO> {

	/**
	 * Written just before each download starts. ProcessoDownload reads the URL from it, so it
	 * always refers to the most recently tapped PDF.
	 */
	private ArquivoDetalheTO arquivoDetalheTO;
	private ProcessoDownload processoDownload;

	public AnexoAdapter(Context context, List<ArquivoDetalheTO> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row view is inflated only when no recycled view is supplied. A reused view keeps its
		// layout and gets a new name and click listener.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_reembolsocms_item_anexo, null);
		}
		final ArquivoDetalheTO item = getItem(position);
		AQuery query = new AQuery(convertView);
		query.id(R.id.textview_nome).text(item.getNome());
		query.id(R.id.layout_anexo).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FragmentExtended.isOnline(getContext())) {
					// The extension check is case sensitive. "nota.pdf" is downloaded, while
					// "NOTA.PDF" or a name without an extension opens in ImageViewActivity.
					if (item != null && item.getNome() != null && item.getNome().endsWith(".pdf")) {
						// Only one download runs at a time. Cancelling the earlier task makes its
						// callback skip the dialog and file handling.
						if (processoDownload != null)
							processoDownload.cancel(true);
						arquivoDetalheTO = item;
						processoDownload = new ProcessoDownload("reembolso", "reembolso");
						processoDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						Intent intent = new Intent(getContext(), ImageViewActivity.class);
						intent.putExtra(ArquivoDetalheTO.PARAM, item);
						getContext().startActivity(intent);
					}
				} else {
					AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.nao_foi_possivel_buscar_dados_pela_internet);
				}
			}
		});
		return convertView;
	}

	class ProcessoDownload extends AsyncTask<Void, String, Boolean> {

		Context context = getContext();
		private static final String TAG = "ProcessoDownloadPDFReembolso";

		protected ProgressDialog progressDialog;

		protected final String servico;
		protected final String prefixo;
		protected AjaxCallback callback;

		public ProcessoDownload(String prefixo, String servico) {
			super();
			this.prefixo = prefixo;
			this.servico = servico;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getString(R.string.baixando_));
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// The callback is set only once doInBackground reaches the download. A task cancelled
			// before that point has nothing to abort.
			if (callback != null)
				callback.abort();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				if (FragmentExtended.isOnline(context)) {
					final AQuery query = new AQuery(context);
					// Each download gets its own file in the app's external files directory. For
					// example, a timestamp of 12345 ms gives "reembolso.12345.pdf".
					final File target = new File(context.getExternalFilesDir(null), prefixo + "." + new Date().getTime() + ".pdf");
					if (FragmentExtended.isOnline(context)) {
						String url = arquivoDetalheTO.getUrl();
						callback = new AjaxCallback<File>() {
							@Override
							public void callback(String url, File file, AjaxStatus status) {
								// AQuery calls back after doInBackground has already returned.
								// This check stops a cancelled task from opening a file or showing
								// a toast.
								if (!ProcessoDownload.this.isCancelled()) {
									// The dialog is cancelable, so the user may already have
									// closed it.
									if (ProcessoDownload.this.progressDialog.isShowing())
										ProcessoDownload.this.progressDialog.dismiss();
									if (file != null) {
										FragmentExtended.abrirPdf(ProcessoDownload.this.context, target);
									} else {
										FragmentExtended.toastResource((Activity) ProcessoDownload.this.context, R.string.popup_retry_message);
									}
								}
							}
						};
						LogHelper.log(TAG, url);
						query.download(url, target, callback);
						// Returning here only means the request was queued. The outcome is handled
						// in the callback, and onPostExecute does nothing with the result.
						return true;
					} else {
						FragmentExtended.toastResource((Activity) this.context, R.string.offline);
					}
				}
			} catch (Exception e) {
				LogHelper.log(e);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}

}
