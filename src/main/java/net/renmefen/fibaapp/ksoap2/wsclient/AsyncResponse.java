/*
 * Callback receiving a finished task's result as an untyped Object.
 */
package net.renmefen.fibaapp.ksoap2.wsclient;

public interface AsyncResponse {
    public void processFinish(Object output);
}
