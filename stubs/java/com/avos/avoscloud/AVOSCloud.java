// Stand-in for the LeanCloud Android SDK 4.x (com.avos.avoscloud), not served here: a small working
// replacement with only the members this app calls. Start-up entry: keeps the application context.
package com.avos.avoscloud;

import android.content.Context;

import java.io.File;

public class AVOSCloud {
  private static Context applicationContext;

  public static void initialize(Context context, String applicationId, String clientKey) {
    applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  /** Folder that keeps the bytes of saved AVFiles: files/avfiles of the app, else java.io.tmpdir/avfiles. */
  static File fileStoreDir() {
    File base = applicationContext != null ? applicationContext.getFilesDir()
        : new File(System.getProperty("java.io.tmpdir"));
    return new File(base, "avfiles");
  }
}
