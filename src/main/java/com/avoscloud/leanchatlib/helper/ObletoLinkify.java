/*
 * addLinks runs up to four pattern passes over one Spannable in a fixed order: app schemes, email,
 * web, then phone. Each pass skips matches that overlap any ClickableSpan, including spans added
 * by an earlier pass, so the order decides which link wins.
 */
package com.avoscloud.leanchatlib.helper;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Like android.text.util.Linkify, but keeps the links the text already has (markdown links, html
 * links) and also knows the app's own links. Mask bits: WEB_URLS 1, EMAIL_ADDRESSES 2,
 * PHONE_NUMBERS 4, NATIVE_SCHEMAS 16 (obleto: and bookr: links).
 */
public class ObletoLinkify {
  public static final int WEB_URLS = 1;
  public static final int EMAIL_ADDRESSES = 2;
  public static final int PHONE_NUMBERS = 4;
  public static final int NATIVE_SCHEMAS = 16;

  /**
   * A scheme, an optional //, then a run of characters that are neither whitespace nor CJK
   * ideographs in U+4E00 to U+9FA5, so a link stops at the first space or such character.
   */
  private static final Pattern NATIVE_SCHEMA = Pattern.compile("(obleto|bookr):(//)?[^\\s\\u4e00-\\u9fa5]+");

  /**
   * Adds a URLSpan for every match the mask asks for that overlaps no link already in the text.
   * Returns true when a link was added.
   */
  public static boolean addLinks(TextView textView, int mask) {
    CharSequence text = textView.getText();
    if (text == null || text.length() == 0) {
      return false;
    }
    // Text that is not Spannable is copied, so the spans land on the copy and setText must follow.
    Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
    boolean added = false;
    if ((mask & NATIVE_SCHEMAS) != 0) {
      added |= addMatches(spannable, NATIVE_SCHEMA, null);
    }
    if ((mask & EMAIL_ADDRESSES) != 0) {
      added |= addMatches(spannable, Patterns.EMAIL_ADDRESS, "mailto:");
    }
    if ((mask & WEB_URLS) != 0) {
      added |= addMatches(spannable, Patterns.WEB_URL, "http://");
    }
    if ((mask & PHONE_NUMBERS) != 0) {
      added |= addMatches(spannable, Pattern.compile("(?<!\\d)1\\d{10}(?!\\d)|(?<!\\d)0\\d{2,3}-?\\d{7,8}(?!\\d)"), "tel:");
    }
    // Counts every clickable span, old or new, so text that already had links gets the movement
    // method even when nothing was added.
    boolean hasLinks = spannable.getSpans(0, spannable.length(), ClickableSpan.class).length > 0;
    if (added && spannable != text) {
      textView.setText(spannable);
    }
    if (hasLinks) {
      MovementMethod method = textView.getMovementMethod();
      if (!(method instanceof LinkMovementMethod)) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
      }
    }
    return added;
  }

  private static boolean addMatches(Spannable spannable, Pattern pattern, String defaultScheme) {
    boolean added = false;
    Matcher matcher = pattern.matcher(spannable);
    while (matcher.find()) {
      int start = matcher.start();
      int end = matcher.end();
      // Any web-URL match inside an address already linked as mailto: in the earlier email pass is
      // skipped here.
      if (spannable.getSpans(start, end, ClickableSpan.class).length > 0) {
        continue;
      }
      String url = matcher.group();
      if (defaultScheme != null && !url.contains(":")) {
        url = defaultScheme + url;
      } else if (defaultScheme != null && defaultScheme.startsWith("http")
          && !url.toLowerCase().startsWith("http")) {
        url = defaultScheme + url;
      }
      spannable.setSpan(new URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      added = true;
    }
    return added;
  }
}
