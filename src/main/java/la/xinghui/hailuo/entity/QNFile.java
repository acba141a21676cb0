/*
 * Holds a file's id and URL, turns them into a key/value Tuple, and implements Parcelable;
 * writeToParcel and the Parcel constructor must handle the two fields in the same order.
 */
package la.xinghui.hailuo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.model.Tuple;

public class QNFile implements Parcelable {
    public String fileId, fileUrl;

    /**
     * Returns an empty string for a null file, but a non-null file with no URL still returns null.
     */
    public static String getUrl(QNFile qnFile) {
        if (qnFile == null) {
            return "";
        }
        return qnFile.fileUrl;
    }

    public Tuple toTuple() {
        Tuple tuple = new Tuple();
        tuple.key = fileId;
        tuple.value = fileUrl;
        return tuple;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileId);
        dest.writeString(this.fileUrl);
    }

    public QNFile() {
    }

    /**
     * Reads fileId then fileUrl, matching the write order in writeToParcel; reordering either side
     * would swap the two values.
     */
    protected QNFile(Parcel in) {
        this.fileId = in.readString();
        this.fileUrl = in.readString();
    }

    public static final Parcelable.Creator<QNFile> CREATOR = new Parcelable.Creator<QNFile>() {
        @Override
        public QNFile createFromParcel(Parcel source) {
            return new QNFile(source);
        }

        @Override
        public QNFile[] newArray(int size) {
            return new QNFile[size];
        }
    };
}
