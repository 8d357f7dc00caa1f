/*
 * The outcome of a request to the account server, told on the main thread: the reply on
 * success, or a message that says what went wrong.
 */
package app.main.core.base.net;

public interface RequestCallback {
    void onReqSuccess(Object result);

    void onReqFailed(String msg);
}
