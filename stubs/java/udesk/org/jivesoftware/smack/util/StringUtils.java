/*
 * Stand-in for the string helpers bundled with the Udesk customer-service chat SDK, which no
 * package registry serves.
 */
package udesk.org.jivesoftware.smack.util;

/**
 * Checks on text.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True when the text is neither null nor empty.
     */
    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
