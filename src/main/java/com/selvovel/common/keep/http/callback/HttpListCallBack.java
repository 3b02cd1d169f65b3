/*
 * Drives a paged list shown in a ListRecycleView through its BaseQuickAdapter, for a host that is
 * either a BaseFragment or a BaseActivity. The host's getListDataPage tells whether a reply is the
 * first page, which replaces the data and may show an empty view, or a later page, which is
 * appended. onSuccess extracts the item list from the decoded result and passes it through the
 * overridable onSuccess(List, boolean) hook. It turns load-more off once a page holds fewer than
 * PageSize items.
 */
package com.selvovel.common.keep.http.callback;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rendanex.sy.R;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.selvovel.common.keep.base.BaseActivity;
import com.selvovel.common.keep.base.BaseFragment;
import com.selvovel.common.keep.http.bean.BaseBeanT;
import com.selvovel.common.keep.http.bean.BaseListData;
import com.selvovel.common.user.UserBeanUtils;
import com.selvovel.view.ListRecycleView;
import com.selvovel.view.ListRefreshLayout;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * 列表数据处理, 兼容fragment 和activity
 */
public abstract class HttpListCallBack<T extends BaseBeanT> extends SimpleCommonCallback<T> {
    protected ListRefreshLayout listRefreshLayout;
    ListRecycleView listRecycleView;
    protected BaseQuickAdapter baseQuickAdapter;
    BaseFragment baseFragment;
    BaseActivity baseActivity;
    /**
     * A page shorter than this is taken as the last one: 7 items disable load-more, exactly 10
     * keep it on, and a following empty page then ends it.
     */
    public static final int PageSize = 10; // 接口每页10条数据
    int defaultEmptyView;
    boolean noDataShowEmptyView;

    public HttpListCallBack(BaseFragment baseFragment, ListRecycleView listRecycleView, ListRefreshLayout listRefreshLayout) {
        super(baseFragment);
        this.baseFragment = baseFragment;
        this.listRecycleView = listRecycleView;
        this.listRefreshLayout = listRefreshLayout;
        // init runs from the constructor, so the ListRecycleView must already have a
        // BaseQuickAdapter set; an override of init in a subclass runs before that subclass's own
        // field initializers.
        init(baseFragment.getListDataPage());
    }

    public HttpListCallBack(BaseActivity baseActivity, ListRecycleView listRecycleView, ListRefreshLayout listRefreshLayout) {
        super(baseActivity);
        this.baseActivity = baseActivity;
        this.listRecycleView = listRecycleView;
        this.listRefreshLayout = listRefreshLayout;
        init(baseActivity.getListDataPage());
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        boolean activity = baseActivity != null; //兼容fragment 和 activity
        int listDataPage = activity ? baseActivity.getListDataPage() : baseFragment.getListDataPage(); //兼容fragment 和 activity
        // Only the first page shows the layout's loading state, and only when the layout is not
        // already refreshing.
        if (listDataPage == 1) {
            if (listRefreshLayout != null && !listRefreshLayout.isRefreshing()) {
                listRefreshLayout.setLoading();
            }
        }
    }

    protected void init(int listDataPage) {
        RecyclerView.Adapter adapter = listRecycleView.getAdapter();
        if (adapter == null || !(adapter instanceof BaseQuickAdapter)) {
            throw new RuntimeException("选设置ListRecycleView的适配器为BaseQuickAdapter");
        }
        baseQuickAdapter = (BaseQuickAdapter) adapter;
        setShowProgress(false); //如果设置ListRefreshLayout会刷新ListRefreshLayout 本身就有loading效果就不需要这里做 网络加载圈的处理了
        defaultEmptyView = R.layout.default_empty_view;
        noDataShowEmptyView = true;
    }

    public Activity getActivity() {
        if (baseActivity != null) {
            return baseActivity;
        }
        // For a fragment host this is null once the fragment is detached.
        return baseFragment.getActivity();
    }

    public HttpListCallBack<T> setDefaultEmptyView(int defaultEmptyView) {
        this.defaultEmptyView = defaultEmptyView;
        return this;
    }

    /**
     * 设置默认情况下特定无数据显示
     */
    public HttpListCallBack<T> setNoDataShowEmptyView(boolean noDataShowEmptyView) {
        this.noDataShowEmptyView = noDataShowEmptyView;
        return this;
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        // listRefreshLayout is used here and in onSuccess without a null check, so both
        // constructors need a non-null layout.
        listRefreshLayout.refreshComplete();
        baseQuickAdapter.loadMoreComplete();
    }

