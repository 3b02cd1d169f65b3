// Small working replacement of OkGo 3's request.base.Request, written for this app's calls; not the library.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

/**
 * Collects url, params, files, headers and tag, and runs the call on the OkHttpClient given to
 * OkGo. A param set again replaces the earlier value; a null value leaves the param out.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;
    private int retryCount;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParams.put(key, files);
        return (R) this;
    }

    /** The method, url and body of the call. */
    protected abstract okhttp3.Request.Builder generateRequest();

    private Call newCall() {
        okhttp3.Request request = generateRequest().headers(headers.build()).tag(tag).build();
        return OkGo.getInstance().getOkHttpClient().newCall(request);
    }

    /** Blocking: runs on the calling thread and hands back OkHttp's reply as it is. */
    public okhttp3.Response execute() throws IOException {
        return newCall().execute();
    }

    public void execute(AbsCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            callback.onStart(this);
            enqueue(newCall(), retryCount, callback, main);
        });
    }

    private void enqueue(Call call, int retriesLeft, AbsCallback<T> callback, Handler main) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by tag belongs to a screen that is gone: nothing is delivered.
                if (call.isCanceled()) {
                    return;
                }
                if (retriesLeft > 0) {
                    enqueue(call.clone(), retriesLeft - 1, callback, main);
                    return;
                }
                deliverError(null, callback, main);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    // The body is read here, off the main thread, so onError can read the server's msg.
                    okhttp3.Response buffered = response.newBuilder().body(response.peekBody(Long.MAX_VALUE)).build();
                    response.close();
                    deliverError(buffered, callback, main);
                    return;
                }
                T body;
                try {
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    t.printStackTrace();
                    deliverError(response, callback, main);
                    return;
                }
                main.post(() -> {
                    callback.onSuccess(new Response<>(body, response));
                    callback.onFinish();
                });
            }
        });
    }

    private void deliverError(okhttp3.Response rawResponse, AbsCallback<T> callback, Handler main) {
        main.post(() -> {
            callback.onError(new Response<>(null, rawResponse));
            callback.onFinish();
        });
    }
}
