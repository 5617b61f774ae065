/*
 * Stand-in for xUtils' BitmapUtils (com.lidroid.xutils), which no registry serves: only the
 * members the app calls. Loads an image URL in the background, keeps a small memory cache.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService LOADERS = Executors.newFixedThreadPool(3);
    /** 缓存按字节计，占可用内存的 1/8 */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 每个控件最后要显示的地址，列表复用控件时旧的结果不再显示 */
    private final Map<View, String> pending = new WeakHashMap<View, String>();
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public <T extends View> void display(final T container, final String uri) {
        pending.put(container, uri);
        if (TextUtils.isEmpty(uri)) {
            showResource(container, loadFailedImage);
            return;
        }
        Bitmap cached = CACHE.get(uri);
        if (cached != null) {
            showBitmap(container, cached);
            return;
        }
        showResource(container, loadingImage);
        final int failedImage = loadFailedImage;
        LOADERS.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(uri);
                if (bitmap != null) {
                    CACHE.put(uri, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(pending.get(container))) {
                            return;
                        }
                        pending.remove(container);
                        if (bitmap != null) {
                            showBitmap(container, bitmap);
                        } else {
                            showResource(container, failedImage);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String uri) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void showBitmap(View container, Bitmap bitmap) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private void showResource(View container, int resId) {
        if (resId == 0) {
            return;
        }
        if (container instanceof ImageView) {
            ((ImageView) container).setImageResource(resId);
        } else {
            container.setBackgroundResource(resId);
        }
    }
}
