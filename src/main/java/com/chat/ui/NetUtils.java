package com.chat.ui;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.chat.util.PathUtil;
import com.chat.util.StringUtil;
import com.selvovel.common.keep.http.HttpX;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploads and downloads on a worker thread; the callback runs on the main thread.
 */
public class NetUtils {

    public interface NetCallBack {
        /** null on failure */
        void onResult(String result);
    }

    /** Hands back the uploaded file's URL (the first of the reply's "value"). */
    public static void upLoadFile(String path, NetCallBack callBack) {
        new Thread(() -> {
            String url = null;
            try {
                Response response = HttpX.postImg(path).execute();
                url = JSONObject.parseObject(response.body().string()).getJSONArray("value").getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            post(callBack, url);
        }).start();
    }

    /**
     * Saves the voice file under the voice dir as md5(url) and hands back its path; a failed
     * download calls nothing back (the row would ask again on each redraw).
     */
    public static void downFile(String url, NetCallBack callBack) {
        new Thread(() -> {
            File file = new File(PathUtil.getInstance(null).getVoicePath(), StringUtil.md5(url));
            try {
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful()) {
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            out.write(response.body().bytes());
                        }
                        post(callBack, file.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static void post(NetCallBack callBack, String result) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onResult(result));
    }
}
