// Stand-in for the transport of the campus server's asynchronous calls: the answer is computed
// at once and handed to the callback on the main thread, an error as the SccException.
package com.belnevia.scc.stub;

import android.os.Handler;
import android.os.Looper;

import com.belnevia.scc.android.sdk.ex.SccException;

import unnamed.AsyncCallback;

/**
 * One asynchronous answer; a null callback is not told.
 */
abstract class AsyncAnswer<T> {

    abstract T compute() throws SccException;

    void deliver(final AsyncCallback<T> callback) {
        T result = null;
        SccException error = null;
        try {
            result = compute();
        } catch (SccException e) {
            error = e;
        }
        if (callback == null) {
            return;
        }
        final T answer = result;
        final SccException failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    callback.onError(failure);
                } else {
                    callback.onComplete(answer);
                }
            }
        });
    }
}
