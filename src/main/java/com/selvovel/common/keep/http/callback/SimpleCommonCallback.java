/*
 * Extends the OkGo callback so each request shows an optional progress dialog and is registered
 * with HttpFragment under its tag, against the owning fragment or FragmentActivity. The response
 * body is turned into T using the concrete type argument a subclass supplies, after JsonUtils
 * normalises the JSON. Errors are shown as a short toast taken from the error body. Cached and
 * network successes both end in the three-argument onSuccess that subclasses override, and the
 * dialog is closed in onError and again in onFinish.
 */
package com.selvovel.common.keep.http.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.JsonUtils;
import com.selvovel.common.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import okhttp3.Call;

public abstract class SimpleCommonCallback<T> extends AbsCallback<T> {

    /**
     * Created in onStart only while showProgress is true and stays null otherwise, which is why
     * both dismiss calls check it first.
     */
    private Dialog dialog;
    protected Context activity;
    private boolean showProgress = true;
    private boolean showProgressDismissCancel = true;
    private boolean showToastException = true;
    private Fragment fragment;

    public SimpleCommonCallback(Activity activity) {
        this.activity = activity;
    }

    public SimpleCommonCallback(Context context) {
        this.activity = context;
    }

    public SimpleCommonCallback(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    protected void toast(String msg) {
        if (msg == null){
            return;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Response<T> response) {
        // The raw error body is read once here and its message is pulled out by JsonUtils; a
        // timeout while reading it gives the timeout toast, and any other failure gives the
        // generic toast.
        super.onError(response);
        try {
            String msg = "网络请求出错";
            if (response != null
                    && response.getRawResponse() != null
                    && response.getRawResponse().body() != null) {
                String json = response.getRawResponse().body().string();
                JSONObject o = JSONObject.parseObject(json);
                msg = JsonUtils.getBodyJsonMsg(o);
            }
            if (showToastException) {
                toast(msg);
            }
        } catch (SocketTimeoutException e) {
            if (showToastException) {
                toast("网络请求超时");
            }
        } catch (Exception e) {
            if (showToastException) {
                toast("网络请求出错");
            }
        }
        // Dismissed here as well as in onFinish, so the dialog closes even when the request fails.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public SimpleCommonCallback setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public SimpleCommonCallback setProgressDismissCancel(boolean showProgressDismissCancel) {
        this.showProgressDismissCancel = showProgressDismissCancel;
        return this;
    }

    public SimpleCommonCallback setShowToastException(boolean showToastException) {
        this.showToastException = showToastException;
        return this;
    }

    @Override
    public void onCacheSuccess(Response<T> response) {
        super.onCacheSuccess(response);
        // Cached responses go through the same path as network ones, so the subclass sees both the
        // same way.
        onSuccess(response);
    }

    @Override
    public void onSuccess(Response<T> response) {
        // The Call argument is always passed as null here.
        onSuccess(response.body(), null, response.getRawResponse());
    }

    public void onSuccess(T t, Call call, okhttp3.Response rr) {
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // Untagged requests are tagged with the context so HttpFragment can group them by their
        // owner.
        if (request.getTag() == null){
            request.tag(activity);
        }
        if (showProgress) {
            dialog = HttpX.showProgressDialog(activity);
        }
        // A fragment takes priority over its activity; a plain Context that is not a
        // FragmentActivity is not registered.
        if (fragment != null) {
            HttpFragment.add(fragment, request.getTag(), dialog);
        } else if (activity instanceof FragmentActivity) {
            HttpFragment.add(((FragmentActivity) activity), request.getTag(), dialog);
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Reads T from the direct superclass, so it works only for something like new
        // SimpleCommonCallback<Foo>(ctx) {}; a subclass without a concrete type argument returns
        // null.
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType p = (ParameterizedType) superclass;
        Type type = p.getActualTypeArguments()[0];

        String body = null;

        try {
            // A failed read leaves body null, which is then mapped to a 401 error object of type
            // T.
            body = response.body().string();
        } catch (Exception ignored) {
        }

        if (body == null) {
            JSONObject error = JsonUtils.getError(401, "登录过期或失效");
            T obj = JSONObject.parseObject(error.toJSONString(), type);
            return obj;
        }

        JSONObject json = JsonUtils.amendBodyJson(response.isSuccessful(), body);
        // Only code 200 keeps the payload; if parsing fails, the error is logged and null is
        // returned.
        if (json.getIntValue("code") == 200) {
            try {
                T obj = JSONObject.parseObject(json.toJSONString(), type);
                return obj;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.log(this, e.getLocalizedMessage());
                return null;
            }
        } else {
            // For other codes the payload fields are removed, so T only carries the code and
            // message fields.
            json.remove("data");
            json.remove("info");
            json.remove("value");
            T obj = JSONObject.parseObject(json.toJSONString(), type);
            return obj;
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
