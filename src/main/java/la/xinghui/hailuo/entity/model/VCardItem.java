/*
 * Holds one recognized value together with its field-type code (prefer) and a list of further
 * codes (possible), and moves all three through a Parcel in a fixed order. The sort in
 * VCardIdentityResult searches possible for its target code.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VCardItem implements Parcelable {
    public String value;
    public int prefer;
    public List<Integer> possible = new ArrayList<>();

    public VCardItem() {
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order value, prefer, possible must match the reads in the Parcel constructor.
        dest.writeString(this.value);
        dest.writeInt(this.prefer);
        dest.writeList(this.possible);
    }

    protected VCardItem(Parcel in) {
        this.value = in.readString();
        this.prefer = in.readInt();
        this.possible = new ArrayList<Integer>();
        // Fills a fresh list with the boxed Integers that writeList stored.
        in.readList(this.possible, List.class.getClassLoader());
    }

    public static final Parcelable.Creator<VCardItem> CREATOR = new Parcelable.Creator<VCardItem>() {
        @Override
        public VCardItem createFromParcel(Parcel source) {
            return new VCardItem(source);
        }

        @Override
        public VCardItem[] newArray(int size) {
            return new VCardItem[size];
        }
    };
}
