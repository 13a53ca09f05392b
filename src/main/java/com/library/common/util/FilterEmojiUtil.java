/*
 * Strips emoji from text by walking it code point by code point and keeping only those outside the
 * listed ranges; null stays null.
 */
package com.library.common.util;

public final class FilterEmojiUtil {
    /** The text without emoji (pictographs, flags, symbols, joiners and variation selectors). */
    public static String filterEmoji(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Stepping by charCount skips both halves of a surrogate pair, so a code point above
            // U+FFFF is tested as one value.
            i += Character.charCount(cp);
            boolean emoji = (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF) || (cp >= 0xFE00 && cp <= 0xFE0F)
                    || (cp >= 0xE0000 && cp <= 0xE007F) || cp == 0x200D || cp == 0x20E3;
            if (!emoji) sb.appendCodePoint(cp);
        }
        return sb.toString();
    }
}
