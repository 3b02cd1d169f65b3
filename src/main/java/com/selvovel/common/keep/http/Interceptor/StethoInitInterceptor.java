/*
 * An OkHttp interceptor that sets up Stetho with default settings for the given context when it is
 * constructed, then forwards every call unchanged to StethoInterceptor's own interception.
 */
package com.selvovel.common.keep.http.Interceptor;

import android.content.Context;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInitInterceptor extends StethoInterceptor {
    public StethoInitInterceptor(Context context) {
        init(context);
    }

    private void init(Context context) {
        Stetho.initializeWithDefaults(context); // 初始化Stetho网络调试
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return super.intercept(chain);
    }
}
