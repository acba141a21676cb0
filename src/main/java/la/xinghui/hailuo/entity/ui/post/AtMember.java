/*
 * Represents a user who can be mentioned. It is parcelled as id, nickname and avatar, and its
 * identity rests on userId alone.
 */
package la.xinghui.hailuo.entity.ui.post;

import android.os.Parcel;
import android.os.Parcelable;

public class AtMember implements Parcelable {
    public String userId;
    public String nickname;
    public String avatar;
    /**
     * The selection flag is transient and is not parcelled, so it resets to false on the receiving
     * side.
     */
    public transient boolean isSelected;

    /**
     * Two members are equal when they share the same class and userId, whatever their nickname,
     * avatar or selection. hashCode agrees with this, so a Set keeps one entry per userId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AtMember atMember = (AtMember) o;

        return userId.equals(atMember.userId);

    }

    @Override
    public int hashCode() {
        return userId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
    }

    protected AtMember(Parcel in) {
        this.userId = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
    }

    public static final Creator<AtMember> CREATOR = new Creator<AtMember>() {
        @Override
        public AtMember createFromParcel(Parcel source) {
            return new AtMember(source);
        }

        @Override
        public AtMember[] newArray(int size) {
            return new AtMember[size];
        }
    };
}
