package com.avoscloud.leanchatlib.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The input box that emojis from the EmojiLayout are typed into.
 */
public class EmojiconEditText extends AppCompatEditText {

  public EmojiconEditText(Context context) {
    this(context, null);
  }

  public EmojiconEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
