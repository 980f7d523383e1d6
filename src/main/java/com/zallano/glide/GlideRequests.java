/*
 * Creates GlideRequest builders for a request manager and keeps its default options as
 * GlideOptions. as is the one place a GlideRequest is constructed here, and each load overload
 * goes through asDrawable and then GlideRequest's own load, so it ends in W. setRequestOptions
 * wraps any options that are not already GlideOptions before storing them through the parent.
 */
package com.zallano.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Extension of {@link RequestManager} creating {@link GlideRequest} instances
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode treeNode,
            Context context
    ) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // The builder gets this manager and its context, so chained calls on it keep returning
        // GlideRequest.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public RequestBuilder g() {
        // g and asDrawable rely on the parent's result being a GlideRequest; anything else fails
        // the cast with ClassCastException.
        return (GlideRequest) super.g();
    }

    @Override
    public RequestBuilder asDrawable() {
        return (GlideRequest) super.asDrawable();
    }

    @Override
    public RequestBuilder asGif() {
        return (GlideRequest) as(GifDrawable.class).J_2(RequestManager.G);
    }

    @Override
    public RequestBuilder load(Drawable drawable) {
        return (GlideRequest) asDrawable().load(drawable);
    }

    @Override
    public RequestBuilder load(Uri uri) {
        return (GlideRequest) asDrawable().load(uri);
    }

    @Override
    public RequestBuilder load(File file) {
        return (GlideRequest) asDrawable().load(file);
    }

    @Override
    public RequestBuilder load(Object model) {
        return (GlideRequest) asDrawable().load(model);
    }

    @Override
    public RequestBuilder load(String string) {
        return (GlideRequest) asDrawable().load(string);
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        // plain options are wrapped so that builders keep returning GlideOptions
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            // A GlideOptions argument is stored as given; any other value, null included because
            // instanceof is false for null, is first applied onto a fresh GlideOptions through
            // applyOptions.
            super.setRequestOptions(new GlideOptions().applyOptions(options));
        }
    }
}
