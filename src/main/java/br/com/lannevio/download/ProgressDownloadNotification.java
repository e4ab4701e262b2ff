/*
 * Estimates how far a download has got by polling the local file's size against the remote content
 * length. It broadcasts a percentage every INTERVAL_BROADCAST milliseconds until cancel() is
 * called. The remote length is read once, from an HTTP connection's header. The local size comes
 * from a content resolver query of the SIZE column, or from File.length when the query returns no
 * cursor. Broadcasts use DownloadingService's extra keys, so the same receivers handle both.
 */
package br.com.lannevio.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.util.LogHelper;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Classe que acompanha o processo de download através do tamanho<br/>
 * do arquivo local. O processo fica consultando o download até que<br/>
 * seja cancelado<br/>
 */
public class ProgressDownloadNotification implements Runnable {

	private final static String TAG = "ProgDownNotification";

	private Context context;
	private DownloadTO downloadTO;
	private int tamanhoRemoto;
	private String urlArquivoLocal;
	private String urlArquivoRemoto;
	private boolean isAlive = true;
	private LocalBroadcastManager mBroadcastManager;

	/**
	 * Construtor do tipo ProgressDownloadNotification
	 * 
	 * @param context
	 */
	public ProgressDownloadNotification(Context context, DownloadTO downloadTO) {
		super();
		this.context = context;
		this.downloadTO = downloadTO;
		this.urlArquivoLocal = downloadTO.getUrlLocal();
		this.urlArquivoRemoto = downloadTO.getUrlRemote();
		mBroadcastManager = LocalBroadcastManager.getInstance(context);
	}

	/**
	 * Método cancel do tipo ProgressDownloadNotification
	 */
	public void cancel() {
		// Ends the polling loop after its current sleep; the thread running run() then returns.
		isAlive = false;
	}

	@Override
	public void run() {
		URL url;
		try {
			url = new URL(urlArquivoRemoto);
			HttpURLConnection conection = (HttpURLConnection) url.openConnection();
			// Stays 0 when opening the connection throws, and getContentLength gives -1 when the
			// length is unknown. In both cases the check below skips the loop and nothing is
			// broadcast.
			tamanhoRemoto = conection.getContentLength();
		} catch (MalformedURLException e1) {
			LogHelper.log(e1);
		} catch (IOException e1) {
			LogHelper.log(e1);
		}
		if (tamanhoRemoto > 0) {
			while (isAlive) {
				File targetFile = new File(urlArquivoLocal);
				long tamanhoAtual = targetFile.length();
				File fileCheck = new File(urlArquivoLocal);
				Uri contentUri = Uri.fromFile(fileCheck);
				Cursor cursor = context.getContentResolver().query(contentUri, new String[] { MediaStore.MediaColumns.SIZE }, null, null, null);
				if (cursor != null) {
					try {
						int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
						cursor.moveToFirst();
						tamanhoAtual = cursor.getLong(sizeIndex);
					} finally {
						cursor.close();
					}
				} else {
					tamanhoAtual = targetFile.length();
				}

				// With 300 of 1200 bytes present, this gives 0.25, scaled to 25 and truncated to
				// int.
				float percDone = tamanhoAtual / (float) tamanhoRemoto;
				percDone *= 100;

				publishProgress(downloadTO, (int) percDone);
				try {
					// An interrupt is swallowed, so only cancel() stops the loop.
					Thread.sleep(DownloadingService.INTERVAL_BROADCAST);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Synchronized so that concurrent callers do not build and send intents at the same time.
	 */
	private synchronized void publishProgress(DownloadTO downloadTo, int progress) {
		Intent intent = new Intent();
		intent.setAction(downloadTo.getActionProgress());
		intent.putExtra(DownloadingService.PARAM_PROGRESS, progress);
		intent.putExtra(DownloadingService.PARAM_ID, downloadTo.getId());
		intent.putExtra(DownloadingService.PARAM_POSITION, downloadTo.getPosition());
		intent.putExtra(DownloadTO.PARAM, downloadTo);
		mBroadcastManager.sendBroadcast(intent);
	}
}
