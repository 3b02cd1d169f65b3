package com.selvovel.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh around one list (or scroll) child.
 */
public class ListRefreshLayout extends SwipeRefreshLayout {

    public interface RefreshListener {
        void onRefreshing();
    }

    public ListRefreshLayout(Context context) {
        super(context);
    }

    public ListRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(RefreshListener listener) {
        setOnRefreshListener(listener::onRefreshing);
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    /**
     * Shows the spinner for a load the code started itself; the listener is not called.
     */
    public void setLoading() {
        setRefreshing(true);
    }

    public void setEnablePullToRefresh(boolean enable) {
        setEnabled(enable);
    }
}
