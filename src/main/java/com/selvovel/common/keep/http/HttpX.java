/*
 * Configures OkGo on OkHttp and builds the app's GET and POST requests, each carrying auth info.
 * It runs them inside RxJava streams whose results are normalized JSON strings.
 * HttpObservableCreate executes a request on subscription and emits the body as amended by
 * JsonUtils. HttpObservableMap runs a second request only when the previous JSON has code 200, and
 * carries data forward under ExtraData. HttpObserver consumes the string, closes the optional
 * dialog and routes code 401 to re-login, code 200 to accept and any other code to a toast.
 * Api_Host and Test_Flag are shared static state, read whenever a request is built.
 */
package com.selvovel.common.keep.http;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.tu.loadingdialog.LoadingDailog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.selvovel.common.keep.base.BaseActivityComm;
import com.selvovel.common.keep.http.Interceptor.LogInterceptor;
import com.selvovel.common.keep.http.Interceptor.NetInterceptor;
import com.selvovel.common.keep.http.Interceptor.StethoInitInterceptor;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.common.utils.Base64Util;
import com.selvovel.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpX {
    /**
     * Base for postData and getMethod. It is read at build time, so a change affects only requests
     * built afterwards.
     */
    public static String Api_Host = "https://www.api-host.example";
    /**
     * Sent as the is_test header on every POST built by post(). GET requests do not carry it.
     */
    public static int Test_Flag = 0;

    /**
     * Must run before requests are built, since OkGo sends them with the client configured here.
     * NetInterceptor is always added; the Stetho network interceptor and the log interceptor are
     * added only when isDebug is true. Caching is turned off globally.
     */
    public static void initOKGo(Application application, boolean isDebug) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(new NetInterceptor(application));
        if (isDebug) {
            builder.addNetworkInterceptor(new StethoInitInterceptor(application));
            builder.addInterceptor(new LogInterceptor());
        }
        OkGo.getInstance().init(application)
                .setCacheMode(CacheMode.NO_CACHE)              //全局统一缓存模式
                .setOkHttpClient(builder.build())
                .setCacheTime(-1L);
    }
    /**
     * Uploads the file as a Base64 string synchronously, so the calling thread blocks on the
     * network call. Returns data.picture when the reply's code is 200, otherwise null. Any
     * exception is printed and also yields null.
     */
    public static String postImgBaseFile(String path) {
        try {
            String reStr = HttpX.postData("upload/upload")
                    .params("u_file", Base64Util.fileToBase64(new File(path)))
                    .params("u_type", 2)
                    .execute()
                    .body()
                    .string();
            System.out.println("postImgBaseFile->" + reStr);
            String imgUrl = null;
            JSONObject object = JSONObject.parseObject(reStr);
            // The raw reply is read without amendBodyJson, so only the code that getCode finds in
            // the body itself decides success.
            if (JsonUtils.getCode(object) == 200) {
                imgUrl = object.getJSONObject("data").getString("picture");
            }
            System.gc();
            return imgUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public OkGo getInstance() {
        return OkGo.getInstance();
    }

    /**
     * Emits one JSON string and completes, or errors if the request throws. The request runs on
     * whichever scheduler the subscription uses.
     */
    public static Observable httpObservable(Request request) {
        return Observable.create(new HttpObservableCreate(request));
    }


    /**
     * Example: "user/info" becomes Api_Host + "/V2/user/info".
     */
    public static PostRequest postData(String apiMethod) {
        return post(Api_Host + "/V2/" + apiMethod);
    }

    /**
     * The tag adds a random number to the URL, so two requests to the same URL get different tags.
     * A tag-based cancel therefore reaches only one of them. retryCount(1) allows a single retry.
     */
    public static PostRequest post(String url) {
        PostRequest post = OkGo.post(url);
        post.params("authInfo", UserBeanUtils.getAuthInfo());
        post.headers("is_test", String.valueOf(HttpX.Test_Flag));
        post.retryCount(1);
        post.tag(url + Math.random());
        return post;
    }

    /**
     * Unlike postData, no "/V2/" segment is inserted, so apiMethod must carry its own path,
     * including the leading slash.
     */
    public static GetRequest getMethod(String apiMethod) {
        return get(Api_Host + apiMethod);
    }

    public static GetRequest get(String url) {
        GetRequest request = OkGo.get(url);
        request.params("authInfo", UserBeanUtils.getAuthInfo());
        request.retryCount(1);
        request.tag(url + Math.random());
        return request;
    }

    /**
     * Shows the dialog at once and returns it, ready to pass to HttpObserver. It can be cancelled
     * with the back key or by a touch outside it.
     */
    public static Dialog showProgressDialog(Context context) {
        LoadingDailog dailog = new LoadingDailog.Builder(context)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        dailog.show();
        return dailog;
    }

    /**
     * Builds the multipart upload but does not execute it; the caller runs it, for example through
     * httpObservable.
     */
    public static Request postImg(final String path) {
        return HttpX.postData("Goods/PhotoClient/addPhoto")
                .params("fileList", new File(path));
    }

    private static void log(String msg) {
        LogUtils.log(HttpX.class, msg);
    }

    public static class HttpObservableCreate implements ObservableOnSubscribe<String> {
        Request request;

        public HttpObservableCreate(Request request) {
            this.request = request;
        }

        @Override
        public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
            log("subscribe() called with: observableEmitter = [" + Thread.currentThread().getName() + "]");
            JSONObject beforeCheck = beforeCheckData();
            if (beforeCheck == null) {
                Response execute = request.execute();
                String bodyStr = execute.body().string();
                beforeCheck = JsonUtils.amendBodyJson(execute.isSuccessful(), bodyStr);
            }
            observableEmitter.onNext(beforeCheck.toJSONString());
            observableEmitter.onComplete();
        }

        /**
         * 先于实际请求执行，
         * 如果有需要提前判断的，可以重写这个方法
         *
         * @return null表示执行实际请求，返回自定义json数据，表示直接发出该数据
         */
        protected JSONObject beforeCheckData() {
            return null;
        }
    }

    /**
     * Meant as a map step after httpObservable: the input is the previous step's JSON string.
     */
    public static class HttpObservableMap implements Function<String, String> {
        public static final String ExtraData = "HttpObservableMap_ExtraData";
        protected Request request;

        public HttpObservableMap(Request request) {
            this.request = request;
        }

        /**
         * 请求前执行获取
         */
        protected JSONObject beforeRequest(Request request, JSONObject beforeCheck) {
            JSONObject object = beforeCheck.getJSONObject(ExtraData);
            if (object == null) {
                return new JSONObject();
            }
            return object;
        }

        @Override
        public String apply(String t) throws Exception {
            log("apply() called with: responseBody = [" + Thread.currentThread().getName() + "] " + t);
            JSONObject beforeCheck = JSONObject.parseObject(t);
            beforeCheckData(request, beforeCheck);

            int code = JsonUtils.getCode(beforeCheck);
            if (code != 200) {
                return beforeCheck.toJSONString();
            } else {
                JSONObject beforeData = beforeRequest(request, beforeCheck);
                Response execute = request.execute();
                String bodyStr = execute.body().string();
                JSONObject object = JsonUtils.amendBodyJson(execute.isSuccessful(), bodyStr);
                object.put(ExtraData, beforeData);
                return object.toJSONString();
            }
        }

        /**
         * 检查返回码之前调用，子类可重写以处理上一步的数据
         */
        protected void beforeCheckData(Request request, JSONObject beforeCheck) {

        }
    }

    /**
     * Subclasses implement accept to handle code-200 replies. The activity is used for toasts and
     * for the re-login flow.
     */
    public static abstract class HttpObserver implements Observer<String> {
        protected Dialog dialog;
        protected BaseActivityComm activity;
        /**
         * When true, dismissing the dialog disposes the request; when false, touches outside can
         * no longer close the dialog.
         */
        boolean dialogDismissCancel = true;

        public HttpObserver(BaseActivityComm activity, Dialog dialog, boolean dialogDismissCancel) {
            this.dialog = dialog;
            this.activity = activity;
            this.dialogDismissCancel = dialogDismissCancel;
        }

        public HttpObserver(BaseActivityComm activity, Dialog dialog) {
            this.dialog = dialog;
            this.activity = activity;
        }

        public HttpObserver(BaseActivityComm activity) {
            this(activity, null);
        }


        @Override
        public void onSubscribe(Disposable disposable) {
            log("onSubscribe() called with: d = [" + disposable + "]");
            if (dialog != null && disposable != null) {
                if (dialogDismissCancel) {
                    //表示在dialog dismiss了之后请求也要断掉
                    dialog.setOnDismissListener(dialogInterface -> {
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    });
                } else {
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        }

        @Override
        public void onNext(String s) {
            log("onNext() called with: s = [" + Thread.currentThread().getName() + "]");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject object = JSONObject.parseObject(s);
            if (JsonUtils.getCode(object) == 401) {
                activity.toast("登录过期或失效");
                UserBeanUtils.clearUserBean(activity);
                UserBeanUtils.goLoginForTokenError(activity);
            } else if (JsonUtils.getCode(object) == 200) {
                accept(object);
            } else {
                String msg = object.getString("msg");
                if (!acceptErrorCode(object)) {
                    Toast.makeText(activity, msg == null ? "网络请求出错" : msg, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            log("onError() called with: e = [" + Thread.currentThread().getName() + "]");
            e.printStackTrace();
            if (dialog != null) {
                dialog.dismiss();
            }
            if (!acceptError(e)) {
                Toast.makeText(activity, "网络请求出错", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onComplete() {
            log("onComplete() called " + Thread.currentThread().getName());
        }


        /**
         * @param object 请求回来的消息
         * @return true表示错误码已自行处理，不再弹出提示
         */
        protected boolean acceptErrorCode(JSONObject object) {
            return false;
        }

        /**
         * @return 错误是否进行处理
         */
        protected boolean acceptError(Throwable e) {
            return false;
        }

        protected abstract void accept(JSONObject object);

    }
}
