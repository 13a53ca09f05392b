/*
 * Validates email and URL text with full-match regular expressions, and strips punctuation,
 * symbols and characters outside the Basic Multilingual Plane from strings.
 */
package com.elsanor.rr.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public class StringUtils {

    // 特殊符号正则表达式
    private static String specialCharRegex = "[`@#':;,\\[\\]/！!￥%…&*（）()$—+|{}【】●‘；：”“’~。，.、？?\"]";

    // 特殊符号匹配器
    private static Pattern specialCharPattern = Pattern.compile(specialCharRegex);

    public static boolean isEmail(CharSequence email) {
        return matchesRegex("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", email);
    }

    public static boolean isUrl(CharSequence url) {
        return matchesRegex("[a-zA-z]+://[^\\s]*", url);
    }

    public static boolean matchesRegex(String regex, CharSequence input) {
        // Null or empty input gives false; otherwise the whole input must match, and the regex is
        // compiled again on each call.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }


    /*
     * 删除特殊符号和Emoji
     */
    public static String removeSpecialChars(@Nullable String str) {

        // Null or empty strings are returned unchanged, so null stays null.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // 过滤特殊符号、双字节字符
        return specialCharPattern.matcher(str).replaceAll("")
                .replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff\\uFFF8]", "").trim();
    }

}
