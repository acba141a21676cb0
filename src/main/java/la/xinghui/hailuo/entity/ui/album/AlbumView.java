/*
 * Minimal parcelable album reference: id, title, brief and cover.
 */
package la.xinghui.hailuo.entity.ui.album;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.ui.YJFile;

public class AlbumView implements Parcelable {

    public String albumId;
    public String title;
    public YJFile cover;
    public String brief;


    public AlbumView() {
    }

    /**
     * Reads in the order writeToParcel writes: albumId, title, brief, then cover, which is rebuilt
     * with YJFile's class loader. Changing one side without the other misaligns every later field.
     */
    protected AlbumView(Parcel in) {
        albumId = in.readString();
        title = in.readString();
        brief = in.readString();
        cover = in.readParcelable(YJFile.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(title);
        dest.writeString(brief);
        dest.writeParcelable(cover, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
}
