/*
 * Rewrites outgoing URLs so they point at a server named by a system property, and plugs that
 * rewrite into both image libraries. redirect is the single rewrite shared by OkHttpUtil, the
 * Glide loader and the Universal-Image-Loader downloader. redirect reads the property on every
 * call, but initGlide checks it only once and registers nothing if it is blank at that moment.
 */
package com.image.detect.http;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.image.detect.validation.Validation;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;

/**
 * 服务器地址设置：系统属性 detect.server（如 http://127.0.0.1:18080）设置后，
 * 所有 http/https 请求（后台、百度识别、页面、图片）都改发到该地址，路径和参数不变。
 * 未设置时不改动任何地址。
 */
public class ServerHost {
    public static final String KEY = "detect.server";

    /**
     * 替换地址的协议、主机和端口
     */
    public static String redirect(String url) {
        String server = System.getProperty(KEY);
        if (Validation.isBlank(server) || Validation.isBlank(url))
            return url;
        HttpUrl httpUrl = HttpUrl.parse(url);
        HttpUrl serverUrl = HttpUrl.parse(server);
        if (httpUrl == null || serverUrl == null)
            return url;
        return httpUrl.newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port()).build().toString();
    }

    /**
     * Glide 网络图片改发到替代服务器
     */
    public static void initGlide(Context context) {
        if (Validation.isBlank(System.getProperty(KEY)))
            return;
        // replace() swaps out Glide's default GlideUrl-to-stream loader, so every network image
        // goes through redirect. The LoadData keeps the original model as its key, so cache
        // entries stay keyed by the unredirected URL, and 2500 is the fetch timeout in
        // milliseconds.
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
                        return new LoadData<>(model, new HttpUrlFetcher(new GlideUrl(redirect(model.toStringUrl())), 2500));
                    }

                    @Override
                    public boolean handles(GlideUrl model) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    /**
     * Universal-Image-Loader 的下载器（ImageLoaderConfiguration.Builder.imageDownloader）
     */
    public static ImageDownloader getImageDownloader(Context context) {
        return new BaseImageDownloader(context) {
            @Override
            protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                // BaseImageDownloader sends only http and https URIs here, so file, content and
                // asset URIs are never rewritten.
                return super.getStreamFromNetwork(redirect(imageUri), extra);
            }
        };
    }
}
