/*
 * Extends the team summary with organisation details, member and record counts, a brief, an album
 * and a member list, and carries all of it across Android Parcels. writeToParcel lets
 * TeamSummaryView write its fields first and then appends its own. The Parcel constructor reads
 * them back in that same order, so any new field must go at the same position in both methods.
 * Note that orgName is handled before orgLogo in both methods.
 */
package la.xinghui.hailuo.entity.ui.team;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 团队详情
 */
public class TeamDetailView extends TeamSummaryView {
    public String orgId;
    public String orgLogo;

    public String orgName;

    /**
     * 成员数量
     */
    public int memberCount;

    /**
     * 记录数量
     */
    public int recordCount;

    /**
     * 介绍
     */
    public String brief;

    /**
     * 团队相册
     */
    public String album;

    /**
     * 团队成员
     */
    public List<TeamMemberView> members;

    public static final Parcelable.Creator<TeamDetailView> CREATOR = new Parcelable.Creator<TeamDetailView>() {
        @Override
        public TeamDetailView createFromParcel(Parcel source) {
            return new TeamDetailView(source);
        }

        @Override
        public TeamDetailView[] newArray(int size) {
            return new TeamDetailView[size];
        }
    };

    public TeamDetailView() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first so that super(in) in the Parcel constructor consumes exactly
        // those fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
        dest.writeString(this.orgLogo);
        dest.writeInt(this.memberCount);
        dest.writeInt(this.recordCount);
        dest.writeString(this.brief);
        dest.writeString(this.album);
        // Each member is written with its own writeToParcel, and createTypedArrayList below
        // rebuilds the list with TeamMemberView.CREATOR. A null list comes back as null.
        dest.writeTypedList(this.members);
    }

    protected TeamDetailView(Parcel in) {
        super(in);
        this.orgId = in.readString();
        this.orgName = in.readString();
        this.orgLogo = in.readString();
        this.memberCount = in.readInt();
        this.recordCount = in.readInt();
        this.brief = in.readString();
        this.album = in.readString();
        this.members = in.createTypedArrayList(TeamMemberView.CREATOR);
    }
}
