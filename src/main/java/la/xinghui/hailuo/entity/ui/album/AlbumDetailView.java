/*
 * Holds an album's detail data and passes it between Android components as a Parcelable. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, because a
 * parcel is a plain sequence of values. Adding a field on one side only shifts every later read.
 */
package la.xinghui.hailuo.entity.ui.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import la.xinghui.hailuo.entity.ui.YJFile;

public class AlbumDetailView implements Parcelable{
    public String albumId;
    public String title;
    public String brief;
    public YJFile cover;
    public YJFile banner;
    public ArrayList<RichCellView> cells;
    public int questionNum;
    public ChapterView.ContentType contentType;
    public boolean isSub = false;
    public PromotionConfigView promotion;
    public boolean isFree = false;
    public String tip;
    public boolean isFav = false;
    public boolean canDownload  = true;
    public boolean foreign = false;

    public ScholarshipView scholarship;
    public ProductView product;

    public AlbumDetailView() {
    }

    protected AlbumDetailView(Parcel in) {
        albumId = in.readString();
        title = in.readString();
        brief = in.readString();
        cover = in.readParcelable(YJFile.class.getClassLoader());
        banner = in.readParcelable(YJFile.class.getClassLoader());
        cells = in.createTypedArrayList(RichCellView.CREATOR);
        questionNum = in.readInt();
        // contentType travels as its ordinal, with -1 standing for null. Video is written as 2 and
        // read back as values()[2], so reordering ChapterView.ContentType changes what a written
        // value decodes to.
        int tmpContentType = in.readInt();
        this.contentType = tmpContentType == -1 ? null : ChapterView.ContentType.values()[tmpContentType];
        // Booleans go as one byte each, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isSub = in.readByte() != 0;
        promotion = in.readParcelable(PromotionConfigView.class.getClassLoader());
        isFree = in.readByte() != 0;
        tip = in.readString();
        canDownload = in.readByte() != 0;
        foreign = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(title);
        dest.writeString(brief);
        dest.writeParcelable(cover, flags);
        dest.writeParcelable(banner, flags);
        dest.writeTypedList(cells);
        dest.writeInt(questionNum);
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeByte(isSub ? (byte) 1 : (byte) 0);
        dest.writeParcelable(promotion, flags);
        dest.writeByte(isFree ? (byte) 1 : (byte) 0);
        dest.writeString(tip);
        dest.writeByte(canDownload ? (byte) 1 : (byte) 0);
        dest.writeByte(foreign ? (byte) 1 : (byte) 0);
    }

    /**
     * CREATOR is the hook Android calls to rebuild instances, for example from an Intent extra or
     * a Bundle.
     */
    public static final Creator<AlbumDetailView> CREATOR = new Creator<AlbumDetailView>() {
        @Override
        public AlbumDetailView createFromParcel(Parcel in) {
            return new AlbumDetailView(in);
        }

        @Override
        public AlbumDetailView[] newArray(int size) {
            return new AlbumDetailView[size];
        }
    };
}
