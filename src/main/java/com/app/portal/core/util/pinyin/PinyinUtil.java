package com.app.portal.core.util.pinyin;

import com.rallevel.vxin.utils.pinyin.PinyinUtils;

/**
 * Pinyin keys of contact names for sorting and search: upper-case full pinyin, upper-case
 * initials, the phone-keypad digits of the full pinyin, and the first letter.
 */
public class PinyinUtil {

	private static final String KEYPAD = "22233344455566677778889999";

	public static String toPinyin(String name) {
		if (name == null) {
			return "";
		}
		return PinyinUtils.toUpperPinyin(name);
	}

	public static String toPinyinInitials(String name) {
		if (name == null) {
			return "";
		}
		return PinyinUtils.getUpperInitials(name);
	}

	public static String toNumberKey(String name) {
		String pinyin = toPinyin(name);
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < pinyin.length(); i++) {
			char c = pinyin.charAt(i);
			if (c >= 'A' && c <= 'Z') {
				key.append(KEYPAD.charAt(c - 'A'));
			} else if (c >= '0' && c <= '9') {
				key.append(c);
			}
		}
		return key.toString();
	}

	public static String toFirstLetter(String name) {
		String pinyin = toPinyin(name);
		return pinyin.length() > 0 ? pinyin.substring(0, 1) : "";
	}
}
