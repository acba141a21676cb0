// Stand-in for the Umeng Share SDK (com.umeng.socialize), not served here: a small working replacement
// with only the members this app calls. No share app can be reached from it.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/** An image to share: a URL, a local file or encoded image bytes. */
public class UMImage extends BaseMediaObject {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, File file) {
    }

    public UMImage(Context context, byte[] bytes) {
    }
}
