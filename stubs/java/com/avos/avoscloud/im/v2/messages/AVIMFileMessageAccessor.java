// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement with only the members this app calls.
package com.avos.avoscloud.im.v2.messages;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AVIMFileMessageAccessor {
  /**
   * What the local file tells of itself: width and height of an image, else the duration (seconds)
   * of audio or video; empty when neither can be read.
   */
  public static Map<String, Object> mediaInfo(File file) {
    Map<String, Object> info = new HashMap<String, Object>();
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
    if (bounds.outWidth > 0 && bounds.outHeight > 0) {
      info.put("width", bounds.outWidth);
      info.put("height", bounds.outHeight);
      return info;
    }
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(file.getAbsolutePath());
      String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      if (millis != null) {
        info.put("duration", Long.parseLong(millis) / 1000.0);
      }
    } catch (RuntimeException e) {
      // not a media file this retriever can read
    } finally {
      try {
        retriever.release();
      } catch (Exception e) {
        // nothing to release
      }
    }
    return info;
  }
}
