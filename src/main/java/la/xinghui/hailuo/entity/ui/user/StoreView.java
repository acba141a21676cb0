/*
 * Parcelable holder for a store's id, name, banner, category, action and favourite count, so it
 * can be passed between Android components.
 */
package la.xinghui.hailuo.entity.ui.user;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreView implements Parcelable {
    public String storeId;
    public String name;
    public String banner;
    public String category;
    public String action;

    public int favCount = 0;

    public StoreView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order, and the Parcel constructor reads them back in that same
     * order. Adding, removing or reordering a field here needs the same change there, or later
     * values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.storeId);
        dest.writeString(this.name);
        dest.writeString(this.banner);
        dest.writeString(this.category);
        dest.writeString(this.action);
        dest.writeInt(this.favCount);
    }

    protected StoreView(Parcel in) {
        this.storeId = in.readString();
        this.name = in.readString();
        this.banner = in.readString();
        this.category = in.readString();
        this.action = in.readString();
        this.favCount = in.readInt();
    }

    public static final Parcelable.Creator<StoreView> CREATOR = new Parcelable.Creator<StoreView>() {
        @Override
        public StoreView createFromParcel(Parcel source) {
            return new StoreView(source);
        }

        @Override
        public StoreView[] newArray(int size) {
            return new StoreView[size];
        }
    };
}
