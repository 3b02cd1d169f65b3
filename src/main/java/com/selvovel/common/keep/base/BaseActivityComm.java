/*
 * Base for the app's activities. It gives each one a toast helper, a slide-out close, a list page
 * counter, one-shot idle work, load-on-resume and optional EventBus registration. Every created
 * activity sits in the static ActivityUtils list until its onDestroy, which lets callers finish
 * all the others or ask which class is on top. onResume calls loadData with a flag that tells
 * subclasses whether data was loaded before. loadDataForce reloads as if for the first time.
 */
package com.selvovel.common.keep.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jaeger.library.StatusBarUtil;
import com.rendanex.sy.R;
import com.selvovel.common.keep.app.BaseApplication;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.common.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity公共基类: 提示、关闭动画、分页、加载时机、EventBus、状态栏
 */
public class BaseActivityComm extends AppCompatActivity {
    /**
     * Page number for paged lists, starting at 1. Subclasses advance it and reset it through the
     * accessors.
     */
    protected int listDataPage = 1;
    /**
     * Stays false until the first onResume has made its loadData call.
     */
    protected boolean hasLoadData = false;
    // 子类在 super.onCreate 之后设置, onStart 时注册
    protected boolean useEventBus;

    public int getListDataPage() {
        return listDataPage;
    }

    public void setListDataPage(int listDataPage) {
        this.listDataPage = listDataPage;
    }

    protected void log(String msg) {
        if (BaseApplication.isDebug)
            LogUtils.log(this, msg);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void close() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_from_right);
    }

    public void contextAnimal() {
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    public void contextAnimalNone() {
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivity(this);
        // The idle handler fires once the main message queue has no pending work after creation,
        // so deferred setup waits until startup messages are handled.
        Looper.myQueue().addIdleHandler(() -> {
            if (!isFinishing())
                onCreateIdle();
            // Returning false removes the handler, so onCreateIdle runs at most once. It is
            // skipped if the activity is already finishing.
            return false;
        });
    }

    /**
     * onCreate后主线程第一次空闲时调用一次
     */
    protected void onCreateIdle() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check stops a later onStart from registering again, which EventBus
        // would reject. Registration lasts until onDestroy, not onStop.
        if (useEventBus && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 同 FragmentCommBase.onVisible: 第一次 false, 之后 true
        loadData(hasLoadData);
        hasLoadData = true;
    }

    /**
     * The default only logs. Subclasses override it to fetch data, using loadedBefore to tell a
     * first load (false) from a return to the screen (true).
     */
    protected void loadData(boolean loadedBefore) {
        log("loadData() called with: " + " loadedBefore " + loadedBefore);
    }

    public void loadDataForce() {
        // Passes false so that subclasses run a fresh first load, and marks the data as loaded.
        loadData(false);
        hasLoadData = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录由Activity发起(UserBeanUtils.goLogin), 结果转给等待它的Fragment
        if (requestCode == UserBeanUtils.RequestCodeForLogin) {
            // Every attached fragment receives the login result, so each one must check the
            // request and result codes itself.
            for (Fragment fragment : getSupportFragmentManager().getFragments())
                fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Removed from the static list only here, so a finishing activity stays listed until it is
        // destroyed.
        ActivityUtils.activityList.remove(this);
    }

    protected void setStatusBarColorPrimary() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    protected void setStatusBarTranslucent() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    /**
     * The same translucent setup as setStatusBarTranslucent, plus StatusBarUtil's light mode for
     * dark status-bar icons.
     */
    protected void setStatusBarColorPrimaryFragment() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }

    public static class ActivityUtils {
        /**
         * Holds strong references to each created activity until its onDestroy removes it.
         */
        private static final List<Activity> activityList = new ArrayList<>();

        public static void addActivity(Activity activity) {
            // Duplicate adds are ignored, so each activity appears at most once.
            if (!activityList.contains(activity))
                activityList.add(activity);
        }

        /**
         * 关闭除当前外的所有Activity
         */
        public static void activityDestoryOutThis(Activity activity) {
            // Iterates over a copy, so changes to the list during the loop do not break iteration.
            // The finished activities leave the list only when their onDestroy runs.
            for (Activity item : new ArrayList<>(activityList)) {
                if (item != activity)
                    item.finish();
            }
        }

        public static boolean activityIsTaskTop(Context context, String className) {
            // Walks back from the newest entry and decides by the first one that is not finishing.
            // With [Main, Detail(finishing)], asking for Main returns true. An empty list, or one
            // where all entries are finishing, returns false.
            for (int i = activityList.size() - 1; i >= 0; i--) {
                Activity activity = activityList.get(i);
                if (!activity.isFinishing())
                    return activity.getClass().getName().equals(className);
            }
            return false;
        }
    }
}
