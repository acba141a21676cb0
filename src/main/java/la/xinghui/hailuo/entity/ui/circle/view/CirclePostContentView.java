/*
 * Holds one piece of circle post content: author, text, link, images, timestamp and an asker-only
 * flag, plus a transient expand state for display. Equality and hashing depend only on contentId,
 * so two instances with the same id match in sets and lists whatever their other fields hold.
 * Parceling writes and reads its fields in one fixed order.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.YJFile;

public class CirclePostContentView implements Parcelable{
    public String contentId;

    public CircleBasicUserView author;

    public String content;

    public Link link;

    public List<YJFile> images;

    public long date;

    /**
     * Transient and never written to the parcel, so an unparceled copy starts with this flag
     * false.
     */
    public transient boolean isExpand;

    /**
     * 问答模块: 仅提问者可见
     */
    public boolean askerOnly = false;

    public CirclePostContentView() {
    }

    /**
     * Requires an exact class match, so a subclass instance never equals a base instance;
     * contentId must be set on this object for equals and hashCode to work.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CirclePostContentView that = (CirclePostContentView) o;
        return contentId.equals(that.contentId);
    }

    @Override
    public int hashCode() {
        return contentId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentId);
        dest.writeParcelable(this.author, flags);
        dest.writeString(this.content);
        dest.writeParcelable(this.link, flags);
        // A typed list is written with its length, and a null list is written as -1. The
        // constructor reads it back with YJFile's CREATOR, which turns -1 back into null.
        dest.writeTypedList(this.images);
        dest.writeLong(this.date);
        // The boolean is stored as one byte, and the reader treats any nonzero byte as true.
        dest.writeByte(this.askerOnly ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order that writeToParcel writes.
     */
    protected CirclePostContentView(Parcel in) {
        this.contentId = in.readString();
        this.author = in.readParcelable(CircleBasicUserView.class.getClassLoader());
        this.content = in.readString();
        this.link = in.readParcelable(Link.class.getClassLoader());
        this.images = in.createTypedArrayList(YJFile.CREATOR);
        this.date = in.readLong();
        this.askerOnly = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CirclePostContentView> CREATOR = new Parcelable.Creator<CirclePostContentView>() {
        @Override
        public CirclePostContentView createFromParcel(Parcel source) {
            return new CirclePostContentView(source);
        }

        @Override
        public CirclePostContentView[] newArray(int size) {
            return new CirclePostContentView[size];
        }
    };
}
