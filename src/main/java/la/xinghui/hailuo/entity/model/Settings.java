package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's privacy switches: whether the name and organisation are shown, whether others may find
 * the user by search, and whether the learning timeline is public.
 */
public class Settings implements Parcelable {
	public boolean showName;
	public boolean showOrg;
	public boolean canSearch;
	public boolean showLearnTimeline;

	public Settings() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(this.showName ? (byte) 1 : (byte) 0);
		dest.writeByte(this.showOrg ? (byte) 1 : (byte) 0);
		dest.writeByte(this.canSearch ? (byte) 1 : (byte) 0);
		dest.writeByte(this.showLearnTimeline ? (byte) 1 : (byte) 0);
	}

	protected Settings(Parcel in) {
		this.showName = in.readByte() != 0;
		this.showOrg = in.readByte() != 0;
		this.canSearch = in.readByte() != 0;
		this.showLearnTimeline = in.readByte() != 0;
	}

	public static final Creator<Settings> CREATOR = new Creator<Settings>() {
		@Override
		public Settings createFromParcel(Parcel source) {return new Settings(source);}

		@Override
		public Settings[] newArray(int size) {return new Settings[size];}
	};
}
