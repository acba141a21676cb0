// Stand-in for the LeanCloud Android SDK 4.x (com.avos.avoscloud), not served here: a small working
// replacement with only the members this app calls.
package com.avos.avoscloud;

public class AVQuery {
  public enum CachePolicy {
    NETWORK_ONLY, CACHE_ELSE_NETWORK
  }
}
