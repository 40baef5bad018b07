/*
 * Configures Glide for the whole app: the annotation lets Glide's generated code find this module.
 * registerComponents replaces the loader that fetches GlideUrl models as InputStreams with one
 * backed by an OkHttp client that uses 10-second timeouts and retries on connection failure.
 * applyOptions leaves the builder's defaults unchanged.
 */
package com.galnefen.android.components;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 使用 OkHttp 加载网络图片并设置超时
 */
@GlideModule
public class MyGlideModule extends AppGlideModule {

    /**
     * Values in seconds, given to the builder with TimeUnit.SECONDS.
     */
    private static final Long HTTP_CONNECT_TIMEOUT = 10L;
    private static final Long HTTP_READ_TIMEOUT = 10L;
    private static final Long HTTP_WRITE_TIMEOUT = 10L;

    @Override
    public void applyOptions(@Nullable Context context, @NonNull GlideBuilder builder) {
    }


    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        // replace drops the loaders already registered for GlideUrl to InputStream, so URL fetches
        // made through GlideUrl use this client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient) );

    }
}
