package net.renmefen.fibaapp.ksoap2.wsclient;

/**
 * the interface for showing/hiding progress
 */
public interface IProgressTracker {

	/**
	 * starts progress
	 */
	public void onStartProgress();

	/**
	 * stops progress
	 */
	public void onStopProgress();

}
