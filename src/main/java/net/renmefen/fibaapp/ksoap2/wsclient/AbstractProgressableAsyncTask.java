package net.renmefen.fibaapp.ksoap2.wsclient;

import android.os.AsyncTask;

/**
 * A task that does its work in the background and reports to its completion listener: the result
 * on success (null included), the exception on failure. The progress tracker, when set, is shown
 * while the task runs.
 */
public abstract class AbstractProgressableAsyncTask<P, R> extends AsyncTask<P, Void, R> {

	private IProgressTracker mProgressTracker;
	private OnAsyncTaskCompleteListener<R> mOnTaskCompleteListener;
	private Exception mException;

	public final void setProgressTracker(IProgressTracker progressTracker) {
		mProgressTracker = progressTracker;
	}

	public final void setOnTaskCompletionListener(OnAsyncTaskCompleteListener<R> listener) {
		mOnTaskCompleteListener = listener;
	}

	/**
	 * The task's work, run on a background thread with the request it was executed with.
	 */
	protected abstract R performTaskInBackground(P parameter) throws Exception;

	@Override
	protected void onPreExecute() {
		// Runs on the main thread before the background work starts.
		if (mProgressTracker != null) {
			mProgressTracker.onStartProgress();
		}
	}

	@Override
	protected final R doInBackground(P... parameters) {
		try {
			// Only the first parameter is passed on. An execute() with none throws an index
			// exception, which is caught below and reported as a failure.
			return performTaskInBackground(parameters[0]);
		} catch (Exception e) {
			// Kept so that onPostExecute on the main thread can tell a failure from a legitimately
			// null result.
			mException = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(R result) {
		if (mProgressTracker != null) {
			mProgressTracker.onStopProgress();
		}
		if (mOnTaskCompleteListener != null) {
			if (mException != null) {
				mOnTaskCompleteListener.onTaskFailed(mException);
			} else {
				mOnTaskCompleteListener.onTaskCompleteSuccess(result);
			}
		}
		// Both are cleared so the finished task keeps no reference to them.
		mProgressTracker = null;
		mOnTaskCompleteListener = null;
	}
}
