/*
 * Banner image loader that accepts either a numeric string or any other Glide source.
 */
package com.rendanex.sy.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BaseBannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A string that parses as an int, such as "2131230800", is passed to Glide as an Integer,
        // which Glide loads as a resource id. A URL string throws NumberFormatException and falls
        // through to the generic load.
        if (path instanceof String) {
            String p = (String) path;
            try {
                int i = Integer.parseInt(p);
                Glide.with(context).load(i).into(imageView);
                return;
            } catch (NumberFormatException ignored){
            }
        }
        Glide.with(context).load(path).into(imageView);
    }
}
