// Replacement of the emoticon keyboard's EmoticonsEditText: an EditText that passes each text change to its emoticon filters.
package com.sj.keyboard.widget;

import android.content.Context;
import android.widget.EditText;

import com.sj.keyboard.interfaces.EmoticonFilter;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsEditText extends EditText {
    private List<EmoticonFilter> filters;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public void addEmoticonFilter(EmoticonFilter filter) {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        filters.add(filter);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called by the TextView constructor, before any filter is added.
        if (filters != null) {
            for (EmoticonFilter filter : filters) {
                filter.filter(this, text, start, lengthBefore, lengthAfter);
            }
        }
    }
}
