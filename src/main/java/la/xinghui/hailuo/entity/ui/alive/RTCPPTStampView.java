/*
 * A slide stamp holding a slide id, a url, a long slideTs and a double ts. Equality, hashing and
 * ordering use the double ts only, and slideTs is the value PptStampEntity copies. It is a
 * Parcelable whose fixed field order is pptId, url, slideTs, ts.
 */
package la.xinghui.hailuo.entity.ui.alive;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RTCPPTStampView implements Comparable<RTCPPTStampView>, Parcelable {
    public String pptId;
    public String url;
    public long slideTs;
    public double ts;

    public RTCPPTStampView() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RTCPPTStampView that = (RTCPPTStampView) o;

        // Exact double comparison, so 1.0 and 1.0000001 are not equal.
        return ts == that.ts;

    }

    @Override
    public int hashCode() {
        // Uses the same folding as Double.hashCode, so equal ts values hash alike.
        long temp = Double.doubleToLongBits(ts);
        return (int) (temp ^ (temp >>> 32));
    }

    protected RTCPPTStampView(Parcel in) {
        pptId = in.readString();
        url = in.readString();
        slideTs = in.readLong();
        ts = in.readDouble();
    }

    public static final Creator<RTCPPTStampView> CREATOR = new Creator<RTCPPTStampView>() {
        @Override
        public RTCPPTStampView createFromParcel(Parcel in) {
            return new RTCPPTStampView(in);
        }

        @Override
        public RTCPPTStampView[] newArray(int size) {
            return new RTCPPTStampView[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(@NonNull RTCPPTStampView o) {
        // Double.compare gives a total order, so sorting a list of stamps arranges them by
        // ascending ts.
        return Double.compare(ts, o.ts);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pptId);
        dest.writeString(url);
        dest.writeLong(slideTs);
        dest.writeDouble(ts);
    }
}
