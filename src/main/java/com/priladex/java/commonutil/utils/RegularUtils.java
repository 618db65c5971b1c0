/*
 * Validates phone-number and password strings with regular expressions; each check stands alone
 * and returns a boolean.
 */
package com.priladex.java.commonutil.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtils {

    public static boolean isMobile(String mobile) {
        // 11 digits: 1, then a digit 3–9, then nine digits. For example, "13812345678" matches.
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1[3456789]\\d{9}$");
    }

    /**
     * The argument must be non-null because length() is called first. Looser than isMobile: any 11
     * digits starting with 1 pass, so "12012345678" matches here but not there.
     */
    public static boolean isMobileNo(String mobiles) {
        if (mobiles.length() != 11) {
            return false;
        } else {
            Pattern p = Pattern.compile("^(1)\\d{10}$");
            Matcher m = p.matcher(mobiles);
            return m.matches();
        }
    }

    /**
     * Accepts 6 to 16 ASCII letters or digits with at least one of each: "abc123" passes, "abcdef"
     * lacks a digit, "123456" lacks a letter, and "abc 123" fails the pattern.
     */
    public static boolean isPwd(String pwd) {
        String REGEX_PASSWORD = "^[a-zA-Z0-9]{6,16}$";
        boolean hasDigit = false;
        boolean hasLetter = false;
        boolean validate = false;
        if (TextUtils.isEmpty(pwd)) {
            return validate;
        }
        for (int i = 0; i < pwd.length(); i++) {
            if (Character.isLetter(pwd.charAt(i))) { //判断是否为字母
                hasLetter = true;
            } else if (Character.isDigit(pwd.charAt(i))) { //判断是否为数字
                hasDigit = true;
            }
        }
        if (pwd.matches(REGEX_PASSWORD) && hasDigit && hasLetter) {
            validate = true;
        }
        return validate;
    }
}
