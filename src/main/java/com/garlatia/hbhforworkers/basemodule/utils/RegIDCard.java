package com.garlatia.hbhforworkers.basemodule.utils;

import java.util.regex.Pattern;

/**
 * Checks of card numbers typed by the user.
 */
public class RegIDCard {

    private static final Pattern DIGITS = Pattern.compile("^[0-9]+$");

    private RegIDCard() {
    }

    /**
     * True when the text is one or more digits 0-9 and nothing else.
     */
    public static boolean isNumeric(String str) {
        return str != null && DIGITS.matcher(str).matches();
    }
}
