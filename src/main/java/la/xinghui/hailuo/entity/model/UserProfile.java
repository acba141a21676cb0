/*
 * Holds a user's full profile (contact details, hometown, work and education history, likers,
 * friends, store entries, lecturer titles) on top of what UserList carries, and moves it through
 * Android Parcels. writeToParcel lets the superclass write its part first, then appends this
 * class's fields in a fixed order. The Parcel constructor reads the superclass part via super(in),
 * then reads the rest in exactly that order, so the two must be changed together. Enum fields
 * travel as their ordinal, with -1 for null.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.ui.user.StoreView;

public class UserProfile extends UserList implements Parcelable {
    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
    public String mobile;
    public String orgLogo;
    public QNFile card;
    public String email;
    public Profile.Gender gender;
    public int likerNum = 0;//对我点赞的人数
    public int commonFriendNum = 0;
    public double balance = 0;

    public Location hometown;
    public List<WorkExperience> workExps;
    public String workExpStr;
    public List<EducationExperience> eduExps;
    public String eduExpStr;

    public Settings settings;
    public List<UserSummary> likerList;
    public List<UserFriend> friends;
    /**
     * Starts as None, so both friend checks are false until the status becomes Done; after
     * unparceling it is null if -1 was written.
     */
    public Recommendation.Status status = Recommendation.Status.None;
    public boolean isLike = false;
    public List<StoreView> storeList;
    public boolean isComplete = false;
    public boolean isEliteLecturer = false;
    public List<UserLecturerTitle> lecturerTitles;

    public UserProfile() {
    }

    /**
     * Gives the same result as isMyFriend; both only compare status with Done.
     */
    public boolean isFriend() {
        return status == Recommendation.Status.Done;
    }

    public boolean isMyFriend() {
        return status == Recommendation.Status.Done;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mobile);
        dest.writeString(this.orgLogo);
        dest.writeParcelable(this.card, flags);
        dest.writeString(this.email);
        // Writes -1 for a null gender, otherwise the constant's position; for example, the second
        // constant is written as 1 and read back as values()[1].
        dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        dest.writeInt(this.likerNum);
        dest.writeInt(this.commonFriendNum);
        dest.writeDouble(this.balance);
        dest.writeParcelable(this.hometown, flags);
        // A null list is written as a marker that createTypedArrayList turns back into null, so
        // null and empty lists stay distinct.
        dest.writeTypedList(this.workExps);
        dest.writeString(this.workExpStr);
        dest.writeTypedList(this.eduExps);
        dest.writeString(this.eduExpStr);
        dest.writeParcelable(this.settings, flags);
        dest.writeTypedList(this.likerList);
        dest.writeTypedList(this.friends);
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.storeList);
        // cardStatus is not declared here but inherited, yet it is written in this class's
        // section, after storeList.
        dest.writeInt(this.cardStatus == null ? -1 : this.cardStatus.ordinal());
        dest.writeByte(this.isComplete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEliteLecturer ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.lecturerTitles);
    }

    /**
     * Each read must match the type and position of the corresponding write in writeToParcel; one
     * missed or swapped read shifts every later field.
     */
    protected UserProfile(Parcel in) {
        super(in);
        this.mobile = in.readString();
        this.orgLogo = in.readString();
        this.card = in.readParcelable(QNFile.class.getClassLoader());
        this.email = in.readString();
        int tmpGender = in.readInt();
        this.gender = tmpGender == -1 ? null : Profile.Gender.values()[tmpGender];
        this.likerNum = in.readInt();
        this.commonFriendNum = in.readInt();
        this.balance = in.readDouble();
        this.hometown = in.readParcelable(Location.class.getClassLoader());
        this.workExps = in.createTypedArrayList(WorkExperience.CREATOR);
        this.workExpStr = in.readString();
        this.eduExps = in.createTypedArrayList(EducationExperience.CREATOR);
        this.eduExpStr = in.readString();
        this.settings = in.readParcelable(Settings.class.getClassLoader());
        this.likerList = in.createTypedArrayList(UserSummary.CREATOR);
        this.friends = in.createTypedArrayList(UserFriend.CREATOR);
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : Recommendation.Status.values()[tmpStatus];
        this.isLike = in.readByte() != 0;
        this.storeList = in.createTypedArrayList(StoreView.CREATOR);
        int tmpCardStatus = in.readInt();
        // Mirrors the -1-for-null encoding used for the inherited cardStatus.
        this.cardStatus = tmpCardStatus == -1 ? null : UserAccount.CardStatus.values()[tmpCardStatus];
        this.isComplete = in.readByte() != 0;
        this.isEliteLecturer = in.readByte() != 0;
        this.lecturerTitles = in.createTypedArrayList(UserLecturerTitle.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
