/*
 * Background work in three steps: compute a result, then receive either it or the error that was
 * thrown.
 */
package com.library.common.task;

/** Work for {@link AsyncTaskRunner#execute(AsyncCallback)}: the result or the error comes back on the main thread. */
public interface AsyncCallback {
    Object doInBackground() throws Throwable;

    void onSuccess(Object result);

    void onError(Throwable e);
}
