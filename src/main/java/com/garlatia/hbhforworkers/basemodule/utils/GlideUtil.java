package com.garlatia.hbhforworkers.basemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.garlatia.hbhforworkers.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Picture loading with Glide: a url (or a local path, or a drawable id) into an ImageView, plus
 * the size and clearing of Glide's disk cache. Loads into a view whose activity is already gone
 * are skipped.
 */
public class GlideUtil {

    private GlideUtil() {
    }

    public static void loadImage(String url, ImageView imageView) {
        if (!usable(imageView)) {
            return;
        }
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadImage(int resId, ImageView imageView) {
        if (!usable(imageView)) {
            return;
        }
        Glide.with(imageView).load(resId).into(imageView);
    }

    /**
     * Cropped to a circle; the default head picture when the url is empty or fails.
     */
    public static void loadCircleImage(String url, ImageView imageView) {
        if (!usable(imageView)) {
            return;
        }
        Glide.with(imageView).load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.pic_head_default)
                        .error(R.drawable.pic_head_default))
                .into(imageView);
    }

    /**
     * With rounded corners of radiusDp dp.
     */
    public static void loadRoundImage(String url, ImageView imageView, int radiusDp) {
        if (!usable(imageView)) {
            return;
        }
        int radiusPx = Math.max(1, CommonUtil.dip2px(imageView.getContext(), radiusDp));
        Glide.with(imageView).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radiusPx)))
                .into(imageView);
    }

    /**
     * A head picture, showing defaultResId while loading and when the url is empty or fails.
     */
    public static void displayImageHead(Context context, String url, int defaultResId, ImageView imageView) {
        if (!usable(imageView) || isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(defaultResId).error(defaultResId).dontAnimate())
                .into(imageView);
    }

    /**
     * The worker's signature. A new signature is saved under the same address, so it is always
     * fetched again instead of taken from a cache.
     */
    public static void loadSign(String url, ImageView imageView) {
        if (!usable(imageView)) {
            return;
        }
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    /**
     * The logo of the welcome screen; with an empty url the layout's picture stays.
     */
    public static void loadWelcomeIcon(String url, ImageView imageView) {
        if (CheckUtil.isEmpty(url) || !usable(imageView)) {
            return;
        }
        Glide.with(imageView).load(url).apply(new RequestOptions().fitCenter()).into(imageView);
    }

    /**
     * The background of the welcome screen; with an empty url the layout's picture stays.
     */
    public static void loadWelcomeBack(String url, ImageView imageView) {
        if (CheckUtil.isEmpty(url) || !usable(imageView)) {
            return;
        }
        Glide.with(imageView).load(url).apply(new RequestOptions().centerCrop()).into(imageView);
    }

    public static void loadBanner(String url, ImageView imageView, int placeholderResId, int errorResId) {
        if (!usable(imageView)) {
            return;
        }
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().placeholder(placeholderResId).error(errorResId))
                .into(imageView);
    }

    /**
     * Size of Glide's disk cache, e.g. "0.00MB", "3.52MB".
     */
    public static String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context.getApplicationContext());
        long bytes = dir == null ? 0 : folderSize(dir);
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(bytes / (1024.0 * 1024.0)) + "MB";
    }

    /**
     * Empties Glide's memory cache and its disk cache; the disk is cleared on a background thread
     * when called from the main thread. Returns false when the clearing could not be started.
     */
    public static boolean clearImageDiskCache(Context context) {
        try {
            final Glide glide = Glide.get(context.getApplicationContext());
            if (Looper.myLooper() == Looper.getMainLooper()) {
                glide.clearMemory();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        glide.clearDiskCache();
                    }
                }, "glide-clear-disk").start();
            } else {
                glide.clearDiskCache();
            }
            return true;
        } catch (RuntimeException e) {
            LogUtil.e("GlideUtil", "clear cache failed: " + e);
            return false;
        }
    }

    private static long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static boolean usable(ImageView imageView) {
        return imageView != null && !isDestroyed(imageView.getContext());
    }

    private static boolean isDestroyed(Context context) {
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return ((Activity) context).isDestroyed();
        }
        return context == null;
    }
}
