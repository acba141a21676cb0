/*
 * Key/value string pair, parcelled as key then value. isValueEmpty relies on TextUtils.isEmpty, so
 * it is true for a null or zero-length value but false for a value of just a space.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Tuple implements Parcelable {

	public String key;
	public String value;

	public Tuple() {
	}

	public boolean isValueEmpty() {
		return TextUtils.isEmpty(value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.key);
		dest.writeString(this.value);
	}

	protected Tuple(Parcel in) {
		this.key = in.readString();
		this.value = in.readString();
	}

	public static final Creator<Tuple> CREATOR = new Creator<Tuple>() {
		@Override
		public Tuple createFromParcel(Parcel source) {return new Tuple(source);}

		@Override
		public Tuple[] newArray(int size) {return new Tuple[size];}
	};
}
