package com.garlatia.hbhforworkers.basemodule.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.CallLogBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Phone number display, the system SMS screen and the system call log.
 */
public class PhoneUtil {

    private PhoneUtil() {
    }

    /**
     * An 11-digit mobile number with its middle four digits hidden: 13812345678 gives
     * 138****5678. Other texts are returned as they are (null as "").
     */
    public static String getHidePhone(String phone) {
        if (phone == null) {
            return "";
        }
        String trimmed = phone.trim();
        if (trimmed.length() != 11) {
            return phone;
        }
        return trimmed.substring(0, 3) + "****" + trimmed.substring(7);
    }

    /**
     * Opens the system SMS screen addressed to phone with body filled in; the user sends it.
     */
    public static void goSystemSMS(Context context, String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone.trim())));
        intent.putExtra("sms_body", body == null ? "" : body);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("未找到短信应用");
        }
    }

    /**
     * The latest call-log entry with the contact's number (the call that just ended), tagged with
     * the contact's order, step and name. Numbers match on their last 11 digits, so "+86 138 1234
     * 5678" matches 13812345678. Empty when the contact has no number, the app may not read the
     * call log, or no such call is logged.
     */
    public static List<CallLogBean> getCallLogList(Context context, ContactBean contact) {
        List<CallLogBean> list = new ArrayList<>();
        String wanted = contact == null ? "" : lastDigits(contact.getCustomerPhone());
        if (context == null || wanted.length() == 0
                || !CheckUtil.hasPermission(context, Manifest.permission.READ_CALL_LOG)) {
            return list;
        }
        String tail = wanted.substring(Math.max(0, wanted.length() - 4));
        String[] columns = {CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, columns,
                    CallLog.Calls.NUMBER + " LIKE ?", new String[]{"%" + tail},
                    CallLog.Calls.DATE + " DESC");
            if (cursor == null) {
                return list;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (!wanted.equals(lastDigits(number))) {
                    continue;
                }
                CallLogBean bean = new CallLogBean();
                bean.setTaskId(contact.getTaskId());
                bean.setStep(contact.getStep());
                bean.setName(contact.getCustomerName());
                bean.setPhone(number);
                bean.setCallTime(format.format(new Date(cursor.getLong(1))));
                bean.setDuration(cursor.getLong(2));
                bean.setType(cursor.getInt(3));
                list.add(bean);
                break;
            }
        } catch (SecurityException e) {
            LogUtil.e("PhoneUtil", "call log not readable: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /** The digits of a number, at most the last 11 of them. */
    private static String lastDigits(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.substring(Math.max(0, digits.length() - 11));
    }
}
