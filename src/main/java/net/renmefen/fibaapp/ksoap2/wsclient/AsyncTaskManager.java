/*
 * Starts an AbstractProgressableAsyncTask with its completion listener and, when asked, registers
 * itself as the task's progress tracker, showing and hiding a non-cancelable spinner dialog. The
 * dialog exists only when built with a Context.
 */
package net.renmefen.fibaapp.ksoap2.wsclient;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

public final class AsyncTaskManager implements IProgressTracker {

    private final ProgressDialog progressDialog;

    public AsyncTaskManager() {
        progressDialog = null;
    }

    public AsyncTaskManager(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @SuppressLint("NewApi")
    public <T, P> void executeTask(
            AbstractProgressableAsyncTask<P, T> task, P request, CharSequence progressLabel,
            boolean showProglessDlg, OnAsyncTaskCompleteListener<T> onTaskCompletedListener) {

        // Passing true needs the Context constructor, since otherwise the dialog is null and
        // setMessage throws.
        if (showProglessDlg) {
            progressDialog.setMessage(progressLabel);
            task.setProgressTracker(this);
        }
        task.setOnTaskCompletionListener(onTaskCompletedListener);

        // executeOnExecutor exists only from Honeycomb on, hence this check and the SuppressLint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        } else {
            task.execute(request);
        }
    }

    @Override
    public void onStartProgress() {
        // Any exception from showing, including a null dialog, is swallowed.
        try {
            progressDialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStopProgress() {
        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

}
