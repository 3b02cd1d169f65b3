package com.selvovel.view.utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvovel.common.keep.base.BaseActivityComm;
import com.selvovel.common.keep.base.FragmentCommBase;
import com.selvovel.view.ListRefreshLayout;

/**
 * Pull to refresh loads page 1 again; load more loads the next page. The host's loadData(false)
 * does the request, and HttpListCallBack replaces the list on page 1 and appends after it.
 */
public class RefreshLoadMoreListener implements ListRefreshLayout.RefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private BaseActivityComm activity;
    private FragmentCommBase fragment;

    public RefreshLoadMoreListener(BaseActivityComm activity) {
        this.activity = activity;
    }

    public RefreshLoadMoreListener(FragmentCommBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshing() {
        if (activity != null) {
            activity.setListDataPage(1);
            activity.loadDataForce();
        } else {
            fragment.setListDataPage(1);
            fragment.loadDataForce();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (activity != null) {
            activity.setListDataPage(activity.getListDataPage() + 1);
            activity.loadDataForce();
        } else {
            fragment.setListDataPage(fragment.getListDataPage() + 1);
            fragment.loadDataForce();
        }
    }
}