    @Override
    public void onSuccess(T t, Call call, okhttp3.Response response) {
        // The refresh and load-more indicators are closed before the code is inspected, so every
        // outcome stops them.
        listRefreshLayout.refreshComplete();
        baseQuickAdapter.loadMoreComplete();
        int type = baseActivity != null ? 1 : 0;
        switch (t.getCode()) {
            case 401://登入过期
                UserBeanUtils.clearUserBean(getActivity());
                if (type == 1) {
                    UserBeanUtils.goLoginForTokenError(baseActivity);
                } else {
                    UserBeanUtils.goLoginForTokenError(baseFragment);
                }
                return;
            case 500://网络出错
                toast(t.getMsg());
                // The error view replaces the list; tapping it reloads through the host's
                // loadDataForce.
                onErrorNet(listRecycleView, view -> {
                    onErrorNetClick();
                });
                return;
            case 200://服务请求成功
                List content = null;
                if (t.getData() != null) {
                    // Three shapes are tried in turn: a payload that is itself a List, a
                    // BaseListData whose getList is used, or any class with a public no-argument
                    // getList returning a List, found by reflection. Anything else leaves content
                    // null.
                    if (t.getData() instanceof List) { //原始返回的是数组列表
                        content = (List) t.getData();
                    } else if (t.getData() instanceof BaseListData) { //标准list返回数据格式类
                        content = ((BaseListData) t.getData()).getList();
                    }
                    if (content == null) {//通过反射兼容带getList方法的数据类
                        try {
                            Method getList = t.getData().getClass().getMethod("getList");
                            Object invoke = getList.invoke(t.getData());
                            if (invoke != null) {
                                if (invoke instanceof List) {
                                    content = (List) invoke;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                int listDataPage = type == 1 ? baseActivity.getListDataPage() : baseFragment.getListDataPage(); //兼容fragment 和 activity
                if (listDataPage == 1) {//首次加载显示emptyView
                    // Load-more is re-enabled on every first page, undoing an earlier end; the
                    // check below turns it off again for short pages.
                    baseQuickAdapter.setEnableLoadMore(true);
                    if (content != null) {
                        if (content.size() < 1) {//首次內容為空
                            // With noDataShowEmptyView false, an empty first page leaves the
                            // adapter's existing data in place.
                            if(noDataShowEmptyView) {
                                baseQuickAdapter.setNewData(Collections.emptyList());
                                baseQuickAdapter.setEmptyView(defaultEmptyView);
                            }
                        }else {
                            List shownContent = onSuccess(content, true);
                            baseQuickAdapter.setNewData(shownContent);
                        }
                    } else {
                        if(noDataShowEmptyView) {
                            baseQuickAdapter.setNewData(Collections.emptyList());
                            baseQuickAdapter.setEmptyView(defaultEmptyView);
                        }
                    }
                    if (content == null || content.size() < PageSize) { //第一次加载如果返回数据组小于每页加载数量，默认不需要加载更多了
                        baseQuickAdapter.setEnableLoadMore(false);
                        baseQuickAdapter.loadMoreEnd();
                    }
                } else {//加载更多
                    // Later pages append only when items arrived; an empty page changes nothing
                    // here but still ends load-more below.
                    if (content != null && content.size() > 0) {
                        List shownContent = onSuccess(content, false);
                        baseQuickAdapter.addData(shownContent);
                    }
                    if (content == null || content.size() < PageSize) { //加载更多如果返回数据小于每页加载数量，默认不需要加载更多了
                        baseQuickAdapter.setEnableLoadMore(false);
                        baseQuickAdapter.loadMoreEnd();
                    }
                }
                return;
            default:
                toast(t.getMsg());
                // Any other code clears the list and shows the default empty view, whatever
                // noDataShowEmptyView says.
                baseQuickAdapter.setNewData(Collections.emptyList());
                baseQuickAdapter.setEmptyView(defaultEmptyView);
                return;
        }
    }

    public static void onErrorNet(ListRecycleView listRecycleView, View.OnClickListener onClickListener) {
        // Clearing the data first lets the adapter show the empty view; the inflated layout must
        // contain a view with id error_net, which receives the click listener.
        BaseQuickAdapter baseQuickAdapter = (BaseQuickAdapter) listRecycleView.getAdapter();
        baseQuickAdapter.setNewData(Collections.emptyList());
        LayoutInflater layoutInflater = LayoutInflater.from(listRecycleView.getContext());
        View view = layoutInflater.inflate(R.layout.default_error_net, null);
        View errorNetView = view.findViewById(R.id.error_net);
        errorNetView.setOnClickListener(onClickListener);
        baseQuickAdapter.setEmptyView(view);
    }

    /**
     * 子类可在显示前处理列表数据
     */
    protected List onSuccess(List datas, boolean isRefreshOrLoadMore) {
        // The flag is true for a first page and false for load-more; the returned list is what the
        // adapter shows or appends.
        return datas;
    }

    private void onErrorNetClick() {
        // Reloads through whichever host the callback was constructed with.
        if (baseFragment != null) {
            baseFragment.loadDataForce();
        } else if (baseActivity != null) {
            baseActivity.loadDataForce();
        }
    }
}
