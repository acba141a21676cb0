// Stand-in for the LeanCloud Android SDK 4.x (com.avos.avoscloud), not served here: a small working
// replacement with only the members this app calls.
// Push is not delivered here: the installation only exists, saving it does nothing.
package com.avos.avoscloud;

public class AVInstallation {
  private static AVInstallation current;

  public static synchronized AVInstallation getCurrentInstallation() {
    if (current == null) {
      current = new AVInstallation();
    }
    return current;
  }

  public void saveInBackground() {
  }
}
