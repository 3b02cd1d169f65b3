/*
 * Rewrites every outgoing request as a form-encoded POST whose body is the original body followed
 * by an authInfo field taken from UserBeanUtils. addRequestParam wraps the body, or an empty one
 * when the request has none, in CustomFormBody, which writes the original bytes first and then the
 * extra field from getCustomBuffer.
 */
package com.selvovel.common.keep.http.Interceptor;

import android.content.Context;

import com.selvovel.common.user.UserBeanUtils;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;

public class RequestParamInterceptor implements Interceptor {
    Context context;

    public RequestParamInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain)
            throws IOException {
        return chain.proceed(addRequestParam(chain.request()));
    }

    private Request addRequestParam(Request request) {
        Request.Builder builder = request.newBuilder();
        RequestBody body = request.body();
        // builder.post also switches the method to POST, so a GET without a body goes out as a
        // POST carrying only the authInfo field.
        builder.post(new CustomFormBody(body != null ? body : RequestBody.create((MediaType) null, new byte[0])));
        return builder.build();
    }

    private class CustomFormBody extends RequestBody {
        RequestBody requestBody;

        public CustomFormBody(RequestBody requestBody) {
            this.requestBody = requestBody;
        }

        @Nullable
        @Override
        public MediaType contentType() {
            return MediaType.parse("application/x-www-form-urlencoded");
        }

        @Override
        public long contentLength() throws IOException {
            long length = requestBody.contentLength();
            // An unknown original length (-1) keeps the total unknown instead of adding the suffix
            // size to it.
            if (length == -1) {
                return -1;
            }
            return length + getCustomBuffer().size();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            requestBody.writeTo(sink);
            sink.writeAll(getCustomBuffer());
        }

        /**
         * Built anew on each call, so contentLength and writeTo each read the auth info
         * separately. The separator is added only when the original body is longer than one byte:
         * "a=1" becomes "a=1&authInfo=...", while an empty body becomes "authInfo=...".
         */
        public Buffer getCustomBuffer() throws IOException {
            Buffer buffer = new Buffer();
            if (requestBody.contentLength() > 1) {
                buffer.writeByte('&');
            }
            buffer.writeUtf8("authInfo");
            buffer.writeByte('=');
            buffer.writeUtf8(UserBeanUtils.getAuthInfo());
            return buffer;
        }
    }
}
