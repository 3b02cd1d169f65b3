/*
 * Adds no behavior to ImageView. It declares the code constructor and the layout-inflation
 * constructor so it can be named in XML.
 */
package com.easemob.helpdesk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture inside a chat bubble.
 */
public class BubbleImageView extends ImageView {

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
