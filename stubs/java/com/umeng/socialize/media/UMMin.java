// Stand-in for the Umeng Share SDK (com.umeng.socialize), not served here: a small working replacement
// with only the members this app calls. No share app can be reached from it.
package com.umeng.socialize.media;

/** A mini program to share: its fallback web page, its page path and the program's user name. */
public class UMMin extends BaseMediaObject {
    public UMMin(String webUrl) {
    }

    public void setPath(String path) {
    }

    public void setUserName(String userName) {
    }
}
