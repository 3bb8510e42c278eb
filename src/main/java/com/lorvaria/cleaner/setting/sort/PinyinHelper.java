package com.lorvaria.cleaner.setting.sort;

import java.nio.charset.Charset;

/**
 * Turns an app name into the letters the A–Z list sorts and indexes by: letters and digits stay,
 * and each common (GB2312 level-1) Chinese character gives the first letter of its pinyin.
 */
public class PinyinHelper {
    /** GB2312 codes where each initial's characters start, with the end of level 1 last. */
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
    private static final PinyinHelper instance = new PinyinHelper();
    private final Charset gb2312 = Charset.forName("GB2312");

    public static PinyinHelper getInstance() {
        return instance;
    }

    public String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                sb.append(c);
                continue;
            }
            byte[] bytes = String.valueOf(c).getBytes(gb2312);
            if (bytes.length < 2) {
                sb.append(c);
                continue;
            }
            int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
            char initial = c;
            for (int k = 0; k < INITIALS.length; k++) {
                if (code >= STARTS[k] && code < STARTS[k + 1]) {
                    initial = INITIALS[k];
                    break;
                }
            }
            sb.append(initial);
        }
        return sb.toString();
    }
}
