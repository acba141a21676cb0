/*
 * Reference to a remote image or audio file: a type, a url, and a loosely typed meta map from
 * which the getters read dimensions, duration, size and extra URLs. The numeric getters accept
 * whichever boxed number type the map holds. They fall back to 0 or -1 when a key is missing or
 * holds another type. Helpers turn files into PhotoInfo objects for the image selector, and the
 * Parcelable methods write and read type, url and meta in a fixed order.
 */
package la.xinghui.hailuo.entity.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.obleto.imageselector.bean.PhotoInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import la.xinghui.hailuo.filedownload.function.AudioUrlUtils;

public class YJFile implements Parcelable, Serializable {
  public static final int TYPE_IMAGE = 1;
  public static final int TYPE_AUDIO = 2;
  public static final String META_KEY_URL = "";
  public static final String META_KEY_FORMAT = "format";
  public static final String META_KEY_WIDTH = "width";
  public static final String META_KEY_HEIGHT = "height";
  public static final String META_KEY_DURATION = "duration";
  public static final String META_KEY_SIZE = "size";
  public static final String META_HLS_URL = "";
  public static final String META_DRM_URL = "";
  public static final String XOR_ENCRYPT_KEY = "1";

  public int type;
  public String url;
  public HashMap<String, Object> meta;

  /**
   * Sets only type and url; meta stays null, so the dimension getters return 0.
   */
  public static YJFile createFromImage(String url) {
    YJFile yjFile = new YJFile();
    yjFile.type = TYPE_IMAGE;
    yjFile.url = url;
    return yjFile;
  }

  /**
   * Never returns null: a null input gives an empty list. Each PhotoInfo uses the file url as both
   * its full and its thumbnail url.
   */
  public static ArrayList<PhotoInfo> convertPhotoInfos(List<YJFile> imageList) {
    ArrayList<PhotoInfo> photoList = new ArrayList<>();
    if (imageList != null) {
      for (YJFile fileInfo : imageList) {
        PhotoInfo info = new PhotoInfo();
        info.thumbnailUrl = info.url = fileInfo.url;
        info.width = fileInfo.getImageWidth();
        info.height = fileInfo.getImageHeight();
        photoList.add(info);
      }
    }
    return photoList;
  }

  /**
   * Single-file form; here a null input gives null rather than an empty result.
   */
  public static PhotoInfo convertPhotoInfos(YJFile info) {
    if (info != null) {
      PhotoInfo pInfo = new PhotoInfo();
      pInfo.thumbnailUrl = pInfo.url = info.url;
      pInfo.width = info.getImageWidth();
      pInfo.height = info.getImageHeight();
      return pInfo;
    }
    return null;
  }

  /**
   * A null file gives an empty string instead of a NullPointerException.
   */
  public static String getUrl(YJFile yjFile) {
    if (yjFile == null) {
      return "";
    } else {
      return yjFile.url;
    }
  }

  public String getDecodeUrl() {
    // A null url is returned as it is, so decodeUrl never receives null.
    if (this.url == null) return this.url;
    return AudioUrlUtils.decodeUrl(this.url, "");
  }

  public int getImageWidth() {
    if (meta == null) {
      return 0;
    }
    int width = 0;
    // The map may hold a BigDecimal, Double, Integer or Long, so each type is handled; any other
    // type leaves width at 0.
    if (meta.containsKey(META_KEY_WIDTH)) {
      Object value = meta.get(META_KEY_WIDTH);
      if (value instanceof BigDecimal) {
        // intValueExact throws ArithmeticException when the value has a fraction or does not fit
        // in an int, whereas the Double branch truncates.
        width = ((BigDecimal) value).intValueExact();
      } else if (value instanceof Double) {
        width = ((Double) value).intValue();
      } else if (value instanceof Integer) {
        width = ((Integer) value);
      } else if (value instanceof Long) {
        width = ((Long) value).intValue();
      }
    }
    return width;
  }

