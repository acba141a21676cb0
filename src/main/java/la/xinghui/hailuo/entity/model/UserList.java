/*
 * Adds poster, summary, location, impact figures and tags to UserSummary. They are parcelled after
 * the base fields, and the Parcel constructor reads them back in the same order.
 */
package la.xinghui.hailuo.entity.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import la.xinghui.hailuo.entity.QNFile;

@SuppressLint("ParcelCreator")
public class UserList extends UserSummary implements Parcelable {
	public QNFile poster;
	public String summary;
	public Location location;
	public int impact;
	public int impactRate;
	public List<String> tags;

	public UserList() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The nested poster and location are written with flags 0, not the caller's flags.
		dest.writeParcelable(this.poster, 0);
		dest.writeString(this.summary);
		dest.writeParcelable(this.location, 0);
		dest.writeInt(this.impact);
		dest.writeInt(this.impactRate);
		dest.writeStringList(this.tags);
	}

	protected UserList(Parcel in) {
		super(in);
		this.poster = in.readParcelable(QNFile.class.getClassLoader());
		this.summary = in.readString();
		this.location = in.readParcelable(Location.class.getClassLoader());
		this.impact = in.readInt();
		this.impactRate = in.readInt();
		// Pairs with writeStringList, and a null list comes back as null.
		this.tags = in.createStringArrayList();
	}

	@Override
	public int describeContents() {
		return 0;
	}


}
