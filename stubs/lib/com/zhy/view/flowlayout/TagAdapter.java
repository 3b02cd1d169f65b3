// Replacement of zhy flowlayout's TagAdapter: the data of a TagFlowLayout, its tag views and preset selection.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> checkedPosList = new HashSet<>();
    private TagFlowLayout flowLayout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Replaces the selection and rebuilds the layout's tags with it.
     */
    public void setSelectedList(int... poses) {
        checkedPosList.clear();
        for (int pos : poses) {
            checkedPosList.add(pos);
        }
        if (flowLayout != null) {
            flowLayout.changeAdapter();
        }
    }

    void attach(TagFlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    Set<Integer> getPreCheckedList() {
        return checkedPosList;
    }

    int getCount() {
        return datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }
}
