package com.zallano.glide;

import android.content.Context;

import app.util2.OkHttpUtilsKt;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.integration.okhttp3.b_2;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import kn.x_2;

import o5.f_2;

import app.glide.modules.a_2;

/**
 * Glide module that routes image loading through an OkHttp client.
 */
public final class OkHttpGlideModule extends a_2 {

    @Override
    public void b(Context context, c_2 glide, Registry registry) {
        x_2.a_2 builder = OkHttpUtilsKt.newClientBuilder();

        builder.a(5L, TimeUnit.MINUTES);

        Class<f_2> urlClass = f_2.class;
        Class<InputStream> imageClass = InputStream.class;
        x_2 value = new x_2(builder);
        // Registers the OkHttp loader factory for f_2 to InputStream, so Glide fetches with the
        // client built above.
        registry.l(urlClass, imageClass, new b_2.a_2(value));
    }
}
