// Stand-in for the LeanCloud Android SDK 4.x (com.avos.avoscloud), not served here: a small working
// replacement with only the members this app calls.
// Push is not delivered here: subscriptions are accepted and do nothing more.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {
  public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
  }

  public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
  }

  public static void unsubscribe(Context context, String channel) {
  }
}
