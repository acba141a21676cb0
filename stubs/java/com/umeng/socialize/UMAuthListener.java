// Stand-in for the Umeng Share SDK (com.umeng.socialize), not served here: a small working replacement
// with only the members this app calls. No share app can be reached from it.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Told how a sign-in went: started, then the user's data, a failure or a cancel. */
public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
