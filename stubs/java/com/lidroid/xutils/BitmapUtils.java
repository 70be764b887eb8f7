// Small working replacement for xUtils' BitmapUtils: loads an image from a URL or a local file on a
// background thread and shows it in a view on the main thread, with a small memory cache (stubs/).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    // Kept per instance (each screen or adapter makes its own), so nothing leaks between screens or tests.
    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 16)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return Math.max(1, value.getByteCount() / 1024);
                }
            };

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "BitmapUtils");
        t.setDaemon(true);
        return t;
    });

    // The uri each view is waiting for, so a reused list row only shows its latest image (main thread only).
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    private final Context context;
    private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context;
        defaultConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config) {
        if (container == null) return;
        final BitmapDisplayConfig cfg = config != null ? config : defaultConfig;
        PENDING.remove(container);
        if (uri == null || uri.length() == 0) {
            show(container, cfg.getLoadFailedDrawable());
            return;
        }
        Bitmap cached = cache.get(uri);
        if (cached != null) {
            show(container, cached);
            return;
        }
        show(container, cfg.getLoadingDrawable());
        PENDING.put(container, uri);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = load(uri, cfg);
            main.post(() -> {
                if (!uri.equals(PENDING.get(container))) return; // the view was given another image
                PENDING.remove(container);
                if (bitmap != null) {
                    cache.put(uri, bitmap);
                    show(container, bitmap);
                } else {
                    show(container, cfg.getLoadFailedDrawable());
                }
            });
        });
    }

    private void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private static void show(View view, Drawable drawable) {
        if (drawable == null) return;
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    // Runs on a background thread; null when the image can't be had.
    private static Bitmap load(String uri, BitmapDisplayConfig cfg) {
        try {
            byte[] data;
            String lower = uri.toLowerCase();
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.toReachableUrl(uri)).openConnection();
                try {
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() >= 300) return null;
                    data = HttpUtils.readBytes(conn.getInputStream());
                } finally {
                    conn.disconnect();
                }
            } else if (lower.startsWith("file://")) {
                data = HttpUtils.readBytes(new FileInputStream(uri.substring(7)));
            } else if (!uri.contains("://")) {
                data = HttpUtils.readBytes(new FileInputStream(uri));
            } else {
                return null;
            }
            return decode(data, cfg);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // Decodes with the config's pixel format, halving the size while it stays above the max size.
    private static Bitmap decode(byte[] data, BitmapDisplayConfig cfg) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        BitmapSize max = cfg.getBitmapMaxSize();
        if (max != null && max.getWidth() > 0 && max.getHeight() > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= max.getWidth()
                    && opts.outHeight / (sample * 2) >= max.getHeight()) {
                sample *= 2;
            }
            opts.inSampleSize = sample;
            opts.inJustDecodeBounds = false;
        }
        opts.inPreferredConfig = cfg.getBitmapConfig();
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }
}
