package com.avoscloud.leanchatlib.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.avoscloud.leanchatlib.helper.ObletoLinkify;

/**
 * A TextView for message text with emojis; applyWebLinks makes the web and app links in its text
 * tappable.
 */
public class EmojiconTextView extends AppCompatTextView {

  public EmojiconTextView(Context context) {
    this(context, null);
  }

  public EmojiconTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void applyWebLinks() {
    ObletoLinkify.addLinks(this, ObletoLinkify.WEB_URLS | ObletoLinkify.NATIVE_SCHEMAS);
  }
}
