// Stand-in for the LeanCloud Android SDK 4.x IM (com.avos.avoscloud.im.v2), not served here: a small
// working replacement with only the members this app calls.
package com.avos.avoscloud.im.v2.messages;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Content {"_lctype":..,"_lcattrs":{..},"_lcfile":{"url":..,"objId":..,"metaData":{..}}}. A message
 * made from a local path saves its file (AVFile.save) when it is sent; one made from an AVFile sends
 * that file's URL.
 */
@AVIMMessageType(type = -6)
public class AVIMFileMessage extends AVIMTypedMessage {
  /** The local file the message was made from, if any. */
  protected File localFile;
  protected AVFile actualFile;
  /** The _lcfile part of the content: url, objId, metaData. */
  protected Map<String, Object> file;
  private Map<String, Object> attrs;

  public AVIMFileMessage() {
  }

  public AVIMFileMessage(String localPath) throws IOException {
    localFile = new File(localPath);
    actualFile = AVFile.withAbsoluteLocalPath(localFile.getName(), localPath);
  }

  public AVIMFileMessage(AVFile file) {
    actualFile = file;
  }

  public Map<String, Object> getAttrs() {
    return attrs;
  }

  public void setAttrs(Map<String, Object> attrs) {
    this.attrs = attrs;
  }

  public AVFile getAVFile() {
    return actualFile;
  }

  public String getFileUrl() {
    if (actualFile != null && actualFile.getUrl() != null) {
      return actualFile.getUrl();
    }
    return file != null ? (String) file.get("url") : null;
  }

  public String getLocalFilePath() {
    return localFile != null ? localFile.getPath() : null;
  }

  /** With getLocalFilePath, carries the local path through the JSON form of the message (the local message store). */
  public void setLocalFilePath(String localFilePath) {
    localFile = localFilePath != null ? new File(localFilePath) : null;
  }

  /** The content's metaData; else the local file's media info and size; else the AVFile's metaData. */
  public Map<String, Object> getFileMetaData() {
    if (file == null) {
      file = new HashMap<String, Object>();
    }
    if (file.containsKey("metaData")) {
      return (Map<String, Object>) file.get("metaData");
    }
    if (localFile != null) {
      Map<String, Object> mediaInfo = AVIMFileMessageAccessor.mediaInfo(localFile);
      mediaInfo.put("size", (int) localFile.length());
      file.put("metaData", mediaInfo);
      return mediaInfo;
    }
    if (actualFile != null) {
      Map<String, Object> metaData = actualFile.getMetaData();
      file.put("metaData", metaData);
      return metaData;
    }
    return null;
  }

  /** Adds what only the uploaded file can tell to metaData before sending; nothing here. */
  protected void getAdditionalMetaData(Map<String, Object> metaData, SaveCallback callback) {
    callback.internalDone(null);
  }

  /** A file given by URL rather than saved from local bytes. */
  protected boolean isExternalAVFile(AVFile avFile) {
    return avFile != null && avFile.getMetaData() != null && "external".equals(avFile.getMetaData().get("__source"));
  }

  @Override
  protected void prepareSend(final SaveCallback ready) {
    try {
      if (actualFile != null && actualFile.getObjectId() == null) {
        actualFile.save();
      }
    } catch (AVException e) {
      ready.internalDone(e);
      return;
    }
    final Map<String, Object> metaData = new HashMap<String, Object>();
    Map<String, Object> known = getFileMetaData();
    if (known != null) {
      metaData.putAll(known);
    }
    getAdditionalMetaData(metaData, new SaveCallback() {
      @Override
      public void done(AVException e) {
        if (e == null) {
          file.put("metaData", metaData);
        }
        ready.internalDone(e);
      }
    });
  }

  @Override
  protected void writeContent(JSONObject content) {
    if (attrs != null) {
      content.put("_lcattrs", attrs);
    }
    JSONObject lcfile = new JSONObject();
    if (file != null) {
      lcfile.putAll(file);
    }
    String url = getFileUrl();
    if (url != null) {
      lcfile.put("url", url);
    }
    if (actualFile != null && actualFile.getObjectId() != null) {
      lcfile.put("objId", actualFile.getObjectId());
    }
    Map<String, Object> metaData = getFileMetaData();
    if (metaData != null) {
      lcfile.put("metaData", metaData);
    }
    content.put("_lcfile", lcfile);
  }

  @Override
  protected void readContent(JSONObject content) {
    attrs = content.getJSONObject("_lcattrs");
    JSONObject lcfile = content.getJSONObject("_lcfile");
    file = lcfile;
    actualFile = null;
    if (lcfile != null) {
      // Also without a url (a message not sent yet), so the local store can give it back its path.
      String url = lcfile.getString("url");
      actualFile = new AVFile(url != null ? url.substring(url.lastIndexOf('/') + 1) : null, url,
          lcfile.getJSONObject("metaData"));
    }
  }
}
