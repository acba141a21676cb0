/*
 * getPath branches on the kind of Uri. Document-provider Uris are split by authority and document
 * id, then turned into a path directly or through a MediaStore query. Content Uris are queried as
 * they stand, and file Uris give their path. Each query goes through getDataColumn, which reads
 * the DATA column of the first row, and every case it cannot resolve ends in null.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a Uri from a picker (file, media or document provider) into a file path.
 */
public class ProviderPathUtils {

  public static String getPath(Context context, Uri uri) {
    if (uri == null) {
      return null;
    }
    // Document Uris are handled here; any authority other than these three ends in null rather
    // than falling through to the content query below.
    if (DocumentsContract.isDocumentUri(context, uri)) {
      String authority = uri.getAuthority();
      String docId = DocumentsContract.getDocumentId(uri);
      if ("com.android.externalstorage.documents".equals(authority)) {
        String[] split = docId.split(":");
        // The id reads "volume:relative path": "primary:DCIM/a.jpg" becomes the external storage
        // dir plus "/DCIM/a.jpg", and other volumes give null.
        if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
          return Environment.getExternalStorageDirectory() + "/" + split[1];
        }
      } else if ("com.android.providers.downloads.documents".equals(authority)) {
        // A "raw:" id already holds the file path, so the 4-character prefix is dropped.
        if (docId.startsWith("raw:")) {
          return docId.substring(4);
        }
        // Other download ids must be numeric; a non-numeric id makes parseLong throw and the
        // method return null.
        try {
          Uri contentUri = ContentUris.withAppendedId(
              Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
          return getDataColumn(context, contentUri, null, null);
        } catch (NumberFormatException e) {
          return null;
        }
      } else if ("com.android.providers.media.documents".equals(authority)) {
        // An id such as "image:42" selects the images table and queries the row with _id 42.
        String[] split = docId.split(":");
        Uri contentUri = null;
        if ("image".equals(split[0])) {
          contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if ("video".equals(split[0])) {
          contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(split[0])) {
          contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        if (contentUri != null && split.length > 1) {
          return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
      }
      return null;
    }
    if ("content".equalsIgnoreCase(uri.getScheme())) {
      return getDataColumn(context, uri, null, null);
    }
    if ("file".equalsIgnoreCase(uri.getScheme())) {
      return uri.getPath();
    }
    return null;
  }

  private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
    final String column = MediaStore.MediaColumns.DATA;
    // try-with-resources closes the cursor on every path; any query error is logged and null is
    // returned.
    try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection,
        selectionArgs, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
      }
    } catch (Exception e) {
      LogUtils.logException(e);
    }
    return null;
  }
}
