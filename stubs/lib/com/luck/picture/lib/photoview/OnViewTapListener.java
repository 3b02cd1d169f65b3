// Small replacement of PhotoView's tap listener, as PictureSelector 2.x bundles it; not the library.
package com.luck.picture.lib.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
