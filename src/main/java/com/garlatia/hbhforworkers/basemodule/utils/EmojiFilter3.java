package com.garlatia.hbhforworkers.basemodule.utils;

import android.text.Spanned;

/**
 * EmojiFilter2 with a length limit: emoji are dropped, and the field holds at most maxLength
 * characters (what does not fit is cut off, as with a maxLength attribute).
 */
public class EmojiFilter3 extends EmojiFilter2 {

    private final int maxLength;

    public EmojiFilter3(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence withoutEmoji = removeEmoji(source, start, end);
        CharSequence text = withoutEmoji == null ? source.subSequence(start, end) : withoutEmoji;
        int room = maxLength - (dest.length() - (dend - dstart));
        if (room <= 0) {
            return "";
        }
        if (text.length() <= room) {
            return withoutEmoji;
        }
        int cut = room;
        if (Character.isHighSurrogate(text.charAt(cut - 1))) {
            cut--;
        }
        return text.subSequence(0, cut);
    }
}
