/*
 * Holds one album photo's id, description, url and key and lets Android pass it between components
 * as a Parcel. writeToParcel and the Parcel constructor must handle the four strings in the same
 * order, because Parcel reads are positional.
 */
package la.xinghui.hailuo.entity.ui.team;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumView implements Parcelable {

    public String id;

    /**
     * 相片描述
     */
    public String desc;

    /**
     * 相片url
     */
    public String url;
    public String key;

    public static final Creator<AlbumView> CREATOR = new Creator<AlbumView>() {
        @Override
        public AlbumView createFromParcel(Parcel in) {
            return new AlbumView(in);
        }

        @Override
        public AlbumView[] newArray(int size) {
            return new AlbumView[size];
        }
    };

    public AlbumView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(desc);
        dest.writeString(url);
        dest.writeString(key);
    }

    /**
     * Reached through CREATOR, it reads the fields back in exactly the order writeToParcel wrote
     * them.
     */
    protected AlbumView(Parcel in) {
        this.id = in.readString();
        this.desc = in.readString();
        this.url = in.readString();
        this.key = in.readString();
    }
}
