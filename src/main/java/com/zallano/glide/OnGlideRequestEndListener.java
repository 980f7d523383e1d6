/*
 * Declares nothing beyond Glide's RequestListener for the same result type.
 */
package com.zallano.glide;

import com.bumptech.glide.request.RequestListener;

public interface OnGlideRequestEndListener<R> extends RequestListener<R> {
}
