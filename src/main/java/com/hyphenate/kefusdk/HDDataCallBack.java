/*
 * Callback for an asynchronous result, with no-op defaults for progress and authentication
 * exceptions.
 */
package com.hyphenate.kefusdk;

public abstract class HDDataCallBack<T> {
    public void onError(int error, String errorMsg, String errorDetail) {
        // The detail text is dropped here, so a subclass that implements only the two-argument
        // form still receives these errors.
        onError(error,errorMsg);
    }

    public abstract void onError(int error, String errorMsg);

    public abstract void onSuccess(T value);

    public void onProgress(int progress) {

    }

    public void onAuthenticationException() {
    }
}
