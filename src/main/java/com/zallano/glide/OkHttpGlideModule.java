/*
 * Makes Glide load GlideUrl images through an OkHttp client built from the shared client builder,
 * with the connect timeout raised to five minutes.
 */
package com.zallano.glide;

import android.content.Context;

import app.util2.OkHttpUtilsKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import app.glide.modules.BaseAppGlideModule;

public final class OkHttpGlideModule extends BaseAppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient.Builder builder = OkHttpUtilsKt.newClientBuilder();

        // Only the connect timeout is changed here; every other setting stays as newClientBuilder
        // configured it.
        builder.connectTimeout(5L, TimeUnit.MINUTES);

        Class<GlideUrl> urlClass = GlideUrl.class;
        Class<InputStream> imageClass = InputStream.class;
        OkHttpClient value = builder.build();
        // Registers the OkHttp loader factory for GlideUrl to InputStream, so Glide fetches with
        // the client built above.
        registry.replace(urlClass, imageClass, new OkHttpUrlLoader.Factory(value));
    }
}
