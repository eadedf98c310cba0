package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' Task: completes once, with a result or an exception; its
 * listeners run on the main thread.
 */
public final class Task<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        successListeners.add(listener);
        if (complete) {
            notifyListeners();
        }
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (complete) {
            notifyListeners();
        }
        return this;
    }

    /** Completes the task with its result; called by the API that made it. */
    public synchronized void setResult(T result) {
        this.result = result;
        complete = true;
        notifyListeners();
    }

    /** Completes the task with its failure; called by the API that made it. */
    public synchronized void setException(Exception exception) {
        this.exception = exception;
        complete = true;
        notifyListeners();
    }

    private void notifyListeners() {
        List<OnSuccessListener<? super T>> successes = new ArrayList<>(successListeners);
        List<OnFailureListener> failures = new ArrayList<>(failureListeners);
        successListeners.clear();
        failureListeners.clear();
        mainHandler.post(() -> {
            if (exception == null) {
                successes.forEach(listener -> listener.onSuccess(result));
            } else {
                failures.forEach(listener -> listener.onFailure(exception));
            }
        });
    }
}
