/*
 * Represents a team member with an avatar file, a title, and VIP and admin flags on top of the
 * shared user base fields, and is parcelable for passing between screens. Equality and hash code
 * depend only on userId. Two members with the same userId therefore count as equal in lists and
 * sets, whatever their other fields hold.
 */
package la.xinghui.hailuo.entity.ui.team;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.model.UserBase;

/**
 * 团队成员
 */

public class TeamMemberView extends UserBase implements Parcelable {

    public QNFile avatar;

    public String title;

    /**
     * vip用户标识
     */
    public Boolean vip = false;

    /**
     * 团队管理员
     */
    public Boolean isAdmin  = false;

    public static final Parcelable.Creator<TeamMemberView> CREATOR = new Parcelable.Creator<TeamMemberView>() {
        @Override
        public TeamMemberView createFromParcel(Parcel source) {
            return new TeamMemberView(source);
        }

        @Override
        public TeamMemberView[] newArray(int size) {
            return new TeamMemberView[size];
        }
    };

    public TeamMemberView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.avatar, flags);
        dest.writeString(this.title);
        // writeValue keeps the Boolean wrappers, so a null flag survives the round trip as null
        // instead of failing on unboxing.
        dest.writeValue(this.vip);
        dest.writeValue(this.isAdmin);
    }

    protected TeamMemberView(Parcel in) {
        super(in);
        this.avatar = in.readParcelable(QNFile.class.getClassLoader());
        this.title = in.readString();
        this.vip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isAdmin = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TeamMemberView that = (TeamMemberView) o;

        // Two null userIds compare as equal, and hashCode returns 0 for a null userId to stay
        // consistent with that.
        return userId != null ? userId.equals(that.userId) : that.userId == null;
    }

    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }
}
