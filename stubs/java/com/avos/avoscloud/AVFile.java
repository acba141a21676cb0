// Stand-in for the LeanCloud Android SDK 4.x (com.avos.avoscloud), not served here: a small working
// replacement with only the members this app calls. save() keeps the bytes in a local folder
// (AVOSCloud.fileStoreDir) and gives back a file:// URL.
package com.avos.avoscloud;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AVFile {
  private String url;
  private String objectId;
  private String localPath;
  private final HashMap<String, Object> metaData = new HashMap<String, Object>();

  /** A file that already lives at url; its metaData is marked external. */
  public AVFile(String name, String url, Map<String, Object> metaData) {
    this.url = url;
    if (metaData != null) {
      this.metaData.putAll(metaData);
    }
    this.metaData.put("__source", "external");
  }

  private AVFile(String name, File localFile) {
    this.localPath = localFile.getAbsolutePath();
    this.metaData.put("size", (int) localFile.length());
  }

  public static AVFile withAbsoluteLocalPath(String name, String absoluteLocalPath) throws FileNotFoundException {
    File file = new File(absoluteLocalPath);
    if (!file.isFile()) {
      throw new FileNotFoundException(absoluteLocalPath);
    }
    return new AVFile(name, file);
  }

  /** Blocking: copies the local bytes into the file store and gives the file its id and URL. */
  public void save() throws AVException {
    if (objectId == null) {
      objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }
    if (url != null || localPath == null) {
      return;
    }
    File source = new File(localPath);
    String ext = "";
    int dot = source.getName().lastIndexOf('.');
    if (dot > 0) {
      ext = source.getName().substring(dot);
    }
    File dir = AVOSCloud.fileStoreDir();
    File target = new File(dir, objectId + ext);
    try {
      Files.createDirectories(dir.toPath());
      Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new AVException(e);
    }
    metaData.put("size", (int) target.length());
    url = "file://" + target.getAbsolutePath();
  }

  public String getUrl() {
    return url;
  }

  /** No image service behind file:// URLs: the thumbnail is the file itself. */
  public String getThumbnailUrl(boolean scaleToFit, int width, int height) {
    return url;
  }

  public String getObjectId() {
    return objectId;
  }

  public HashMap<String, Object> getMetaData() {
    return metaData;
  }

  public int getSize() {
    Object size = metaData.get("size");
    return size instanceof Number ? ((Number) size).intValue() : 0;
  }

  public void setName(String name) {
  }

  // Not public: MessageTblManager calls it by reflection to restore the local path of unsent files.
  private void setLocalPath(String localPath) {
    this.localPath = localPath;
  }
}
