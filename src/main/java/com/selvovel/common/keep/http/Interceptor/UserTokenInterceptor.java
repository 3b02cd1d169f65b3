/*
 * Reads each response body fully into a string, classifies it with checkUserToken and returns a
 * response rebuilt around that same text, because an OkHttp body can be read only once. When the
 * check yields 1, it sends a refresh request built from the original one and checks that reply.
 * Another 1 returns an empty JSON object "{}"; any other result repeats the original request.
 */
package com.selvovel.common.keep.http.Interceptor;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * okhttp处理用户身份验证
 */
public class UserTokenInterceptor implements Interceptor {

    public UserTokenInterceptor(Context context) {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String s = response.body().string(); //判断服务是否token过期
        switch (checkUserToken(s)) {
            case 1:
                switch (checkUserToken(getBodyString(chain.proceed(getRefreshTokenRequest(chain.request()))))) { //请求刷新token
                    case 1:
                        s = "{}";
                        return getResponse(response, s);
                    default://表示刷新token 成功
                        return chain.proceed(chain.request());
                }
            default:// 正常
                return getResponse(response, s);
        }
    }

    private Request getRefreshTokenRequest(Request request) {
        return request.newBuilder().url("https://www.jianshu.com/p/e044cab4f530").build();
    }

    /**
     * Keeps the original content type for the new body; response.body() is the already-read body
     * and is only asked for its type here.
     */
    private Response getResponse(Response response, String s) {
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), s))
                .build();
    }

    private String getBodyString(Response response) {
        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    private int checkUserToken(String s) {
        return 0;
    }
}
