// Stand-in for the LeanCloud Android SDK 4.x (com.avos.avoscloud), not served here: a small working
// replacement with only the members this app calls.
// Mix push (vendor channels) is not delivered here: connecting does nothing.
package com.avos.avoscloud;

import android.app.Activity;

public class AVMixPushManager {
  public static void connectHMS(Activity activity) {
  }
}
