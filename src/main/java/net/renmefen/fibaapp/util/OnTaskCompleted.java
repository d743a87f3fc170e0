/*
 * Callback that reports whether an asynchronous operation ended in success.
 */
package net.renmefen.fibaapp.util;

public interface OnTaskCompleted{
	void onTaskCompleted(boolean isSuccess);
}
