/*
 * Builds Glide image requests from shared presets for plain, avatar and product images. Every path
 * sends its RequestOptions through one private helper, which picks a usable context and starts the
 * load. The public init(Context) should run first: it stores the screen width in SW, which
 * getRequestOptions uses as the decode override size. Until it runs, that size stays at the
 * field's default of 1080. The returned builder is not yet bound to a target, so callers still
 * finish the request themselves.
 */
package com.selvovel.common.keep.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.rendanex.sy.R;
import com.selvovel.common.utils.LogUtils;

public class GlideInit {

    /**
     * Caches the screen width in pixels. getRequestOptions later uses it as the full override
     * width, and half of it for half-size requests.
     */
    public static void init(Context context) {
        SW = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * Glide refuses to start a load for a destroyed Activity, so such a context is swapped for the
     * application context, which also detaches the request from that activity's lifecycle.
     */
    private static RequestBuilder<Drawable> glide(Context context, String url, RequestOptions options) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            context = activity.isDestroyed() ? activity.getApplicationContext() : context;
        }
        return Glide.with(context)
                .load(url)
                .apply(options);
    }

    /**
     * Resource ids of zero or below mean none. Example: placeholder 5 and error 0 give error
     * drawable 5; placeholder 0 and error 7 give error 7 and no placeholder; both 0 set neither.
     */
    private static RequestBuilder<Drawable> init(Context context, String url, int placeholder, int error) {
        final RequestOptions options = new RequestOptions()
                .dontAnimate()
                .transforms(new CenterCrop());
        if (placeholder > 0) {
            options.placeholder(placeholder);
        }
        if (placeholder > 0 || error > 0) {
            options.error(error > 0 ? error : placeholder);
        }
        options.priority(Priority.HIGH);
        return glide(context, url, options);
    }

    /**
     * With no placeholder or error drawable, only the center crop, the disabled animation and the
     * high priority apply.
     */
    public static RequestBuilder<Drawable> init(Context context, String url) {
        return init(context, url, 0, 0);
    }

    private static void log(String msg) {
        LogUtils.log(GlideInit.class, msg);
    }

    /**
     * The avatar preset decodes at half the screen width with a circle crop and the default avatar
     * as its placeholder. No error drawable is set here.
     */
    public static RequestBuilder<Drawable> initUser(Context context, String url) {
        return glide(context, url, getRequestOptions(true)
                .centerCrop()
                .placeholder(R.drawable.default_avatar)
                .transforms(new CircleCrop())
                .priority(Priority.HIGH));
    }

    public static RequestBuilder<Drawable> initGood(Context context, String url) {
        return initGood(context, url, false);
    }

    public static RequestBuilder<Drawable> initGoodHalf(Context context, String url) {
        return initGood(context, url, true);
    }

    /**
     * isHalf picks the override width: with SW at 1080, true decodes at 540 and false at 1080. The
     * same default image shows both while loading and on failure.
     */
    public static RequestBuilder<Drawable> initGood(Context context, String url, boolean isHalf) {
        return glide(context, url, getRequestOptions(isHalf).centerCrop()
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .priority(Priority.HIGH));
    }

    /**
     * Same as the full-width product preset, except that no center crop is added.
     */
    public static RequestBuilder<Drawable> initGoodFull(Context context, String url) {
        return glide(context, url, getRequestOptions(false).placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .priority(Priority.HIGH));
    }
    /**
     * Builds its options directly, so unlike the other presets it sets no RGB_565 format and no
     * width override.
     */
    public static RequestBuilder<Drawable> initGoodFull2(Context context, String url) {
        return glide(context, url, new RequestOptions().dontAnimate().placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .priority(Priority.HIGH));
    }

    /**
     * RGB_565 drops alpha and stores two bytes per pixel instead of four. The one-argument
     * override sets both width and height to the given size.
     */
    @NonNull
    private static RequestOptions getRequestOptions(boolean isHalf) {
        return new RequestOptions()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .override(isHalf ? SW / 2 : SW);
    }


    /**
     * Screen width in pixels, replaced by init(Context).
     */
    private static int SW = 1080;


}
