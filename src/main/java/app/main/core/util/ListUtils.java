/*
 * Small text helpers for account data: the preference key of an account's avatar and the masked
 * form of a phone number shown on screen.
 */
package app.main.core.util;

public class ListUtils {

    /**
     * The preference key under which the account's avatar is kept, e.g. "avatar_13800138000".
     */
    public static String getAvatarKey(String account) {
        return "avatar_" + account;
    }

    /**
     * An 11-digit phone number with its middle four digits masked, e.g. 13800138000 gives
     * 138****8000. Any other text comes back unchanged, and null gives the empty string.
     */
    public static String formatPhone(String text) {
        if (text == null) {
            return "";
        }
        if (text.matches("\\d{11}")) {
            return text.substring(0, 3) + "****" + text.substring(7);
        }
        return text;
    }
}
