package com.avoscloud.leanchatlib.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * One emoji the picker offers.
 */
public class Emojicon {
  private final String emoji;

  private Emojicon(String emoji) {
    this.emoji = emoji;
  }

  public String getEmoji() {
    return emoji;
  }

  /** The emojis of the picker: the emoticon block U+1F600 to U+1F64F, in code point order. */
  static List<Emojicon> all() {
    List<Emojicon> list = new ArrayList<>();
    for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
      list.add(new Emojicon(new String(Character.toChars(codePoint))));
    }
    return list;
  }
}
