/*
 * Carries a user's id, name, avatar URL and organisation name as public strings that can travel
 * through a Parcel. The Parcel constructor reads them in the same order writeToParcel writes them,
 * so a field added or moved must change both places together.
 */
package com.avoscloud.leanchatlib.entity.lecture;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lecture speaker as lists show it.
 */
public class SimpleUserView implements Parcelable {
  public String userId;
  public String name;
  public String avatarUrl;
  public String orgName;

  public SimpleUserView() {
  }

  protected SimpleUserView(Parcel in) {
    this.userId = in.readString();
    this.name = in.readString();
    this.avatarUrl = in.readString();
    this.orgName = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.userId);
    dest.writeString(this.name);
    dest.writeString(this.avatarUrl);
    dest.writeString(this.orgName);
  }

  /**
   * Parcelable looks up this static field to rebuild a SimpleUserView or to make an array of them.
   */
  public static final Creator<SimpleUserView> CREATOR = new Creator<SimpleUserView>() {
    @Override
    public SimpleUserView createFromParcel(Parcel source) {
      return new SimpleUserView(source);
    }

    @Override
    public SimpleUserView[] newArray(int size) {
      return new SimpleUserView[size];
    }
  };
}
