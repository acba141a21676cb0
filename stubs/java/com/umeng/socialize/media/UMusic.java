// Stand-in for the Umeng Share SDK (com.umeng.socialize), not served here: a small working replacement
// with only the members this app calls. No share app can be reached from it.
package com.umeng.socialize.media;

/** A piece of music to share, with the page a tap opens. */
public class UMusic extends BaseMediaObject {
    public UMusic(String musicUrl) {
    }

    public void setmTargetUrl(String targetUrl) {
    }
}
