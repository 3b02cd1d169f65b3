package com.selvovel.common.keep.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type GlideRequests keeps; plain RequestOptions are applied onto one.
 */
public final class GlideOptions extends RequestOptions {
}
