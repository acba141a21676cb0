/*
 * Carries a team's id and name and is the Parcelable base that TeamDetailView extends. Its
 * writeToParcel and Parcel constructor handle teamId and then name. Subclasses call these first
 * and append their own fields after them.
 */
package la.xinghui.hailuo.entity.ui.team;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 团队基本信息
 */

public class TeamSummaryView implements Parcelable {
    //团队Id
    public String teamId;
    public String name;

    public static final Parcelable.Creator<TeamSummaryView> CREATOR = new Parcelable.Creator<TeamSummaryView>() {
        @Override
        public TeamSummaryView createFromParcel(Parcel source) {
            return new TeamSummaryView(source);
        }

        @Override
        public TeamSummaryView[] newArray(int size) {
            return new TeamSummaryView[size];
        }
    };

    public TeamSummaryView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.teamId);
        dest.writeString(this.name);
    }

    /**
     * Protected so that subclass constructors can read these two leading strings before reading
     * their own fields.
     */
    protected TeamSummaryView(Parcel in) {
        this.teamId = in.readString();
        this.name = in.readString();
    }
}
