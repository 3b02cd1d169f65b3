// Replacement of the emoticon keyboard's PageViewInstantiateListener: builds the view of one page.
package com.sj.keyboard.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface PageViewInstantiateListener<T> {
    View instantiateItem(ViewGroup container, int position, T pageEntity);
}
