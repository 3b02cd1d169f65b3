// Replacement of the emoticon keyboard's EmoticonClickListener: a tap on an emoticon or on the delete button.
package com.sj.keyboard.interfaces;

public interface EmoticonClickListener {
    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}
