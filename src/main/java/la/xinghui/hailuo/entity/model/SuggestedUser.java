/*
 * Extends UserSummary with a suggestion tip and status. Both are parcelled after the superclass
 * fields, and the constructor reads super first, then tip, then status.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestedUser extends UserSummary implements Parcelable {
	public enum Status {
		None,
		Request,
		Pending,
		Ignore,
		Done
	}

	public SuggestedUser() {
	}

	public String tip;
	public Status status;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.tip);
		dest.writeInt(this.status == null ? -1 : this.status.ordinal());
	}

	protected SuggestedUser(Parcel in) {
		super(in);
		this.tip = in.readString();
		int tmpStatus = in.readInt();
		// Inverse of the ordinal write: -1 gives null, and 3 gives Ignore under the current
		// constant order.
		this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
	}

	public static final Creator<SuggestedUser> CREATOR = new Creator<SuggestedUser>() {
		@Override
		public SuggestedUser createFromParcel(Parcel source) {return new SuggestedUser(source);}

		@Override
		public SuggestedUser[] newArray(int size) {return new SuggestedUser[size];}
	};
}
