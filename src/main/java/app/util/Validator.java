/*
 * Validates emails, passwords and phone numbers with int codes: 0 means valid, 2 means empty, and
 * other values identify the rule that failed.
 */
package app.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {

	private static boolean containsChinese(String strName) {
		String chinesePattern = "[\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(chinesePattern);
		Matcher m = p.matcher(strName);
		if (m.find()) {
			return true;
		}
		return false;
	}

	public static final int validateEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return 2;
		}
		int flag = 0;
		// Local part of letters, digits, '_', '-' and '.'; the domain is dotted labels ending in 2
		// to 4 letters or 1 to 3 digits, or a bracketed dotted numeric address. A mismatch returns
		// 3.
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		if (m.matches()) {
			flag = 0;
		} else {
			flag = 3;
		}
		return flag;
	}

	public static boolean containsLetterAndDigit(String userName) {
		boolean hasLetter = false;
		boolean hasDigit = false;
		for (int i = 0; i < userName.length(); i++) {
			if (Character.isDigit(userName.charAt(i))) {
				hasDigit = true;
			}
			if (Character.isLetter(userName.charAt(i))) {
				hasLetter = true;
			}
		}
		return hasLetter && hasDigit;
	}

	/**
	 * Checks run in order and the first failure wins: "abc12" returns 3 and "abcdef" returns 8.
	 * Character.isLetter counts Chinese characters as letters, so "中1abcd" passes the
	 * letter-and-digit rule and returns 5.
	 */
	public static final int checkPasswordStrength(String pwd) {
		if (TextUtils.isEmpty(pwd)) {
			return 2;
		}
		if (pwd.length() < 6) {
			return 3;
		}
		if (pwd.length() > 24) {
			return 4;
		}
		if (!containsLetterAndDigit(pwd)) {
			return 8;
		}
		if (containsChinese(pwd)) {
			return 5;
		}
		return 0;
	}

	public static final int validatePhone(String phone, String tccNum) {
		if (TextUtils.isEmpty(phone)) {
			return 2;
		}
		// Requires exactly 11 digits: a leading 1, a second digit from 2 to 9, then nine more.
		if (!phone.matches("[1][23456789]\\d{9}")) {
			return 3;
		}
		return 0;
	}
}
