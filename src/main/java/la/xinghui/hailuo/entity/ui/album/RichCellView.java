/*
 * A parcelable cell of rich content whose type constant picks text, image, header or footer, and
 * which carries optional title, text and source strings.
 */
package la.xinghui.hailuo.entity.ui.album;

import android.os.Parcel;
import android.os.Parcelable;

public class RichCellView implements Parcelable {
	public final static int TYPE_TEXT = 1;
	public final static int TYPE_IMAGE = 2;
	public final static int TYPE_HEADER = 3;
	public final static int TYPE_FOOTER = 4;
	/**
	 * New cells default to the text type. Values outside the four constants are stored and
	 * parcelled unchanged.
	 */
	public int type = TYPE_TEXT;
	public String title;
	public String text;
	public String src;

	public RichCellView() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written as one int and then three strings, and the parcel constructor must
		// read them back in exactly this order.
		dest.writeInt(this.type);
		dest.writeString(this.title);
		dest.writeString(this.text);
		dest.writeString(this.src);
	}

	protected RichCellView(Parcel in) {
		this.type = in.readInt();
		this.title = in.readString();
		this.text = in.readString();
		this.src = in.readString();
	}

	public static final Parcelable.Creator<RichCellView> CREATOR = new Parcelable.Creator<RichCellView>() {
		@Override
		public RichCellView createFromParcel(Parcel source) {
			return new RichCellView(source);
		}

		@Override
		public RichCellView[] newArray(int size) {
			return new RichCellView[size];
		}
	};
}
