/*
 * Holds one badge shown next to a user: an icon from a local drawable or a picture URL, an
 * optional label, a text colour, a type matching one of the ICON_TYPE constants, and for the
 * verified type whether the user is verified. Only name and pic pass through a Parcel, so every
 * other field comes back null after unparcelling.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLecturerTitle implements Parcelable {
    public final static String ICON_TYPE_LECTURER = "Lecturer";
    public final static String ICON_TYPE_VERIFIED = "UserVerified";
    public final static String ICON_TYPE_MEMBERSHIP = "MemberShip";

    public String userId;
    public String name;
    public String pic;
    public String iconType;
    public Integer localDrawableResId;
    public Integer txtColorResId;
    public Boolean verified;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read these fields in this same order.
        dest.writeString(this.name);
        dest.writeString(this.pic);
    }

    public UserLecturerTitle() {
    }

    protected UserLecturerTitle(Parcel in) {
        this.name = in.readString();
        this.pic = in.readString();
    }

    public static final Parcelable.Creator<UserLecturerTitle> CREATOR = new Parcelable.Creator<UserLecturerTitle>() {
        @Override
        public UserLecturerTitle createFromParcel(Parcel source) {
            return new UserLecturerTitle(source);
        }

        @Override
        public UserLecturerTitle[] newArray(int size) {
            return new UserLecturerTitle[size];
        }
    };
}
