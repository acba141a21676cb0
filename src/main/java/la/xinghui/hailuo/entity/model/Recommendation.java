/*
 * Extends UserSummary with a recommendation tip and status. Both are parcelled after the
 * superclass fields, and the Parcel constructor calls super first so the reads line up.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Recommendation extends UserSummary implements Parcelable {
	public enum Status {
		None,
		Recommend,
		Request,
		Pending,
		Done
	}

	public Recommendation() {
	}

	public int commonFriendNum = 0;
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
		// Status travels as its ordinal, or -1 for null, so reordering the constants changes
		// decoding; for example, ordinal 2 currently decodes as Request.
		dest.writeInt(this.status == null ? -1 : this.status.ordinal());
	}

	protected Recommendation(Parcel in) {
		super(in);
		this.tip = in.readString();
		int tmpStatus = in.readInt();
		this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
	}

	public static final Creator<Recommendation> CREATOR = new Creator<Recommendation>() {
		@Override
		public Recommendation createFromParcel(Parcel source) {return new Recommendation(source);}

		@Override
		public Recommendation[] newArray(int size) {return new Recommendation[size];}
	};
}
