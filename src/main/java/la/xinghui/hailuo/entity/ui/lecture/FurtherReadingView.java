/*
 * Parcelable reading link that belongs to a lecture or an album. It is flattened into a parcel as
 * seven strings so it can pass between Android components, and the constructor and writeToParcel
 * must keep the same field order.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.os.Parcel;
import android.os.Parcelable;

public class FurtherReadingView implements Parcelable {

    /**
     * Type is written by constant name, so renaming a constant breaks reading parcels that were
     * written under the old name.
     */
    public enum Type{
        Lecture, Album
    }

    public String id;
    public String refKey;
    public String title;
    public String brief;
    public String poster;
    public String url;
    public Type type;

    /**
     * Reads id, refKey, title, brief, poster, url and type, matching the write order below.
     */
    protected FurtherReadingView(Parcel in) {
        id = in.readString();
        refKey = in.readString();
        title = in.readString();
        brief = in.readString();
        poster = in.readString();
        url = in.readString();
        String typeName = in.readString();
        // A null name stays null, but a name that matches no constant makes Type.valueOf throw
        // IllegalArgumentException.
        type = typeName == null ? null : Type.valueOf(typeName);
    }

    public static final Creator<FurtherReadingView> CREATOR = new Creator<FurtherReadingView>() {
        @Override
        public FurtherReadingView createFromParcel(Parcel in) {
            return new FurtherReadingView(in);
        }

        @Override
        public FurtherReadingView[] newArray(int size) {
            return new FurtherReadingView[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(refKey);
        dest.writeString(title);
        dest.writeString(brief);
        dest.writeString(poster);
        dest.writeString(url);
        dest.writeString(type == null ? null : type.name());
    }
}
