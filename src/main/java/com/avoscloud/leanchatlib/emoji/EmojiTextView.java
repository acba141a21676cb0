package com.avoscloud.leanchatlib.emoji;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The emoji text view of the live-room message rows.
 */
public class EmojiTextView extends EmojiconTextView {

  public EmojiTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
