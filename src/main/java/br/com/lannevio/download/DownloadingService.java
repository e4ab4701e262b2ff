/*
 * Downloads files in the background and broadcasts their progress. Each start intent carries a
 * DownloadTO. onStartCommand wraps it in a DownloadTask and adds it to mTasks on the main thread.
 * onHandleIntent then runs on the service's worker thread and submits every queued task to a pool
 * of five threads. Each task streams the remote URL into the local path and sends local progress
 * broadcasts. It then sends a final 100 and calls the finishDownload hook, so all downloads of one
 * batch run in parallel.
 */
package br.com.lannevio.download;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadingService extends IntentService {

	/**
	 * Milliseconds between progress polls; ProgressDownloadNotification passes it to Thread.sleep.
	 */
	public static final long INTERVAL_BROADCAST = 800;

	public final static String TAG = "downloadingService";
	/**
	 * Extra keys are prefixed with the class name, and ProgressDownloadNotification reuses them,
	 * so one receiver can read both kinds of broadcast.
	 */
	public static final String PARAM_ID = DownloadingService.class.getName() + ".param_id";
	public static final String PARAM_PROGRESS = DownloadingService.class.getName() + ".param_progress";
	public static final String PARAM_POSITION = DownloadingService.class.getName() + ".param_position";

	private ExecutorService mExec = Executors.newFixedThreadPool(5);
	/**
	 * Tasks go through this completion service, but their NoResultType results are never taken
	 * from it in this class.
	 */
	private CompletionService<NoResultType> mEcs = new ExecutorCompletionService<NoResultType>(mExec);
	private LocalBroadcastManager mBroadcastManager;
	/**
	 * Set by the first onHandleIntent and never cleared here, so every later start first
	 * rebroadcasts progress for tasks still waiting in mTasks.
	 */
	private boolean mIsAlreadyRunning;
	private Queue<DownloadTask> mTasks;

	@SuppressWarnings("unused")
	class NoResultType {
	}

	class DownloadTask implements Callable<NoResultType> {

		private DownloadTO downloadTO;

		/**
		 * Construtor do tipo DownloadTask
		 * 
		 * @param downloadTO
		 */
		public DownloadTask(DownloadTO downloadTO) {
			super();
			this.downloadTO = downloadTO;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.concurrent.Callable#call()
		 */
		@Override
		public NoResultType call() throws Exception {
			// The folder is created first because opening a FileOutputStream fails when the parent
			// directory is missing. The final 100 is broadcast even when downloadFile only set the
			// error flag, so receivers must check that flag.
			NoResultType ret = null;

			File tempFile;
			File folder = new File(downloadTO.getFolderLocal());
			if (!folder.exists()) {
				folder.mkdirs();
			}
			tempFile = new File(downloadTO.getUrlLocal());
			DownloadingService.this.downloadFile(downloadTO, tempFile);
			downloadTO.setProgress(100);
			publishProgress(downloadTO);
			finishDownload(downloadTO);
			ret = new NoResultType();
			return ret;
		}

		/**
		 * @return the download
		 */
		public DownloadTO getDownloadTO() {
			return downloadTO;
		}

	}

	/**
	 * Construtor do tipo DownloadingService
	 */
	public DownloadingService() {
		super("DownloadingService");
		mTasks = new LinkedList<>();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "Start Comand");
		if (mIsAlreadyRunning) {
			publishAllProgress();
		}

		// This runs on the main thread before super queues the intent, so the task is already in
		// mTasks when onHandleIntent drains it on the worker thread.
		DownloadTO downloadTO = (DownloadTO) intent.getSerializableExtra(DownloadTO.PARAM);
		DownloadTask task = new DownloadTask(downloadTO);
		mTasks.add(task);
		return super.onStartCommand(intent, flags, startId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		mIsAlreadyRunning = true;
		// The pool is shut down at the end of every onHandleIntent, so a later intent needs a new
		// pool and completion service. Shutting down does not cancel tasks already submitted.
		if (mExec.isShutdown()) {
			mExec = Executors.newFixedThreadPool(5);
			mEcs = new ExecutorCompletionService<NoResultType>(mExec);
		}
		while (!mTasks.isEmpty()) {
			DownloadTask task = mTasks.poll();
			mEcs.submit(task);
		}
		publishAllProgress();
		// Shutdown does not wait: onHandleIntent returns while the downloads are still running on
		// pool threads.
		mExec.shutdown();

	}

	private void publishAllProgress() {
		for (Iterator<DownloadTask> iterator = mTasks.iterator(); iterator.hasNext();) {
			DownloadTO downloadTo = iterator.next().getDownloadTO();
			publishProgress(downloadTo);
		}
	}

	/**
	 * Synchronized because several pool threads may broadcast at the same moment.
	 */
	private synchronized void publishProgress(DownloadTO downloadTo) {
		Intent intent = new Intent();
		intent.setAction(downloadTo.getActionProgress());
		intent.putExtra(PARAM_PROGRESS, downloadTo.getProgress());
		intent.putExtra(PARAM_ID, downloadTo.getId());
		intent.putExtra(PARAM_POSITION, downloadTo.getPosition());
		intent.putExtra(DownloadTO.PARAM, downloadTo);
		mBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * Called on a pool thread after the final progress broadcast.
	 */
	public void finishDownload(DownloadTO downloadTo) {
		// overide in subclass if need
	}

	/**
	 * Efetua o download de um arquivo, publicando o progresso
	 * 
	 * @param to
	 * @param tempFile
	 */
	private void downloadFile(DownloadTO to, File tempFile) {

		try {

			int count;
			int progress, oldProgress;
			oldProgress = -1;
			progress = 0;

			URL url = new URL(to.getUrlRemote());
			URLConnection conection = url.openConnection();
			conection.connect();

			// this will be useful so that you can show a typical 0-100% progress bar
			int lenghtOfFile = conection.getContentLength();

			// download the FILE
			InputStream input = new BufferedInputStream(conection.getInputStream());
			OutputStream output = new FileOutputStream(to.getUrlLocal());

			byte data[] = new byte[1024];

			long total = 0;

			while ((count = input.read(data)) != -1) {

				total += count;
				// Integer percentage of the bytes read so far: with 512 of 2048 bytes read, 51200
				// / 2048 gives 25.
				progress = (int) ((total * 100) / lenghtOfFile);
				// Progress is broadcast only when it rises, and never at 100, which call() sends
				// once after the loop. Reads that keep the percentage at 25 send nothing.
				if (progress > oldProgress && progress < 100) {
					to.setProgress(progress);
					publishProgress(to);
					oldProgress = progress;
				}
				// tudo que recebe eu escrevo la no OutPut ou seja no arquivo!
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
		} catch (FileNotFoundException e) {
			// Every failure only sets the error flag on the transfer object, and the task still
			// goes on to its final broadcast and finishDownload.
			to.setError(true);
		} catch (IOException e) {
			to.setError(true);
		} catch (Exception e) {
			to.setError(true);
		}
	}

}
