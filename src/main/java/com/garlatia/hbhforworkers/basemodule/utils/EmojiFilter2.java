package com.garlatia.hbhforworkers.basemodule.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that keeps emoji out of a field: emoji in typed or pasted text are dropped, the
 * rest is kept, and the user is told once per refused edit.
 */
public class EmojiFilter2 implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return removeEmoji(source, start, end);
    }

    /**
     * Null when source[start, end) holds no emoji (keep it as typed), otherwise the text without
     * its emoji.
     */
    protected CharSequence removeEmoji(CharSequence source, int start, int end) {
        StringBuilder kept = null;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(source, i, Math.min(end, i + length));
            }
            i += length;
        }
        if (kept == null) {
            return null;
        }
        ToastUtils.showShort("不支持输入表情符号");
        return kept.toString();
    }

    /**
     * The emoji planes' pictograph blocks, the symbol blocks of the Basic Multilingual Plane that
     * emoji are drawn from, and the joiners, selectors and tags that build emoji sequences. Chinese
     * characters, also those outside the Basic Multilingual Plane, are not emoji.
     */
    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)  // pictographs, flags, faces
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F) // tag sequences
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)   // misc symbols, dingbats
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)   // misc technical
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)   // arrows, stars
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)   // variation selectors
                || codePoint == 0x200D                            // zero-width joiner
                || codePoint == 0x20E3                            // keycap
                || codePoint == 0x3030 || codePoint == 0x303D;
    }
}
