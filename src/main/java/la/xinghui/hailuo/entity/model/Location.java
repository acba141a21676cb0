package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A place as province and city.
 */
public class Location implements Parcelable {

	public String province;
	public String city;

	public Location() {
	}

	/**
	 * "province city"; the city alone when it equals the province (municipalities), and whichever
	 * part is present when the other is empty.
	 */
	public String getLoaction() {
		if (TextUtils.isEmpty(province)) {
			return city == null ? "" : city;
		}
		if (TextUtils.isEmpty(city) || city.equals(province)) {
			return province;
		}
		return province + " " + city;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.province);
		dest.writeString(this.city);
	}

	protected Location(Parcel in) {
		this.province = in.readString();
		this.city = in.readString();
	}

	public static final Creator<Location> CREATOR = new Creator<Location>() {
		@Override
		public Location createFromParcel(Parcel source) {return new Location(source);}

		@Override
		public Location[] newArray(int size) {return new Location[size];}
	};
}
