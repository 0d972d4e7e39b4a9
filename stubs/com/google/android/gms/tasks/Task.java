// Stand-in for Play services' Task: an already finished result or failure, handed to listeners
// later on the main looper, as an asynchronous task would.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public boolean isSuccessful() {
        return failure == null;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public T getResult() {
        // Failure throws IllegalStateException here; Play services throws
        // RuntimeExecutionException.
        if (failure != null) throw new IllegalStateException(failure);
        return result;
    }
}
