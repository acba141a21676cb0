// Stand-in for the LeanCloud Android SDK 4.x (com.avos.avoscloud), not served here: a small working
// replacement with only the members this app calls.
package com.avos.avoscloud.signature;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Decoder {
  /** The UTF-8 text whose Base64 is given. */
  public static String decode(String data) {
    return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
  }
}
