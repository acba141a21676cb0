/*
 * Four public strings that can travel through a Parcel. writeToParcel writes key, value, avatar,
 * orgName, and the Parcel constructor reads them back in exactly that order. The two must change
 * together, or values land in the wrong fields.
 */
package com.avoscloud.leanchatlib.entity.lecture;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live speaker as the server sends it: the user id in key and the display name in value.
 */
public class SpeakerSimpleUser implements Parcelable {
  public String key;
  public String value;
  public String avatar;
  public String orgName;

  public SpeakerSimpleUser() {
  }

  protected SpeakerSimpleUser(Parcel in) {
    this.key = in.readString();
    this.value = in.readString();
    this.avatar = in.readString();
    this.orgName = in.readString();
  }

  @Override
  public int describeContents() {
    // There are only strings here and no file descriptors, so 0 is returned.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.key);
    dest.writeString(this.value);
    dest.writeString(this.avatar);
    dest.writeString(this.orgName);
  }

  /**
   * Parcelable requires this static CREATOR to rebuild instances and to make typed arrays.
   */
  public static final Creator<SpeakerSimpleUser> CREATOR = new Creator<SpeakerSimpleUser>() {
    @Override
    public SpeakerSimpleUser createFromParcel(Parcel source) {
      return new SpeakerSimpleUser(source);
    }

    @Override
    public SpeakerSimpleUser[] newArray(int size) {
      return new SpeakerSimpleUser[size];
    }
  };
}
