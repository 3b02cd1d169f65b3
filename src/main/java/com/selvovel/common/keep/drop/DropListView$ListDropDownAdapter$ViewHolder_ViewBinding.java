/*
 * Binds and releases the text view of a DropListView row holder. The constructor finds R.id.text
 * in the row and stores it in mText as a CheckedTextView, and unbind clears it again.
 */
package com.selvovel.common.keep.drop;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.sy.R;

public class DropListView$ListDropDownAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DropListView.ListDropDownAdapter.ViewHolder target;

    @UiThread
    public DropListView$ListDropDownAdapter$ViewHolder_ViewBinding(DropListView.ListDropDownAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is not a
        // CheckedTextView, and names the field in its message.
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", CheckedTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DropListView.ListDropDownAdapter.ViewHolder target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
    }
}
