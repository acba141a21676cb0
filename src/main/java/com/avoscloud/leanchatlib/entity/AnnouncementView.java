/*
 * Holds an announcement's id, text and image reference as public fields and lets it travel through
 * a Parcel. writeToParcel and the Parcel constructor move the three strings in the same order:
 * announcementId, content, img. Changing the order on one side alone would swap fields on the way
 * back.
 */
package com.avoscloud.leanchatlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An announcement shown in a live room: text and an optional image.
 */
public class AnnouncementView implements Parcelable {
  public String announcementId;
  public String content;
  public String img;

  public AnnouncementView() {
  }

  public AnnouncementView(String announcementId, String content, String img) {
    this.announcementId = announcementId;
    this.content = content;
    this.img = img;
  }

  protected AnnouncementView(Parcel in) {
    this.announcementId = in.readString();
    this.content = in.readString();
    this.img = in.readString();
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so there are no special contents to report.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.announcementId);
    dest.writeString(this.content);
    dest.writeString(this.img);
  }

  /**
   * Parcelable needs this static field to rebuild instances and to make typed arrays.
   */
  public static final Creator<AnnouncementView> CREATOR = new Creator<AnnouncementView>() {
    @Override
    public AnnouncementView createFromParcel(Parcel source) {
      return new AnnouncementView(source);
    }

    @Override
    public AnnouncementView[] newArray(int size) {
      return new AnnouncementView[size];
    }
  };
}
