/*
 * Callback that receives an image download's progress as an int.
 */
package com.avoscloud.leanchatlib.widget;

public interface ImageDownloadListener {
    void onUpdate(int progress);
}
