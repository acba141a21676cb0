/*
 * Adds friend flags, a mobile number and card details to UserSummary. The parcel carries isCommon,
 * deleted and mobile after the superclass fields, with each flag as a 1/0 byte.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;

public class UserFriend extends UserSummary {
	public boolean isCommon;
	public boolean deleted;
	public String mobile;

	public GetVCardDetailResponse cardInfo;

	public UserFriend() {
	}

	/**
	 * Reads in the same order writeToParcel wrote, superclass first, so both methods must change
	 * together.
	 */
	protected UserFriend(Parcel in) {
		super(in);
		this.isCommon = in.readByte() != 0;
		this.deleted = in.readByte() != 0;
		this.mobile = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeByte(this.isCommon ? (byte) 1 : (byte) 0);
		dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
		dest.writeString(this.mobile);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<UserFriend> CREATOR = new Parcelable.Creator<UserFriend>() {
		@Override
		public UserFriend createFromParcel(Parcel source) {return new UserFriend(source);}

		@Override
		public UserFriend[] newArray(int size) {return new UserFriend[size];}
	};
}
