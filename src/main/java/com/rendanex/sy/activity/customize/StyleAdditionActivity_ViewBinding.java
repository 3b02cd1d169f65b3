/*
 * Binds the StyleAdditionActivity views to its fields and routes their clicks to its handlers. The
 * constructor looks up each required view, then wires the image and submit clicks through
 * debouncing listeners to onImgClicked and onSubmitClicked. unbind reverses all of this.
 */
package com.rendanex.sy.activity.customize;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.sy.R;
import com.selvovel.view.CountEditText;

public class StyleAdditionActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private StyleAdditionActivity target;

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View imgView;
    private View submitView;

    @UiThread
    public StyleAdditionActivity_ViewBinding(StyleAdditionActivity target) {
        // Searches from the window's decor view, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StyleAdditionActivity_ViewBinding(final StyleAdditionActivity target, View source) {
        this.target = target;

        View view;
        // Fails with the given description if the layout lacks this id. The image view serves both
        // as a field and as a click target.
        view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onImgClicked'");
        target.img = Utils.castView(view, R.id.img, "field 'img'", ImageView.class);
        imgView = view;
        // Debouncing ignores rapid repeat clicks, so the image picker is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgClicked();
            }
        });
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", CountEditText.class);
        target.imgLayout = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'imgLayout'", LinearLayout.class);
        target.etLayout = Utils.findRequiredViewAsType(source, R.id.et_layout, "field 'etLayout'", LinearLayout.class);
        // Submit is bound only for its click, so no field holds it.
        view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmitClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        StyleAdditionActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.et = null;
        target.imgLayout = null;
        target.etLayout = null;

        // Detaching the listeners stops clicks from reaching the activity once the fields are
        // cleared.
        imgView.setOnClickListener(null);
        imgView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
