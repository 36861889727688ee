package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Input checks. The check* methods return null when the value is valid, otherwise the message to
 * show the user.
 */
public class CheckUtil {

    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** SMS verification code: 4 to 6 digits. */
    private static final Pattern VERIFICATION_CODE = Pattern.compile("^\\d{4,6}$");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 11;

    private CheckUtil() {
    }

    /**
     * True for null, a text that is empty or only blanks, and an empty collection, map or array.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return obj.toString().trim().length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    /**
     * Like isEmpty, and also true for a value that reads as zero ("0", "0.00", 0).
     */
    public static boolean isEmpty0(Object obj) {
        if (isEmpty(obj)) {
            return true;
        }
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue() == 0;
        }
        if (obj instanceof CharSequence) {
            try {
                return Double.parseDouble(obj.toString().trim()) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * True when the text is one or more digits 0-9.
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    public static String checkPhone(String phone) {
        if (isEmpty(phone)) {
            return "请输入手机号";
        }
        if (!PHONE.matcher(phone.trim()).matches()) {
            return "请输入正确的手机号";
        }
        return null;
    }

    public static String checkVerificationCode(String code) {
        if (isEmpty(code)) {
            return "请输入验证码";
        }
        if (!VERIFICATION_CODE.matcher(code.trim()).matches()) {
            return "请输入正确的验证码";
        }
        return null;
    }

    /**
     * A password is 6 to 11 characters without blanks, the length rule the change-password screen
     * states.
     */
    public static String checkPsw(String password) {
        if (password == null || password.length() == 0) {
            return "请输入密码";
        }
        for (int i = 0; i < password.length(); i++) {
            if (Character.isWhitespace(password.charAt(i))) {
                return "密码不能包含空格";
            }
        }
        if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
            return "密码长度至少" + PASSWORD_MIN + "位最多" + PASSWORD_MAX + "位";
        }
        return null;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
