/*
 * A Glide request manager whose builders are ImageRequestBuilder instances and whose default
 * options are ImageRequestOptions. Builders are created in a(Class). Each model-specific loader
 * starts from h(), passes the model to the matching builder method, and casts the result back to
 * ImageRequestBuilder.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

import app.network.n_2;

public class ImageManager extends RequestManager {

    public ImageManager(Glide glide, x5.i_2 treeNode, n_2 requestTracker, Context context) {
        super(glide, treeNode, requestTracker, context);

    }

    @Override
    public RequestBuilder a(Class resourceClass) {
        // Passes the inherited a and b fields along with this manager and the requested class, so
        // builders created here are ImageRequestBuilder instances.
        return new ImageRequestBuilder(a, this, resourceClass, b);
    }

    @Override
    public RequestBuilder f() {
        // If the inherited method returns any other builder type, the cast throws
        // ClassCastException.
        return (ImageRequestBuilder) super.f();
    }

    @Override
    public RequestBuilder h() {
        return (ImageRequestBuilder) super.h();
    }

    @Override
    public RequestBuilder n() {
        // Starts from a(v5.c_2.class), so this path also yields an ImageRequestBuilder before J_2
        // applies G.
        return (ImageRequestBuilder) a(v5.c_2.class).J_2(G);
    }

    @Override
    public RequestBuilder p(Drawable drawable) {
        return (ImageRequestBuilder) h().R(drawable);
    }

    @Override
    public RequestBuilder q(Uri uri) {
        return (ImageRequestBuilder) h().S(uri);
    }

    @Override
    public RequestBuilder r(File file) {
        return (ImageRequestBuilder) h().T(file);
    }

    @Override
    public RequestBuilder s(Object model) {
        return (ImageRequestBuilder) h().U(model);
    }

    @Override
    public RequestBuilder t(String string) {
        return (ImageRequestBuilder) h().V(string);
    }

    @Override
    public void v(com.bumptech.glide.request.RequestOptions options) {
        if (options instanceof ImageRequestOptions) {
            super.v(options);

        } else {
            // Plain options are wrapped so that chained calls keep returning ImageRequestOptions.
            super.v(new ImageRequestOptions().apply(options));
        }
    }
}
