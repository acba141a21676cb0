/*
 * Describes a user in compact form (identity, org, avatar, membership, account statuses) and
 * derives the name and org text shown to others. When privacyView is null the raw name and org are
 * used; otherwise its showName and showOrg flags choose between its own values, the raw fields,
 * the nickname and orgType. Fields are written to a Parcel in a fixed order that the Parcel
 * constructor reads back, with enums as ordinal or -1 for null.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.util.AppHelper;

public class UserSummary implements Parcelable {
    public static final Parcelable.Creator<UserSummary> CREATOR = new Parcelable.Creator<UserSummary>() {
        @Override
        public UserSummary createFromParcel(Parcel source) {
            return new UserSummary(source);
        }

        @Override
        public UserSummary[] newArray(int size) {
            return new UserSummary[size];
        }
    };
    public String userId;
    public String name;
    public Tuple org;
    public Tuple branch;
    /**
     * Starts as an empty string, but writeString and readString keep a null value as null.
     */
    public String department = "";
    public String subDepartment;
    public QNFile avatar;
    public boolean vip;
    public boolean s;
    public String role;
    public UserAccount.CardStatus cardStatus;
    public UserAccount.UserStatus userStatus;
    /**
     * Defaults to Normal, but unparceling yields null when -1 was written; the membership checks
     * then return false.
     */
    public Membership membership = Membership.Normal;
    public long deadline;
    public UserPrivacyView privacyView;

    public UserSummary() {
    }

    /**
     * With showName true, the private name wins if non-empty, else the nickname is used only when
     * the own name is empty; for example, private name "", name "", nickname "K" gives "K". With
     * showName false only the nickname is used.
     */
    public String getDisplayName() {
        String displayName = null;
        if (privacyView == null) {
            displayName = name;
        } else {
            if (privacyView.showName) {
                if (!TextUtils.isEmpty(privacyView.name)) {
                    displayName = privacyView.name;
                } else if (TextUtils.isEmpty(this.name)) {
                    displayName = privacyView.nickname;
                } else {
                    displayName = this.name;
                }
            } else {
                displayName = privacyView.nickname;
            }
        }

        // An empty or null result from any branch falls back to a fixed placeholder label.
        return TextUtils.isEmpty(displayName) ? "云极用户" : displayName;
    }

    /**
     * Only the showOrg-false branch returns privacyView.orgType as is, without the empty-string
     * fallback the other branches apply.
     */
    public String getDisplayOrg() {
        if (privacyView == null) {
            return org != null && !TextUtils.isEmpty(org.value) ? org.value : "";
        } else if (privacyView.showOrg) {
            Tuple tupleOrg = privacyView.org;
            if (tupleOrg == null) {
                tupleOrg = this.org;
            }
            return tupleOrg != null && !TextUtils.isEmpty(tupleOrg.value) ? tupleOrg.value : "";
        } else return privacyView.orgType;
    }

    public String getNickName() {
        // The nickname is preferred whenever it is non-empty, without consulting showName, unlike
        // getDisplayName.
        String nickNameStr = privacyView != null && !TextUtils.isEmpty(privacyView.nickname) ? privacyView.nickname : name;
        if (TextUtils.isEmpty(nickNameStr))
            return "云极用户";
        return nickNameStr;
    }

    /**
     * Without privacyView only the raw name comes back, which may be empty; otherwise the nickname
     * is joined with the private name, or the own name when the private name is empty.
     */
    public String getNicknameAndName() {
        if (privacyView == null) {
            return name;
        }
        return AppHelper.joinWithBrackets(privacyView.nickname, TextUtils.isEmpty(privacyView.name) ?
                name :
                privacyView.name).toString();
    }

    public boolean isDiamondMember() {
        return membership == Membership.Diamond;
    }

    public boolean isGoldenMember() {
        return membership == Membership.Golden;
    }

    /**
     * True for Golden or Diamond only, so Normal and null both give false.
     */
    public boolean isMembership() {
        return membership == UserSummary.Membership.Golden ||
                membership == UserSummary.Membership.Diamond;
    }

    /**
     * Parcel code stores each constant's position, so the order of the constants is what travels
     * between writer and reader.
     */
    public enum Membership {
        Normal("普通会员"),
        Golden("金卡会员"),
        Diamond("钻石卡会员");

        String displayName;

        Membership(String displayText) {
            this.displayName = displayText;
        }

        public String toDisplayName() {
            return displayName;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeParcelable(this.org, flags);
        dest.writeParcelable(this.branch, flags);
        dest.writeString(this.department);
        dest.writeString(this.subDepartment);
        dest.writeParcelable(this.avatar, flags);
        dest.writeByte(this.vip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.s ? (byte) 1 : (byte) 0);
        dest.writeString(this.role);
        dest.writeInt(this.cardStatus == null ? -1 : this.cardStatus.ordinal());
        dest.writeInt(this.userStatus == null ? -1 : this.userStatus.ordinal());
        dest.writeInt(this.membership == null ? -1 : this.membership.ordinal());
        dest.writeLong(this.deadline);
        dest.writeParcelable(this.privacyView, flags);
    }

    /**
     * Reads fields in the same order writeToParcel writes them, decoding -1 ints back to null
     * enums.
     */
    protected UserSummary(Parcel in) {
        this.userId = in.readString();
        this.name = in.readString();
        this.org = in.readParcelable(Tuple.class.getClassLoader());
        this.branch = in.readParcelable(Tuple.class.getClassLoader());
        this.department = in.readString();
        this.subDepartment = in.readString();
        this.avatar = in.readParcelable(QNFile.class.getClassLoader());
        this.vip = in.readByte() != 0;
        this.s = in.readByte() != 0;
        this.role = in.readString();
        int tmpCardStatus = in.readInt();
        this.cardStatus = tmpCardStatus == -1 ? null : UserAccount.CardStatus.values()[tmpCardStatus];
        int tmpUserStatus = in.readInt();
        this.userStatus = tmpUserStatus == -1 ? null : UserAccount.UserStatus.values()[tmpUserStatus];
        int tmpMembership = in.readInt();
        this.membership = tmpMembership == -1 ? null : Membership.values()[tmpMembership];
        this.deadline = in.readLong();
        this.privacyView = in.readParcelable(UserPrivacyView.class.getClassLoader());
    }
}
