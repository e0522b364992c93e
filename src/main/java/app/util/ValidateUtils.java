package app.util;

import java.util.regex.Pattern;

/**
 * Checks of what the login screens type in.
 */
public final class ValidateUtils {

    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_]{6,20}");
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    private ValidateUtils() {
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /** 6 to 20 letters, digits or underscores. */
    public static boolean isValidUsername(String text) {
        return text != null && USERNAME.matcher(text).matches();
    }

    public static boolean isDigitsOnly(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }
}
