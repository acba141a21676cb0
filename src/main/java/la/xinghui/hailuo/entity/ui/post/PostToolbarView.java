/*
 * Holds which composer tools are enabled (image, at, link, face), all true by default, together
 * with the post type and a reference key, and parcels them.
 */
package la.xinghui.hailuo.entity.ui.post;

import android.os.Parcel;
import android.os.Parcelable;

public class PostToolbarView implements Parcelable {
    public boolean image = true;
    public boolean at = true;
    public boolean link = true;
    public boolean face = true;
    public PostType postType;
    public String refKey;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.image ? (byte) 1 : (byte) 0);
        dest.writeByte(this.at ? (byte) 1 : (byte) 0);
        dest.writeByte(this.link ? (byte) 1 : (byte) 0);
        dest.writeByte(this.face ? (byte) 1 : (byte) 0);
        // A null postType is stored as -1 and any other value as its ordinal, so College is stored
        // as 1. The reader maps -1 back to null and every other value through values(), so
        // reordering PostType changes how parcels decode.
        dest.writeInt(this.postType == null ? -1 : this.postType.ordinal());
        dest.writeString(this.refKey);
    }

    public PostToolbarView() {
    }

    protected PostToolbarView(Parcel in) {
        this.image = in.readByte() != 0;
        this.at = in.readByte() != 0;
        this.link = in.readByte() != 0;
        this.face = in.readByte() != 0;
        int tmpPostType = in.readInt();
        this.postType = tmpPostType == -1 ? null : PostType.values()[tmpPostType];
        this.refKey = in.readString();
    }

    public static final Creator<PostToolbarView> CREATOR = new Creator<PostToolbarView>() {
        @Override
        public PostToolbarView createFromParcel(Parcel source) {
            return new PostToolbarView(source);
        }

        @Override
        public PostToolbarView[] newArray(int size) {
            return new PostToolbarView[size];
        }
    };
}
