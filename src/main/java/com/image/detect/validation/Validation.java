/*
 * Provides static string checks: regular expressions for phone numbers, emails, URL prefixes,
 * alphanumerics, signed and unsigned digits, hex colors, trailing punctuation and placeholder IDs,
 * plus blank and empty tests. Each pattern is compiled once into a static field and shared by
 * every call. Every regex check and isBool needs a non-null argument; only isBlank and isEmpty
 * accept null.
 */
package com.image.detect.validation;

import java.util.regex.Pattern;

public class Validation {
    /**
     * Eleven digits, the first being 1 and the second in 3-5 or 7-9: "13912345678" matches,
     * "16912345678" does not.
     */
    private static final Pattern patternPhone = Pattern.compile("^1[3-57-9][0-9]{9}$");
    private static final Pattern patternEmail = Pattern.compile("^[0-9a-zA-Z]+([\\-._]*[0-9a-zA-Z]+)*@([0-9a-zA-Z]+[\\-_]*[0-9a-zA-Z]+\\.)+[0-9a-zA-Z]+$");
    private static final Pattern patternUrl = Pattern.compile("^(https|http)://", Pattern.CASE_INSENSITIVE);
    private static final Pattern patternNumberOrChar = Pattern.compile("^[0-9a-zA-Z]+$");
    private static final Pattern patternNumber = Pattern.compile("^[0-9]+$");
    private static final Pattern patternNumberSign = Pattern.compile("^-?[0-9]+$");
    private static final Pattern patternArgbColor = Pattern.compile("^[0-9a-fA-F]{8}$");
    private static final Pattern patternRgbColor = Pattern.compile("^[0-9a-fA-F]{6}$");
    /**
     * Anchored only at the end and used with find(), so only the last character is tested against
     * both ASCII and full-width punctuation marks.
     */
    private static final Pattern patternPuntuationEndChar = Pattern.compile("[!！?？、.。,，;；]$");
    /**
     * Matches strings built only from zeros, colons, dots and hyphens.
     */
    private static final Pattern patternInvalidId = Pattern.compile("^[0:.\\-]+$");

    // 验证手机号
    public static boolean isPhone(CharSequence phone) {
        return patternPhone.matcher(phone).matches();
    }

    // 验证邮箱
    public static boolean isEmail(CharSequence email) {
        return patternEmail.matcher(email).matches();
    }

    // 是否url
    public static boolean isUrl(String text) {
        return patternUrl.matcher(text).find();
    }

    // 是否字母或数字
    public static boolean isNumberOrChar(CharSequence text) {
        return patternNumberOrChar.matcher(text).matches();
    }

    // 是否数字
    public static boolean isNumber(CharSequence text) {
        return patternNumber.matcher(text).matches();
    }

    // 是否带符号数字
    public static boolean isNumberSign(CharSequence text) {
        return patternNumberSign.matcher(text).matches();
    }

    // 是否true或false
    public static boolean isBool(String value) {
        // Case-insensitive but untrimmed: "TRUE" passes, " true" does not.
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
    }

    // 是否ARGB
    public static boolean isArgbColor(CharSequence text) {
        return patternArgbColor.matcher(text).matches();
    }

    // 是否RGB
    public static boolean isRgbColor(CharSequence text) {
        return patternRgbColor.matcher(text).matches();
    }

    // 是否标点符号结束
    public static boolean IsPuntuationEndChar(CharSequence text) {
        return patternPuntuationEndChar.matcher(text).find();
    }

    // 是否无效ID
    public static boolean isInvalidId(CharSequence text) {
        return patternInvalidId.matcher(text).matches();
    }

    public static boolean isBlank(CharSequence str) {
        int length;
        // The assignment inside the condition reads length only after str is known to be non-null.
        if (str == null || (length = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < length; ++i) {
            // Character.isWhitespace returns false for the non-breaking space, so a string made
            // only of those counts as not blank.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(CharSequence str) {
        // Unlike isBlank, a string of spaces such as "  " is not empty.
        return str == null || str.length() == 0;
    }
}
