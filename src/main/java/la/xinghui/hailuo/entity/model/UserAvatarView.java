/*
 * Adds an avatar file to UserBase and parcels it after the base fields. It is read back through
 * QNFile's class loader.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.QNFile;

public class UserAvatarView extends UserBase implements Parcelable {
	public QNFile avatar;

	public UserAvatarView() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this.avatar, flags);
	}

	/**
	 * Reads in the order writeToParcel wrote: superclass data first, then the avatar.
	 */
	protected UserAvatarView(Parcel in) {
		super(in);
		this.avatar = in.readParcelable(QNFile.class.getClassLoader());
	}

	public static final Creator<UserAvatarView> CREATOR = new Creator<UserAvatarView>() {
		@Override
		public UserAvatarView createFromParcel(Parcel source) {return new UserAvatarView(source);}

		@Override
		public UserAvatarView[] newArray(int size) {return new UserAvatarView[size];}
	};
}
