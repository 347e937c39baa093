package com.brinedor.locker.notification.reminder;

import java.nio.charset.Charset;

/**
 * Sorting letters for app names: the kind of a character and the pinyin initial of a Chinese
 * character (GB2312 level-1 characters, found by their position in the GB2312 table).
 */
public class PinyinUtils {

    public enum CharType {
        NUM, CHINESE, ALPHABET, ELSE
    }

    /** GB2312 area/position codes where each initial starts, in the order of INITIALS. */
    private static final int[] SECTION_START = {
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635,
            3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590
    };
    private static final char[] INITIALS = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'
    };

    public static CharType getCharType(char c) {
        if (c >= '0' && c <= '9') {
            return CharType.NUM;
        }
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return CharType.ALPHABET;
        }
        if (c >= 0x4E00 && c <= 0x9FA5) {
            return CharType.CHINESE;
        }
        return CharType.ELSE;
    }

    /** The upper-case pinyin initial of a Chinese character, or '#' when it is not known. */
    public static char getPinyinInitial(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (bytes.length < 2) {
                return '#';
            }
            int area = (bytes[0] & 0xff) - 160;
            int pos = (bytes[1] & 0xff) - 160;
            int code = area * 100 + pos;
            if (code < SECTION_START[0] || code >= SECTION_START[SECTION_START.length - 1]) {
                return '#';
            }
            for (int i = 0; i < INITIALS.length; i++) {
                if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
                    return INITIALS[i];
                }
            }
        } catch (Exception e) {
            // charset not available
        }
        return '#';
    }
}
