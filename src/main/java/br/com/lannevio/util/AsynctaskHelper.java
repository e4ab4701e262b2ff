package br.com.lannevio.util;

import android.os.AsyncTask;

/**
 * Executa a AsyncTask no pool de threads, permitindo execução paralela.
 */
@Deprecated
public class AsynctaskHelper {

    public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask,
                                            T... params) {
        // Runs on THREAD_POOL_EXECUTOR, so tasks may execute in parallel rather than one after
        // another.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
