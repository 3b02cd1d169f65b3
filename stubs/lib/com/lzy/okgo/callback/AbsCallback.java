// Small working replacement of OkGo 3's AbsCallback, written for this app's calls; not the library.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Life cycle of Request.execute(callback): onStart on the main thread before the call is built,
 * convertResponse on OkHttp's thread, then onSuccess or onError, and onFinish, on the main thread.
 */
public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    // No cache exists here, so this is never called; subclasses only chain to it.
    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
