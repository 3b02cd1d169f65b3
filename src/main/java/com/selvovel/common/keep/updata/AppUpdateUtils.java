package com.selvovel.common.keep.updata;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.callback.SimpleCommonCallback;
import com.selvovel.common.utils.DialogConfirmUtils;

import okhttp3.Call;
import okhttp3.Response;

public class AppUpdateUtils {

    /**
     * 自动检查更新: 后台的最新版本号高于已安装的才弹出确认框, 确认后交给系统打开下载地址;
     * 请求失败或没有新版本时什么也不显示.
     */
    public static void update2(Activity activity) {
        HttpX.postData("Configuration/AndroidDesigner/AppVersion/getNewest")
                .execute(new SimpleCommonCallback<BaseBeanT<AppVersion>>(activity) {
                    @Override
                    public void onSuccess(BaseBeanT<AppVersion> t, Call call, Response rr) {
                        if (t == null || t.getCode() != 200 || t.getData() == null)
                            return;
                        AppVersion v = t.getData();
                        try {
                            if (v.getVersionCode() <= activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode)
                                return;
                        } catch (Exception e) {
                            return;
                        }
                        DialogConfirmUtils.showDialog(activity, "发现新版本 " + v.getVersionName() + "\n" + v.getNotes(), "更新", "取消",
                                view -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(v.getDownloadUrl()))), null);
                    }
                }.setShowProgress(false).setShowToastException(false));
    }

    public static class AppVersion {
        private int versionCode;
        private String versionName;
        private String notes;
        private String downloadUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
