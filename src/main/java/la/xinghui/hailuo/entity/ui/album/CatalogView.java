/*
 * Catalog entry with an id and display name, parcelable so it can be passed between components.
 */
package la.xinghui.hailuo.entity.ui.album;

import android.os.Parcel;
import android.os.Parcelable;

public class CatalogView implements Parcelable {
    public String catalogId;
    public String name;

    public CatalogView() {
    }

    /**
     * The two strings are read in the order they were written, id then name. Swapping the order on
     * either side would swap the values.
     */
    protected CatalogView(Parcel in) {
        catalogId = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(catalogId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CatalogView> CREATOR = new Creator<CatalogView>() {
        @Override
        public CatalogView createFromParcel(Parcel in) {
            return new CatalogView(in);
        }

        @Override
        public CatalogView[] newArray(int size) {
            return new CatalogView[size];
        }
    };
}
