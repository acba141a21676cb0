package com.obleto.imageselector.view.photodraweeview.anim;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a thumbnail sat on screen when the browser was opened: its position and size, the image
 * url, whether it was visible, and the orientation flag recorded at launch.
 */
public class ViewOptions implements Parcelable {
    public int x;
    public int y;
    public int width;
    public int height;
    public String url;
    public boolean visible;
    public boolean landscape;

    public ViewOptions() {
    }

    protected ViewOptions(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
        url = in.readString();
        visible = in.readByte() != 0;
        landscape = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(url);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (landscape ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ViewOptions> CREATOR = new Creator<ViewOptions>() {
        @Override
        public ViewOptions createFromParcel(Parcel in) {
            return new ViewOptions(in);
        }

        @Override
        public ViewOptions[] newArray(int size) {
            return new ViewOptions[size];
        }
    };
}
