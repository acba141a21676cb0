package com.avoscloud.leanchatlib.emoji;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.avoscloud.leanchatlib.utils.SoftInputUtils;

/**
 * The emoji panel shown in place of the soft keyboard: pages of emojis built by initEmoji.
 * showKeyboard gives the space back to the keyboard (the panel goes away); hideKeyboard closes the
 * keyboard of the edit text given to setEditText.
 */
public class EmojiLayout extends LinearLayout {
  private EditText editText;

  public EmojiLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  /** Fills the panel with the emoji pages, height pixels tall. */
  public void initEmoji(int height, EmojiViewPagerAdapter.OnClickEmojiListener listener) {
    removeAllViews();
    ViewPager pager = new ViewPager(getContext());
    pager.setBackgroundColor(Color.parseColor("#F7F7F7"));
    pager.setAdapter(new EmojiViewPagerAdapter(getContext(), Emojicon.all(), listener));
    addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
  }

  public void setEditText(EditText editText) {
    this.editText = editText;
  }

  public void showKeyboard() {
    setVisibility(GONE);
  }

  public void hideKeyboard() {
    if (editText != null) {
      SoftInputUtils.hideSoftInput(getContext(), editText);
    }
  }
}
