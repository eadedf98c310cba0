package com.google.android.gms.common.api;

/** Stand-in for Google Play services' PendingResult: a result that arrives later, on the main thread. */
public final class PendingResult<R extends Result> {
    private R result;
    private ResultCallback<? super R> callback;

    public void setResultCallback(ResultCallback<? super R> callback) {
        this.callback = callback;
        if (result != null) {
            // Runs at once on the calling thread, where the real PendingResult delivers the
            // callback on the main thread.
            callback.onResult(result);
        }
    }

    /** Called by the API that made the request, once its answer is known. */
    public void setResult(R result) {
        this.result = result;
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
