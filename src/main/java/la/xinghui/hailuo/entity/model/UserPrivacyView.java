/*
 * Holds a user's name, nickname, organisation and org type, each group led by a show flag, and
 * carries them through a Parcel. writeToParcel and the Parcel constructor visit the fields in one
 * shared order, with each flag as a 1/0 byte ahead of the strings that follow it.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPrivacyView implements Parcelable {

    public boolean showName;
    public String name;
    public String nickname;

    public boolean showOrg;
    public Tuple org;
    public String orgType;

    public UserPrivacyView() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (showName ? 1 : 0));
        dest.writeString(this.name);
        dest.writeString(this.nickname);
        dest.writeByte((byte) (showOrg ? 1 : 0));
        dest.writeParcelable(this.org, flags);
        dest.writeString(this.orgType);
    }

    protected UserPrivacyView(Parcel in) {
        this.showName = in.readByte() != 0;
        this.name = in.readString();
        this.nickname = in.readString();
        this.showOrg = in.readByte() != 0;
        // org is read with Tuple's class loader to match writeParcelable, and a null org comes
        // back as null.
        this.org = in.readParcelable(Tuple.class.getClassLoader());
        this.orgType = in.readString();
    }

	public static final Creator<UserPrivacyView> CREATOR = new Creator<UserPrivacyView>() {
		@Override
		public UserPrivacyView createFromParcel(Parcel source) {return new UserPrivacyView(source);}

		@Override
		public UserPrivacyView[] newArray(int size) {return new UserPrivacyView[size];}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
