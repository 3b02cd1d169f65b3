/*
 * Short-circuits the OkHttp chain when NetUtils reports no network: instead of sending the
 * request, it builds a local JSON response from JsonUtils.getError with 500 and a no-network
 * message, so callers get a parsed error body rather than a connection exception.
 */
package com.selvovel.common.keep.http.Interceptor;

import android.content.Context;

import com.selvovel.common.keep.http.JsonUtils;
import com.selvovel.common.utils.NetUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetInterceptor implements Interceptor {
    Context context;

    public NetInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain)
            throws IOException {
        if (NetUtils.isNetworkConnected(context)) { //只有在有网络改链接情况下才去执行接口请求
            return chain.proceed(chain.request());
        } else {
            String error = JsonUtils.getError(500, "无网络连接").toJSONString();
            // HTTP status 200 is set while the 500 lives only in the JSON body; request, protocol
            // and message are supplied because OkHttp's Response.Builder refuses to build without
            // them.
            return new Response.Builder()
                    .code(200)
                    .addHeader("Content-Type", "application/json")
                    .body(ResponseBody.create(MediaType.parse("application/json"), error))
                    .message(error)
                    .request(chain.request())
                    .protocol(Protocol.HTTP_2)
                    .build();
        }
    }
}
