package com.garlatia.hbhforworkers.basemodule.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter for an amount of money: digits with at most four before the point and two after
 * it, and no leading zeros. Typing or pasting that would break this is refused (deleting is
 * always allowed); a point typed at the start becomes "0.".
 */
public class MoneyValueFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d{0,3})?(\\.\\d{0,2})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            // Deleting is always allowed.
            return null;
        }
        CharSequence inserted = source.subSequence(start, end);
        String result = dest.subSequence(0, dstart).toString() + inserted + dest.subSequence(dend, dest.length());
        if (result.startsWith(".")) {
            return dstart == 0 && MONEY.matcher("0" + result).matches() ? "0" + inserted : dest.subSequence(dstart, dend);
        }
        if (MONEY.matcher(result).matches()) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }
}
