/*
 * Static checks of user input against fixed regular expressions, and prefix tests that sort links
 * into app-only or system schemes; empty or null input is always rejected.
 */
package com.avoscloud.leanchatlib.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class Validator {
  /** Mainland mobile numbers: 11 digits starting with 1. */
  private static final String REGEX_MOBILE = "^1\\d{10}$";
  /** 6 to 20 letters, digits or ASCII symbols. */
  private static final String REGEX_PASSWORD = "^[\\x21-\\x7e]{6,20}$";
  private static final String REGEX_EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
  /**
   * Only http and https pass, and the URL may contain no whitespace.
   */
  private static final String REGEX_URL = "^(https?://)[^\\s/$.?#].[^\\s]*$";

  /** The app's own schemes, resolved only inside this app. */
  private static final String[] NATIVE_SCHEMAS = {"obleto:", "bookr:"};
  /** Schemes that system apps handle (dialer, messages, mail, store). */
  private static final String[] SYSTEM_SCHEMAS = {"tel:", "sms:", "smsto:", "mailto:", "market:"};

  public static boolean isMobile(String mobile) {
    // Mobile numbers are matched untrimmed, so surrounding spaces fail.
    return !TextUtils.isEmpty(mobile) && Pattern.matches(REGEX_MOBILE, mobile);
  }

  public static boolean isPassword(String password) {
    return !TextUtils.isEmpty(password) && Pattern.matches(REGEX_PASSWORD, password);
  }

  public static boolean isEmail(String email) {
    // Email and URL are trimmed before matching, unlike mobile and password.
    return !TextUtils.isEmpty(email) && Pattern.matches(REGEX_EMAIL, email.trim());
  }

  public static boolean isUrl(String url) {
    return !TextUtils.isEmpty(url) && Pattern.matches(REGEX_URL, url.trim());
  }

  public static boolean isNativeSchema(String url) {
    return startsWithAny(url, NATIVE_SCHEMAS);
  }

  public static boolean isSystemSchema(String url) {
    return startsWithAny(url, SYSTEM_SCHEMAS);
  }

  private static boolean startsWithAny(String url, String[] prefixes) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    // Lower-casing lets "TEL:123" match "tel:"; the prefixes are already lower case.
    String lower = url.trim().toLowerCase();
    for (String prefix : prefixes) {
      if (lower.startsWith(prefix)) {
        return true;
      }
    }
    return false;
  }
}
