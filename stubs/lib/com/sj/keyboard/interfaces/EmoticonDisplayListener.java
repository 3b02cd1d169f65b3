// Replacement of the emoticon keyboard's EmoticonDisplayListener: binds one cell of an emoticon page.
package com.sj.keyboard.interfaces;

import android.view.ViewGroup;

import com.sj.keyboard.adpater.EmoticonsAdapter;

public interface EmoticonDisplayListener {
    void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder viewHolder, Object object, boolean isDelBtn);
}
