/*
 * Converts Chinese text to pinyin with pinyin4j, producing full readings, initials or a numeric
 * sort key. charToPinyin and charToPinyinChars handle one character, and the array methods map
 * them over each char of a string, one array slot per char. getInitials, joinWithoutSeparator and
 * getSortValue then reduce those arrays to abbreviations, one string or a long. Characters that
 * are not Chinese pass through unchanged.
 */
package com.rallevel.vxin.utils.pinyin;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音
 */
public class PinyinUtils {
    /**
     * 根据汉字返回拼音
     *
     * @param allReadings 是否返回所有读音 true:返回所有读音 否则返回第一个读音
     * @param separator   返回所有读音时的分隔符，为 null 时只返回第一个读音。
     */
    public static String charToPinyin(char hanzi, boolean allReadings, String separator) {
        String pinyinStr = "";
        // Lowercase readings without tone marks, so a character gives forms like zhong.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuffer buffer = new StringBuffer();

        // 如果是中文
        if (hanzi > 128 && isChineseChar(hanzi)) {
            try {
                String s[] = PinyinHelper.toHanyuPinyinStringArray(hanzi,
                        format);
                // All readings are joined only when allReadings is true and separator is non-null;
                // otherwise just the first reading is kept.
                if (allReadings && separator != null && s != null) {
                    for (int i = 0; i < s.length; i++) {
                        buffer.append(s[i]);
                        if (s.length != i + 1) {
                            buffer.append(separator);
                        }
                    }
                } else if (s != null && s.length >= 0) {
                    buffer.append(s[0]);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
        } else {
            // Reached for characters at or below 128 or outside the CJK Unified Ideographs block,
            // which are copied unchanged.
            buffer.append(hanzi);
        }
        pinyinStr = buffer.toString();
        return pinyinStr;
    }

    public static String joinWithoutSeparator(String[] strs) {
        // pinyin4j's default output writes ü as u:, which this turns into v; for example lu:
        // becomes lv.
        return joinWithSeparator(strs, "").replaceAll("u:", "v");
    }

    public static String joinWithSeparator(String[] strs, String separator) {
        StringBuffer buffer = new StringBuffer();
        // An empty array gives an empty string; the separator goes only between elements.
        for (int i = 0; i < strs.length; i++) {
            buffer.append(strs[i]);
            if (strs.length != i + 1) {
                buffer.append(separator);
            }
        }
        return buffer.toString();
    }

    private static boolean isChineseChar(char c) {
        return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
    }

    public static char[] charToPinyinChars(final char hanzi, final boolean capitalize) {
        if (hanzi <= 128) {
            return new char[]{hanzi};
        } else {
            // Uses pinyin4j's default format and keeps only the first letter of each reading, so a
            // character with two readings yields two initials.
            String pinyins[] = PinyinHelper.toHanyuPinyinStringArray(hanzi);
            if (pinyins != null) {
                char ch[] = new char[pinyins.length];
                int i = 0;
                for (String pinyin : pinyins) {
                    char firstPinyinChar = pinyin.charAt(0);
                    if (capitalize) {
                        ch[i] = Character.toUpperCase(firstPinyinChar);
                    } else {
                        ch[i] = firstPinyinChar;
                    }
                    i++;
                }
                return ch;
            } else {
                // With no readings from pinyin4j, the character is returned as is.
                return new char[]{hanzi};
            }
        }
    }

    public static String[] toPinyinArray(String hanzi) {
        boolean allReadings = false;
        String separator = null;
        return toPinyinArrayWithSeparator(hanzi, allReadings, separator);
    }

    public static String[] toPinyinArrayCase(String hanzi, final boolean capitalize) {
        String separator = null;
        return toPinyinCharsWithSeparator(hanzi, capitalize, separator);
    }

    public static String[] toPinyinArrayWithSeparator(
            String hanzi, boolean allReadings, String separator) {
        String[] pinyinStrArray = null;
        // Returns null, not an empty array, for null or empty input.
        if (!"".equals(hanzi) && hanzi != null) {
            char[] charArray = hanzi.toCharArray();
            final int length = charArray.length;
            pinyinStrArray = new String[length];

            for (int i = 0; i < length; i++) {
                char c = charArray[i];
                pinyinStrArray[i] = charToPinyin(c, allReadings, separator);
            }
        }

        return pinyinStrArray;
    }

    public static String getInitials(String[] abbreviations) {
        if (abbreviations != null) {
            StringBuffer sb = new StringBuffer();
            for (String str : abbreviations) {
                // Null or empty entries are skipped, so the result can be shorter than the array.
                if (str != null && TextUtils.isEmpty(str) == false) {
                    sb.append(str.charAt(0));
                }
            }
            return sb.toString();
        }
        return "";
    }

    public static String[] toCapitalizedPinyinArray(String hanzi) {
        boolean capitalize = true;
        return toPinyinArrayCase(hanzi, capitalize);
    }

    public static String[] toPinyinCharsWithSeparator(String hanzi, final boolean capitalize, String separator) {
        // hanzi must be non-null; each char fills one slot with all its initials joined by
        // separator, or with only the first initial when separator is null.
        char[] charArray = hanzi.toCharArray();
        String[] pinyinStrArray = new String[charArray.length];
        int strIndex = 0;
        for (char c : charArray) {
            char[] pinyinCharArray = charToPinyinChars(c, capitalize);
            StringBuffer buffer = new StringBuffer();
            if (separator != null) {
                int i = 1;
                for (char pinyinChar : pinyinCharArray) {
                    buffer.append(pinyinChar);
                    if (i != pinyinCharArray.length)
                        buffer.append(separator);
                    i++;
                }
            } else {
                buffer.append(pinyinCharArray[0]);
            }
            pinyinStrArray[strIndex++] = buffer.toString();
        }
        return pinyinStrArray;
    }

    // 取拼音前 12 个字母，每个字母占 5 位，组成排序值
    public static long getSortValue(String pyling) {
        // Five bits per letter hold values 1 to 26, and 12 letters use 60 bits, which fits in a
        // long; earlier letters land in higher bits, so numeric order follows alphabetical order
        // and a prefix sorts before its longer forms.
        long sortvalue = 0;
        if (pyling == null || "".equals(pyling.trim())) {
            return sortvalue;
        }
        String pinYin = PinyinUtils.joinWithoutSeparator(PinyinUtils.toPinyinArray(pyling));
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int maxloop = 12;
        int len = pinYin.length();
        // Example: AB adds 1, shifts to 32, adds 2 to reach 34, then shifts ten more times, giving
        // 34 × 2^50; positions past the end stay 0.
        for (int i = 0; i < maxloop; i++) {
            if (i > 0) {
                sortvalue = sortvalue << 5;
            }
            if (i < len) {
                // A character not in letters gives indexOf -1, so it counts as 0, the same as
                // padding.
                sortvalue += Long.valueOf(letters.indexOf(pinYin.substring(i, i + 1).toUpperCase()) + 1);
            }
        }

        return sortvalue ;
    }

    public static String toUpperPinyin(String name) {
        name = name.trim();
        // name must be non-null because it is trimmed before isBlank; for example 中国 becomes
        // ZHONGGUO.
        return !isBlank(name) ? joinWithoutSeparator(toPinyinArray(name)).toUpperCase() : "";
    }

    /**
     * 汉字转为简拼
     */
    public static String getLowerInitials(String name) {
        name = name.trim();
        // Example: 中国 gives the readings zhong and guo, so the result is zg.
        return !isBlank(name) ? getInitials(toPinyinArray(name)).toLowerCase() : "";
    }

    public static String getUpperInitials(String name) {
        name = name.trim();
        return !isBlank(name) ? getInitials(toPinyinArray(name)).toUpperCase() : "";
    }

    public static long getSortCode(String name) {
        // The pinyin string passes unchanged through getSortValue's second conversion, because its
        // ASCII characters are copied as they are.
        return !isBlank(name) ? getSortValue(joinWithoutSeparator(toPinyinArray(name))) : 0;
    }

    public static boolean isBlank(String str) {
        // Treats null, whitespace-only text and the word null in any case as blank.
        return (str == null || str == "" || str.trim().equals("")
                || str.trim().equalsIgnoreCase("null") || str.trim().length() == 0);
    }
}
