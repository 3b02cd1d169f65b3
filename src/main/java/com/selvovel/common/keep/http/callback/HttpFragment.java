/*
 * Ties network requests and progress dialogs to the life of an activity or parent fragment by
 * attaching this fragment, without a container view, under a fixed tag. The static add methods
 * find or create that fragment and register a dialog and a request tag with it. When the host
 * destroys it, onDestroy dismisses each dialog still showing and cancels every registered tag
 * through OkGo. Entries are only added, never removed, until then.
 */
package com.selvovel.common.keep.http.callback;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.OkGo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HttpFragment extends Fragment {
    private final static String FragmentTag = "HttpFragment_FragmentTag";
    /**
     * Weak references let a dialog be garbage collected even though it stays in this list; a
     * collected or null dialog yields null below and is skipped.
     */
    List<WeakReference<Dialog>> dialog = new ArrayList<>(); //缓存进度条
    List<Object> httpTags = new ArrayList<>();  //缓存请求tag
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doOnDestroy();
    }

    private void doOnDestroy() {
        for (WeakReference<Dialog> dialogRef : dialog) { //关闭仍在显示的dialog
            if (dialogRef != null) {
                if (dialogRef.get() != null) {
                    if (dialogRef.get().isShowing()) {
                        dialogRef.get().dismiss();
                    }
                }
            }
        }
        for (Object httpTag : httpTags) { //取消网络请求
            OkGo.getInstance().cancelTag(httpTag);
        }
    }

    public void addSubscriber(Dialog progressDialog, Object tag) {
        dialog.add(new WeakReference<>(progressDialog));
        httpTags.add(tag);
    }

    public static void add(FragmentActivity activity, Object tag, Dialog dialog) {
        if (activity == null) {
            return;
        }
        // A null tag registers nothing, not even the dialog.
        if (tag == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(FragmentTag);
        HttpFragment httpFragment = null;
        if (fragment == null) {
            httpFragment = new HttpFragment();
            // The commit runs asynchronously and tolerates a saved state; until the transaction
            // executes, findFragmentByTag does not see this fragment.
            activity.getSupportFragmentManager().beginTransaction().add(httpFragment, FragmentTag).commitAllowingStateLoss();
        } else {
            httpFragment = (HttpFragment) fragment;
        }
        httpFragment.addSubscriber(dialog, tag);
    }

    public static void add(Fragment parentFragment, Object tag, Dialog dialog) {
        if (parentFragment == null) {
            return;
        }
        if (tag == null) {
            return;
        }
        // The child fragment manager ties the cleanup to the parent fragment's destruction rather
        // than the activity's.
        Fragment fragment = parentFragment.getChildFragmentManager().findFragmentByTag(FragmentTag);
        HttpFragment httpFragment = null;
        if (fragment == null) {
            httpFragment = new HttpFragment();
            parentFragment.getChildFragmentManager().beginTransaction().add(httpFragment, FragmentTag).commitAllowingStateLoss();
        } else {
            httpFragment = (HttpFragment) fragment;
        }
        httpFragment.addSubscriber(dialog, tag);
    }
}
