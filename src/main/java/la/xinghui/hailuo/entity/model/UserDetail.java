/*
 * Adds card, organisation, contact and token fields to UserSummary. writeToParcel appends them
 * after the superclass data in an order that differs from the declaration order, and the Parcel
 * constructor reads in that same write order. A new field must go at the same position in both.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDetail extends UserSummary implements Parcelable {
	public String cardId;
	public String orgId;
	public String cardStatus;

	// User privacy
	public String address;
	public String telephone;
	public String mobile;
	public String email;

	// other
	public String token;
	public boolean verified;

	public UserDetail() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.email);
		dest.writeString(this.mobile);
		dest.writeString(this.telephone);
		dest.writeString(this.address);
		dest.writeString(this.orgId);
		dest.writeString(this.cardId);
		// verified travels as a 1/0 byte between cardId and cardStatus, and any non-zero byte
		// reads back as true.
		dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
		dest.writeString(this.cardStatus);
		dest.writeString(this.token);
	}

	protected UserDetail(Parcel in) {
		super(in);
		this.email = in.readString();
		this.mobile = in.readString();
		this.telephone = in.readString();
		this.address = in.readString();
		this.orgId = in.readString();
		this.cardId = in.readString();
		this.verified = in.readByte() != 0;
		this.cardStatus = in.readString();
		this.token = in.readString();
	}

	public static final Parcelable.Creator<UserDetail> CREATOR = new Parcelable.Creator<UserDetail>() {
		@Override
		public UserDetail createFromParcel(Parcel source) {return new UserDetail(source);}

		@Override
		public UserDetail[] newArray(int size) {return new UserDetail[size];}
	};
}
