/*
 * Identifies one slide material by lecture id, material id and URL, and moves it through a Parcel
 * as three strings in a fixed order.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.os.Parcel;
import android.os.Parcelable;

public class PptMaterialView implements Parcelable {
    public String lectureId;
    public String materialId;
    public String url;

    /**
     * This protected Parcel reader is the only constructor, so code outside the package gets
     * instances from CREATOR or through subclasses.
     */
    protected PptMaterialView(Parcel in) {
        lectureId = in.readString();
        materialId = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lectureId);
        dest.writeString(materialId);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PptMaterialView> CREATOR = new Creator<PptMaterialView>() {
        @Override
        public PptMaterialView createFromParcel(Parcel in) {
            return new PptMaterialView(in);
        }

        @Override
        public PptMaterialView[] newArray(int size) {
            return new PptMaterialView[size];
        }
    };
}
