// Replacement of the emoticon keyboard's EmoticonPageEntity: one page of emoticons, line x row cells, and its view.
package com.sj.keyboard.data;

import android.view.View;
import android.view.ViewGroup;

import com.sj.keyboard.interfaces.PageViewInstantiateListener;

import java.util.List;

public class EmoticonPageEntity<T> {
    private final List<T> emoticonList;
    private final int line;
    private final int row;
    private final DelBtnStatus delBtnStatus;
    private final PageViewInstantiateListener<EmoticonPageEntity> pageViewInstantiateListener;
    private View rootView;

    /**
     * LAST: the page's last cell is a delete button.
     */
    public enum DelBtnStatus {
        /**
         * Only LAST exists here. The library's enum also has GONE and FOLLOW, for no delete button
         * and for one right after the last emoticon.
         */
        LAST
    }

    EmoticonPageEntity(List<T> emoticonList, int line, int row, DelBtnStatus delBtnStatus,
                       PageViewInstantiateListener<EmoticonPageEntity> pageViewInstantiateListener) {
        this.emoticonList = emoticonList;
        this.line = line;
        this.row = row;
        this.delBtnStatus = delBtnStatus;
        this.pageViewInstantiateListener = pageViewInstantiateListener;
    }

    public List<T> getEmoticonList() {
        return emoticonList;
    }

    public int getLine() {
        return line;
    }

    public int getRow() {
        return row;
    }

    public DelBtnStatus getDelBtnStatus() {
        return delBtnStatus;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View instantiateItem(ViewGroup container, int position) {
        return pageViewInstantiateListener.instantiateItem(container, position, this);
    }
}
