package com.garlatia.hbhforworkers.basemodule.utils;

import android.os.Build;

/**
 * Tells which maker's system the app runs on, from Build.MANUFACTURER and Build.BRAND. Xiaomi
 * phones get their pushes through the maker's own channel; all others through the general one.
 */
public class SystemUtil {

    public enum SysType {
        XiaoMi,
        Other
    }

    private SystemUtil() {
    }

    public static SysType getSystem() {
        if (isXiaoMi(Build.MANUFACTURER) || isXiaoMi(Build.BRAND)) {
            return SysType.XiaoMi;
        }
        return SysType.Other;
    }

    private static boolean isXiaoMi(String name) {
        return name != null && (name.equalsIgnoreCase("Xiaomi") || name.equalsIgnoreCase("Redmi"));
    }
}
