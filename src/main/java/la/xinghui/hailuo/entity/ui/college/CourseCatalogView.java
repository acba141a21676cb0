/*
 * Holds a titled group of course chapters and sends it through an Android Parcel, writing the
 * title and then the chapter list, and reading them back in that same order.
 */
package la.xinghui.hailuo.entity.ui.college;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseCatalogView implements Parcelable {
    public String title;
    public List<CourseChapterView> chapters;

    public CourseCatalogView() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // The chapters go in as a typed list, and the Parcel constructor rebuilds them through
        // CourseChapterView.CREATOR.
        dest.writeTypedList(this.chapters);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so changing one order
     * without the other misreads the parcel.
     */
    protected CourseCatalogView(Parcel in) {
        this.title = in.readString();
        this.chapters = in.createTypedArrayList(CourseChapterView.CREATOR);
    }

    public static final Creator<CourseCatalogView> CREATOR = new Creator<CourseCatalogView>() {
        @Override
        public CourseCatalogView createFromParcel(Parcel source) {
            return new CourseCatalogView(source);
        }

        @Override
        public CourseCatalogView[] newArray(int size) {
            return new CourseCatalogView[size];
        }
    };
}