  public int getImageHeight() {
    if (meta == null) {
      return 0;
    }
    int height = 0;
    if (meta.containsKey(META_KEY_HEIGHT)) {
      Object value = meta.get(META_KEY_HEIGHT);
      if (value instanceof BigDecimal) {
        height = ((BigDecimal) value).intValueExact();
      } else if (value instanceof Double) {
        height = ((Double) value).intValue();
      } else if (value instanceof Integer) {
        height = ((Integer) value);
      } else if (value instanceof Long) {
        height = ((Long) value).intValue();
      }
    }
    return height;
  }

  public float getImageRatio() {
    int width = getImageWidth();
    int height = getImageHeight();
    // Width over height, or 0 when the height is unknown, which avoids dividing by zero: 1200x800
    // gives 1.5.
    return height == 0 ? 0 : (width * 1.0f / height);
  }

  public long getSecDuration() {
    if (meta == null) {
      return 0L;
    }
    long duration = 0L;
    // Only Long and Double are read, so an Integer or BigDecimal duration leaves 0.
    // getAudioDuration multiplies this same value by 1000.
    if (meta.containsKey(META_KEY_DURATION)) {
      Object value = meta.get(META_KEY_DURATION);
      if (value instanceof Long) {
        duration = (long) value;
      } else if (value instanceof Double) {
        duration = ((Double) value).longValue();
      }
    }
    return duration;
  }

  /**
   * @return 音频时间（毫秒），无有效值时为-1.
   */
  public long getAudioDuration() {
    if (meta == null) {
      return -1;
    }
    // -1 stays when the key is absent; a value that is neither Long nor Double also returns -1
    // early.
    long duration = -1;
    if (meta.containsKey(META_KEY_DURATION)) {
      Object value = meta.get(META_KEY_DURATION);
      if (value instanceof Long) {
        duration = (long) value;
      } else if (value instanceof Double) {
        duration = ((Double) value).longValue();
      } else {
        return -1;
      }
      // Seconds to milliseconds: a stored 90 becomes 90000.
      return duration * 1000;
    }
    return duration;
  }

  /**
   * @return 音频文件大小.
   */
  public long getAudioSize() {
    if (meta == null) {
      return -1;
    }
    // The local named duration holds the size; -1 means no map, no key, or a value of another
    // type.
    long duration = -1;
    if (meta.containsKey(META_KEY_SIZE)) {
      Object value = meta.get(META_KEY_SIZE);
      if (value instanceof Long) {
        duration = (long) value;
      } else if (value instanceof Double) {
        duration = ((Double) value).longValue();
      }
    }
    return duration;
  }

  public String getMetaKeyUrl() {
    if (meta == null) return "";
    // Each failed step (no map, no key, not a string) gives an empty string rather than null, and
    // only a found string goes through decodeUrl.
    if (!meta.containsKey(META_KEY_URL)) return "";

    Object value = meta.get(META_KEY_URL);
    if (!(value instanceof String)) return "";

    return AudioUrlUtils.decodeUrl((String) value, "");
  }

  /**
   * Same lookup as getMetaKeyUrl, but the string is returned without decoding.
   */
  public String getHlsUrl() {
    if (meta == null) return "";
    if (!meta.containsKey(META_HLS_URL)) return "";

    Object value = meta.get(META_HLS_URL);
    if (!(value instanceof String)) return "";

    return (String) value;
  }

  public String getMetaDrmUrl() {
    if (meta == null) return "";
    if (!meta.containsKey(META_DRM_URL)) return "";

    Object value = meta.get(META_DRM_URL);
    if (!(value instanceof String)) return "";

    return (String) value;
  }

  public static final Creator<YJFile> CREATOR = new Creator<YJFile>() {
    @Override
    public YJFile createFromParcel(Parcel in) {
      return new YJFile(in);
    }

    @Override
    public YJFile[] newArray(int size) {
      return new YJFile[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order must match the Parcel constructor: int type, then string url, then the map.
    dest.writeInt(type);
    dest.writeString(url);
    dest.writeMap(meta);
  }

  protected YJFile(Parcel in) {
    type = in.readInt();
    url = in.readString();
    meta = in.readHashMap(HashMap.class.getClassLoader());
  }

  public YJFile() {
  }
}
