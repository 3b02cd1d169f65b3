// Small working replacement of banner 1.4's loader.ImageLoader, written for this app's calls; not the library.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Makes each page's view and loads one image into it. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
