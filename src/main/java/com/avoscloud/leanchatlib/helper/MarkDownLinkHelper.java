/*
 * Rewrites Markdown-style links written as [text](url) into clickable spans that show only the
 * text. The negative lookbehind skips image links that start with an exclamation mark. replace
 * uses the shared compiled pattern to find one link at a time. It attaches an InternalURLSpan,
 * swaps the Markdown for its visible text, and rescans the new string from the start.
 */
package com.avoscloud.leanchatlib.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarkDownLinkHelper {
  /**
   * [链接文字](网站链接)
   * 去除图片链接  (?<!\!)
   */
  public static final String MARKDOWN_LINK_REG = "(?<!\\!)\\[.*?\\]\\([^\\)]*\\)";
  /**
   * Lookaround patterns that match just the bracketed text or just the parenthesised URL, leaving
   * the delimiters out.
   */
  public static final String HYPE_TXT_REG = "(?<=\\[)(.+?)(?=\\])";
  public static final String LINK_URL_REG = "(?<=\\()(.+?)(?=\\))";
  private static Pattern pattern = Pattern.compile(MARKDOWN_LINK_REG);


  /**
   * True when at least one non-image link appears anywhere in the string.
   */
  public static boolean isContainsLink(String str) {
    Matcher matcher = pattern.matcher(str);
    if (matcher.find()) {
      matcher.group();
      return true;
    } else {
      return false;
    }
  }

  public static CharSequence replace(Context context, CharSequence exactData, TextView view) {
    if (TextUtils.isEmpty(exactData)) {
      return exactData;
    }
    exactData = new SpannableString(exactData);
    Matcher matcher;
    matcher = pattern.matcher(exactData);
    // 循环找到当前的url下标并保留
    while (matcher.find()) {
      Hyperlink hyperlink = new Hyperlink();
      hyperlink.start = matcher.start();
      hyperlink.end = matcher.end();

      String link = matcher.group();

      String hyperText = link.substring(link.indexOf('[') + 1, link.indexOf("]("));
      String linkURL = link.substring(link.indexOf("](") + 2, link.length() - 1);

      hyperlink.color = Color.parseColor("#3188FE");

      InternalURLSpan sPan = new InternalURLSpan(context, linkURL, hyperlink.color);
      hyperlink.span =sPan;
      try {
        ((SpannableString) exactData).setSpan(hyperlink.span, hyperlink.start, hyperlink.end, 0);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(exactData, 0, exactData.length());
        builder.replace(hyperlink.start, hyperlink.end, hyperText);
        exactData = SpannableString.valueOf(builder);
        if (view!=null){
          view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The matcher is rebuilt because the replacement shifted all later offsets. Links already
        // converted no longer match, since their brackets are gone.
        matcher = pattern.matcher(exactData);
      } catch (Exception e) {
        // Any failure stops the scan and returns the text with the links converted so far.
        break;
      }
    }
    return exactData;
  }

  public static class InternalURLSpan extends ClickableSpan {
    private Context context;
    private int clickedColor;
    private String hyperLink;

    public InternalURLSpan(Context context, String hyperLink, int clickedColor) {
      this.context = context;
      this.clickedColor = clickedColor;
      this.hyperLink = hyperLink;
    }

    @Override
    public void onClick(View view) {
      // A pending long_click tag absorbs exactly one click: the tag is cleared and the URL is not
      // opened.
      if (view.getTag(R.id.long_click) != null) {
        view.setTag(R.id.long_click, null);
      } else {
        SysUtils.sendUrlIntent(context,hyperLink);
      }

    }

    @Override
    public void updateDrawState(TextPaint ds) {
      // Draws the link with no background highlight and no underline, in the color passed to the
      // constructor.
      ds.bgColor = Color.TRANSPARENT;
      //去掉超链接的下划线
      ds.setColor(clickedColor);
      ds.setUnderlineText(false);
    }
  }

  /**
   * Per-match record; start and end are offsets of the Markdown form in the string as it was when
   * matched.
   */
  public static class Hyperlink {
    int start;
    int end;
    int color;
    InternalURLSpan span;
  }
}
