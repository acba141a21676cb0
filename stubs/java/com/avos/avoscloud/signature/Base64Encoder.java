// Stand-in for the LeanCloud Android SDK 4.x (com.avos.avoscloud), not served here: a small working
// replacement with only the members this app calls.
package com.avos.avoscloud.signature;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Encoder {
  /** Base64 of the text's UTF-8 bytes. */
  public static String encode(String data) {
    return Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
  }
}
