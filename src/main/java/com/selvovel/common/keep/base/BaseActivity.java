/*
 * Routes the activity lifecycle into overridable hooks: onCreate calls onLoadCreateData, onStart
 * calls onLoadStartData, and onResume calls onLoadResumeData before checking required permissions.
 * A subclass lists permissions in getRequiredPermissions. If any are missing, PermissionsActivity
 * is launched once per instance with request code 333, and its result, whether granted or denied,
 * leads to onRequiredPermissionGranted. getPageInfo builds paging parameters for list requests,
 * and onDestroy cancels OkGo requests tagged with this activity.
 */
package com.selvovel.common.keep.base;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.selvovel.common.bus.FontSizeBus;
import com.selvovel.common.keep.activity.PermissionsActivity;
import com.selvovel.common.keep.http.callback.HttpListCallBack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 */
public class BaseActivity extends BaseActivityComm {


    public int UserLoadFor;

    /**
     * 消息提示
     */
    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    // 分页参数

    protected JSONObject getPageInfo() {
       // pageNum is listDataPage minus one: listDataPage 1 sends pageNum 0,
       // HttpListCallBack.PageSize rows per page, newest create_time first.
       return new JSONObject()
               .fluentPut("pageNum", listDataPage - 1)
               .fluentPut("sortDesc", "create_time DESC")
               .fluentPut("pageSize", HttpListCallBack.PageSize);
   }

    @Override
    public void close() {
        super.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onLoadResumeData();

        // The default empty array skips the check. When nothing is missing, the hook runs on every
        // resume, so an override must cope with repeated calls.
        String[] permissions = getRequiredPermissions();
        if (permissions.length > 0) {
            if (PermissionsActivity.lacksPermissions(this, permissions)) {
                // 启动权限确认窗口, 每个页面只申请一次
                if (!permissionsAsked) {
                    // Set before launching, so returning from PermissionsActivity, which resumes
                    // this activity again, does not open it a second time. It is never reset, so a
                    // denied permission is not asked for again by this instance.
                    permissionsAsked = true;
                    PermissionsActivity.startActivityForResult(this, RequestCodeForPermission, permissions);
                }
            } else {
                onRequiredPermissionGranted();
            }
        }
    }

    /**
     * 必须选传此权限才能操作
     */
    protected void onRequiredPermissionGranted() {

    }

    private int RequestCodeForPermission = 333;
    private boolean permissionsAsked;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PERMISSIONS_GRANTED and PERMISSIONS_DENIED both call onRequiredPermissionGranted, so
        // overrides must check permissions themselves; other result codes are ignored.
        if (requestCode == RequestCodeForPermission) {
            // PERMISSIONS_GRANTED: 已授权, PERMISSIONS_DENIED: 未授权, 两种情况都会回调
            if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                onRequiredPermissionGranted();
            } else if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                onRequiredPermissionGranted();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    protected String[] getRequiredPermissions() {
        return new String[]{};
    }

    /**
     * super 必须调用
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate but before the rest of a subclass's onCreate. In
        // BaseHeadActivity this is before activity_base is set and the title views are found, so
        // they are still null here.
        onLoadCreateData();
    }

    /**
     * 每次页面启动时调用
     */
    @Override
    public void onStart() {
        super.onStart();
        onLoadStartData();
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }


    /**
     * super必须调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity so their callbacks do not run against a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Main-thread receiver for FontSizeBus events; it is empty here, for subclasses to override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSizeBus(FontSizeBus bus) {
    }

    /**
     * onCreate时调用
     */
    protected void onLoadCreateData() {
    }

    /**
     * onStart时调用
     */
    protected void onLoadStartData() {
    }

    /**
     * 当前页面显示时，调用
     */
    protected void onLoadResumeData() {
    }
}
