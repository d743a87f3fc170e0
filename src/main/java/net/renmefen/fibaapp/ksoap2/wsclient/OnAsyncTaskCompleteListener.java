package net.renmefen.fibaapp.ksoap2.wsclient;

/**
 * Callback for the result of an async task
 */
public interface OnAsyncTaskCompleteListener<T> {
	/**
	 * Called with the task result when the task succeeds.
	 */
	void onTaskCompleteSuccess(T result);
	/**
	 * Called with the exception when the task fails, for example a SOAP fault rethrown by a task.
	 */
	void onTaskFailed(Exception e);
}
