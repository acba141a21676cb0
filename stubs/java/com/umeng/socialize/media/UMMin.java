// Stand-in for the Umeng Share SDK (com.umeng.socialize), not served here: a small working replacement
// with only the members this app calls. No share app can be reached from it.
package com.umeng.socialize.media;

/** A mini program to share: its fallback web page, its page path and the program's user name. */
public class UMMin extends BaseMediaObject {
    private final String webUrl;
    private String path;
    private String userName;

    public UMMin(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
