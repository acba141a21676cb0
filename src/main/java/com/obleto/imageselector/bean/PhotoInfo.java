package com.obleto.imageselector.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo handed to the picture browser: url is the full image, thumbnailUrl an optional
 * smaller one shown first, displayUrl the sized url a grid last loaded. position and messageId tie
 * the photo to the list row or chat message it came from; width and height are the image's size
 * when known.
 */
public class PhotoInfo implements Parcelable {
    public String url;
    public String thumbnailUrl;
    public String displayUrl;
    public int width;
    public int height;
    public int position;
    public String messageId;

    public PhotoInfo() {
    }

    protected PhotoInfo(Parcel in) {
        url = in.readString();
        thumbnailUrl = in.readString();
        displayUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        position = in.readInt();
        messageId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
        dest.writeString(displayUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(position);
        dest.writeString(messageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
