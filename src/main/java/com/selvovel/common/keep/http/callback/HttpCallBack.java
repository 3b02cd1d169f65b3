/*
 * Base callback for requests that return a BaseBean. onSuccess sorts the decoded result by its
 * code and calls the subclass's onSuccess(T) only for code 200. Other codes produce a toast and
 * give onErrorCode a chance to react; code 401 also clears the stored user and opens login through
 * the fragment or activity the callback was built with. An optional ListRefreshLayout is told to
 * finish refreshing on both success and error.
 */
package com.selvovel.common.keep.http.callback;

import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.selvovel.common.keep.base.BaseActivity;
import com.selvovel.common.keep.base.BaseActivityComm;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.http.bean.BaseBean;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.view.ListRefreshLayout;

import okhttp3.Call;

/**
 * 网络请求回调处理
 */
public abstract class HttpCallBack<T extends BaseBean> extends SimpleCommonCallback<T> {
    ListRefreshLayout listRefreshLayout;
    BaseFragment fragment;
    BaseActivityComm activity;

    public HttpCallBack setListRefreshLayout(ListRefreshLayout listRefreshLayout) {
        this.listRefreshLayout = listRefreshLayout;
        return this;
    }

    public HttpCallBack(BaseFragment fragment) {
        super(fragment);
        this.fragment = fragment;
        // Requires the fragment to be hosted in a BaseActivity; any other host makes this cast
        // throw ClassCastException.
        this.activity = (BaseActivity) fragment.getActivity();
    }

    public HttpCallBack(BaseActivityComm activity) {
        super(activity);
        this.activity = activity;
    }

    public BaseActivityComm getActivity() {
        return activity;
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        // Any transport error is passed on as code 404, and whatever onErrorCode returns is
        // ignored here.
        onErrorCode(404);
        if (listRefreshLayout != null) { //默认兼容控件childScrollView 是ListRecycleView的情况
            listRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (listRefreshLayout != null) {
            listRefreshLayout.isRefreshing();
        }
    }

    /**
     *
     * @param code 返回参数
     * @return 是否自行处理网络错误
     */
    protected boolean onErrorCode(int code) {
        return false;
    }

    @Override
    public void onSuccess(T t, Call call, okhttp3.Response response) {
        if (listRefreshLayout != null) { //默认兼容控件childScrollView 是ListRecycleView的情况
            listRefreshLayout.refreshComplete();
        }
        if (t == null) {
            toast("网络请求出错");
            return;
        }
        // Order matters: 500 and 401 call onErrorCode but toast whatever it returns, while other
        // non-200 codes toast only when it returns false. For example, a 403 that a subclass
        // handles by returning true shows nothing.
        if (t.getCode() == 500) {
            onErrorCode(t.getCode());
            toast(t.getMsg());
            return;
        }
        if (t.getCode() == 401) {
            onErrorCode(t.getCode());
            toast(t.getMsg());
            UserBeanUtils.clearUserBean(getActivity());
            if (fragment != null) {
                UserBeanUtils.goLoginForTokenError(fragment);
            } else {
                UserBeanUtils.goLoginForTokenError(activity);
            }
            return;
        }
        if (t.getCode() != 200) {
            if (!onErrorCode(t.getCode())) { //如果onErrorCode 中处理了网络错误, 就不进行下一步中网络错误内容处理
                toast(TextUtils.isEmpty(t.getMsg()) ? "网络请求出错" : t.getMsg());
            }
            return;
        }
        onSuccess(t);
    }

    protected abstract void onSuccess(T t);
}
