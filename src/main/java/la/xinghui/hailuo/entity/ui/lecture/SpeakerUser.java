/*
 * Extends Tuple with a speaker's id, avatar, department, position and organisation, and parcels
 * these after whatever Tuple itself writes.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.model.Tuple;

public class SpeakerUser extends Tuple implements Parcelable {
    public String speakerId;
    public String avatar;
    public String dept;
    public String pos;
    public Tuple org;

    public SpeakerUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data is written first, and the Parcel constructor calls super(in) first
        // to read it back. The two stay aligned only while Tuple's own write and read match each
        // other.
        super.writeToParcel(dest, flags);
        dest.writeString(this.speakerId);
        dest.writeString(this.avatar);
        dest.writeString(this.dept);
        dest.writeString(this.pos);
        dest.writeParcelable(this.org, flags);
    }

    protected SpeakerUser(Parcel in) {
        super(in);
        this.speakerId = in.readString();
        this.avatar = in.readString();
        this.dept = in.readString();
        this.pos = in.readString();
        // org is declared as a plain Tuple, so it is read with Tuple's class loader.
        this.org = in.readParcelable(Tuple.class.getClassLoader());
    }

    public static final Creator<SpeakerUser> CREATOR = new Creator<SpeakerUser>() {
        @Override
        public SpeakerUser createFromParcel(Parcel source) {
            return new SpeakerUser(source);
        }

        @Override
        public SpeakerUser[] newArray(int size) {
            return new SpeakerUser[size];
        }
    };
}
