/*
 * Logs each HTTP exchange once the response has arrived. intercept passes the request on, then
 * logForResponse writes the URL, request body length, status code, content type and, for text-like
 * bodies, the full body text between begin and end marker lines. isText decides which content
 * types count as text, so other responses only get their declared size logged. Every line goes
 * through log, which hands it to LogUtils with this interceptor as the source.
 */
package com.selvovel.common.keep.http.Interceptor;

import com.blankj.utilcode.util.EncodeUtils;
import com.selvovel.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LogInterceptor implements Interceptor { //okHttp加载log的拦截器
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request is sent before anything is logged, so if proceed throws an IOException no
        // marker lines appear and the exception reaches the caller unchanged.
        Response response = chain.proceed(request);
        log("========Http Begin=======");
        Response loggedResponse = logForResponse(response, request);
        log("========Http End=======");
        return loggedResponse;
    }

    private Response logForResponse(Response response, Request request) {
        // This builder result is only read for the URL, code and body; the method returns either
        // the original response or one rebuilt from it.
        Response build = response.newBuilder().build();
        log("request url : " + build.request().url());
        try {
            // Requests without a body, such as GET, make body() return null; the resulting
            // exception is caught below so the rest of the response is still logged.
            log("request contentLength : " + build.request().body().contentLength() + "");
        } catch (Exception e) {

        }
        log("response code : " + build.code());
        ResponseBody body = build.body();
        // A missing body or a missing content type ends logging early and hands back the response
        // untouched.
        if (body == null) {
            return response;
        }
        MediaType mediaType = body.contentType();
        if (mediaType == null) {
            return response;
        }
        log("response contentType : " + mediaType.toString());
        if (isText(mediaType)) {
            try {
                // peekBody() copies the text without consuming the original body, which stays
                // readable for the caller if the read fails; the response is still rebuilt with a
                // new body holding the same text before it is returned.
                String resp = response.peekBody(Long.MAX_VALUE).string();
                log("response content : " + resp);
                ResponseBody textBody = ResponseBody
                        .create(mediaType, resp);
                return response.newBuilder().body(textBody).build();
            } catch (IOException e) {
                e.printStackTrace();
                return response;
            }
        } else {
            // Non-text bodies are never read; contentLength() reports -1 when the size was not
            // declared.
            log("response content size: " + body.contentLength() + " : maybe [file part] , too large too print , ignored!");
        }
        return response;
    }

    private void log(String msg) {
        LogUtils.log(this,msg);
    }

    private void logForRequest(Request request) {
        String url = request.url().toString();
        Headers headers = request.headers();
        log("method : " + request.method());
        log("url : " + url);
        if (headers != null && headers.size() > 0) {
            log("headers : " + headers.toString());
        }
        RequestBody body = request.body();
        if (body == null) {
            return;
        }
        MediaType mediaType = body.contentType();
        if (mediaType == null) {
            return;
        }
        log("requestBody's contentType : " + mediaType.toString());
        if (isText(mediaType)) {
            log("requestBody's content : " + bodyToString(request));
        } else if (mediaType.toString().contains("application/x-www-form-urlencoded")) {
            log("requestBody's content : " + bodyToString(request));
        } else {
            log("requestBody's content :  maybe [file part] , too large too print , ignored!");
        }
    }

    /**
     * Matches the parsed type and subtype exactly, and these exclude parameters:
     * "application/json; charset=utf-8" has subtype json and counts as text, "text/plain" matches
     * on its type, while "image/png" returns false.
     */
    private boolean isText(MediaType mediaType) {
        if (mediaType.type() != null
                && mediaType.type().equals("text")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals("json") ||
                    mediaType.subtype().equals("xml") ||
                    mediaType.subtype().equals("html") ||
                    mediaType.subtype().equals("webviewhtml") //这么判断不太准确
            )
                return true;
        }
        return false;
    }

    private String bodyToString(Request request) {
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return EncodeUtils.urlDecode(buffer.readUtf8());
        } catch (IOException e) {
            return "something error when show requestBody.";
        }
    }
}
