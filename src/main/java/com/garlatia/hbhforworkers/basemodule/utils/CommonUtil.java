package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Small screen, clipboard, permission, resource and distance helpers.
 */
public class CommonUtil {

    /** Mean earth radius in kilometres, for getDistance. */
    private static final double EARTH_RADIUS_KM = 6371.0088;
    /** Two clicks closer than this count as one too fast. */
    private static final long FAST_CLICK_MS = 1000;

    private static long lastClickTime;

    private CommonUtil() {
    }

    public static int convertDipToPx(Context context, int dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Width and height of the screen in pixels, as {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean hasPermission(Context context, String permission) {
        return CheckUtil.hasPermission(context, permission);
    }

    /**
     * Puts the text on the clipboard and tells the user so.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        ToastUtils.showShort("已复制到剪贴板");
    }

    /**
     * True when this call comes less than a second after the previous one that was let through.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * part1 + part2 + part3, with part2 in the given colour value.
     */
    public static SpannableStringBuilder getDialogSpanString(String part1, String part2, String part3, int color) {
        String p1 = part1 == null ? "" : part1;
        String p2 = part2 == null ? "" : part2;
        String p3 = part3 == null ? "" : part3;
        SpannableStringBuilder builder = new SpannableStringBuilder(p1 + p2 + p3);
        builder.setSpan(new ForegroundColorSpan(color), p1.length(), p1.length() + p2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The id of the drawable with that name in this app, or 0 when there is none.
     */
    public static int getDrawableWithResName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Great-circle distance between two points given as longitude and latitude in degrees, in
     * kilometres with at most two decimals, followed by "KM" (for example "3.25KM", "0KM").
     */
    public static String getDistance(double lng1, double lat1, double lng2, double lat2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = Math.toRadians(lat2 - lat1);
        double dLambda = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        double km = 2 * EARTH_RADIUS_KM * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(km) + "KM";
    }
}
