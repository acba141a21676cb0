package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The id and display name every user view starts with. Subclasses parcel these first, then their
 * own fields.
 */
public class UserBase implements Parcelable {
	public String userId;
	public String name;

	public UserBase() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userId);
		dest.writeString(this.name);
	}

	protected UserBase(Parcel in) {
		this.userId = in.readString();
		this.name = in.readString();
	}

	public static final Creator<UserBase> CREATOR = new Creator<UserBase>() {
		@Override
		public UserBase createFromParcel(Parcel source) {return new UserBase(source);}

		@Override
		public UserBase[] newArray(int size) {return new UserBase[size];}
	};
}
