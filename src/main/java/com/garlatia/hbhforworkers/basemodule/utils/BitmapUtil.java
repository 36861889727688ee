package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.OutputStream;

/**
 * Decoding, shrinking and compressing pictures. A requested width or height of 0 means the
 * screen's; decoding reads the picture at the largest power-of-two reduction that still covers
 * the requested size, so big photos do not fill the memory.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * The picture in the file, or null when it cannot be read as one.
     */
    public static Bitmap getBitmapFromFile(File file, Context context, int reqWidth, int reqHeight) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options, context, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * The picture encoded in the bytes (JPEG, PNG, ...), or null when they hold none.
     */
    public static Bitmap getBitmapFromData(byte[] data, Context context, int reqWidth, int reqHeight) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, context, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * The picture in a Base64 text (a "data:image/...;base64," prefix is allowed), or null when
     * the text is empty or holds no picture.
     */
    public static Bitmap getBitmapFromStr(String base64, Context context, int reqWidth, int reqHeight) {
        if (base64 == null || base64.trim().length() == 0) {
            return null;
        }
        String text = base64.trim();
        int comma = text.indexOf(',');
        if (text.startsWith("data:") && comma >= 0) {
            text = text.substring(comma + 1);
        }
        try {
            return getBitmapFromData(Base64.decode(text, Base64.DEFAULT), context, reqWidth, reqHeight);
        } catch (IllegalArgumentException e) {
            LogUtil.e("BitmapUtil", "not Base64: " + e.getMessage());
            return null;
        }
    }

    /**
     * Scales the picture down, keeping its proportions, so that it fits the screen (its longer
     * side within the screen's longer side, its shorter within the shorter). A picture that
     * already fits is returned as it is. With recycleSource the original is recycled once a
     * smaller copy has been made.
     */
    public static Bitmap reduce(Bitmap bitmap, boolean recycleSource, Context context) {
        if (bitmap == null) {
            return null;
        }
        int[] screen = screenSize(context);
        if (screen[0] <= 0 || screen[1] <= 0) {
            return bitmap;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float scale = Math.min((float) Math.max(screen[0], screen[1]) / longSide,
                (float) Math.min(screen[0], screen[1]) / shortSide);
        if (scale >= 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap reduced = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (recycleSource && reduced != bitmap) {
            bitmap.recycle();
        }
        return reduced;
    }

    /**
     * Writes the picture to the stream as JPEG at the given quality (0-100; Bitmap.compress
     * refuses anything else).
     */
    public static boolean bitmapCompress(Bitmap bitmap, int quality, OutputStream out) {
        return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
    }

    private static int sampleSize(BitmapFactory.Options bounds, Context context, int reqWidth, int reqHeight) {
        int[] screen = screenSize(context);
        int width = reqWidth > 0 ? reqWidth : screen[0];
        int height = reqHeight > 0 ? reqHeight : screen[1];
        int sample = 1;
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || width <= 0 || height <= 0) {
            return sample;
        }
        // Sides are compared long with long and short with short, so a landscape photo is not
        // read at full size for a portrait screen.
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
        int longWanted = Math.max(width, height);
        int shortWanted = Math.min(width, height);
        while (longSide / (sample * 2) >= longWanted && shortSide / (sample * 2) >= shortWanted) {
            sample *= 2;
        }
        return sample;
    }

    private static int[] screenSize(Context context) {
        if (context == null) {
            return new int[]{0, 0};
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
