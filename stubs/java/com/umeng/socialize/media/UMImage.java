// Stand-in for the Umeng Share SDK (com.umeng.socialize), not served here: a small working replacement
// with only the members this app calls. No share app can be reached from it.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/** An image to share: a URL, a local file or encoded image bytes. */
public class UMImage extends BaseMediaObject {
    private String url;
    private File file;
    private byte[] bytes;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public UMImage(Context context, byte[] bytes) {
        this.bytes = bytes;
    }
}
