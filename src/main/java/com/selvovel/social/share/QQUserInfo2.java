/*
 * Builds the get_user_info URL from the token's access token, app id and open id, and fetches it
 * asynchronously with OkHttp. Every listener call is posted through the activity's runOnUiThread,
 * so the listener runs on the main thread whether the call fails, succeeds or returns bad JSON.
 */
package com.selvovel.social.share;

import android.app.Activity;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The QQ user's profile (get_user_info) for a logged-in token: the listener gets the reply's
 * JSONObject (nickname, figureurl_qq_1, ...) on the main thread.
 */
public class QQUserInfo2 {
    private final Activity activity;
    private final QQToken token;

    public QQUserInfo2(Activity activity, QQToken token) {
        this.activity = activity;
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        HttpUrl url = HttpUrl.parse("https://graph.qq.com/user/get_user_info").newBuilder()
                .addQueryParameter("access_token", token.getAccessToken())
                .addQueryParameter("oauth_consumer_key", token.getAppId())
                .addQueryParameter("openid", token.getOpenId())
                .addQueryParameter("format", "json")
                .build();
        // enqueue returns at once; one of the two callbacks below runs later on an OkHttp worker
        // thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure becomes UiError code -1 carrying the exception's message.
                activity.runOnUiThread(() -> listener.onError(new UiError(-1, e.getMessage(), null)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, because string() blocks; any HTTP
                // status, error codes included, arrives here and is parsed as JSON.
                String body = response.body().string();
                activity.runOnUiThread(() -> {
                    try {
                        listener.onComplete(new JSONObject(body));
                    } catch (JSONException e) {
                        // A body that is not JSON becomes UiError code -4, with the raw body as
                        // its detail.
                        listener.onError(new UiError(-4, e.getMessage(), body));
                    }
                });
            }
        });
    }
}
