/*
 * Holds a past lecture's id, name, icon, brief, url and speaker summary, and is Parcelable so it
 * can pass between Android components.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LectureHistoryView implements Parcelable {

    public String lectureId;
    public String name;
    public String icon;
    public String brief;
    public String url;
    public UserSummary speaker;

    public LectureHistoryView() {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the five strings and then the speaker; the Parcel constructor reads them back in this
     * order, so the two must change together.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(this.lectureId);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.brief);
        dest.writeString(this.url);
        dest.writeParcelable(this.speaker, flags);
    }

    /**
     * speaker is read with UserSummary's class loader; a null speaker written above reads back as
     * null.
     */
    protected LectureHistoryView(final Parcel src)
    {
        this.lectureId = src.readString();
        this.name = src.readString();
        this.icon = src.readString();
        this.brief = src.readString();
        this.url = src.readString();
        this.speaker = src.readParcelable(UserSummary.class.getClassLoader());
    }

    public static final Parcelable.Creator<LectureHistoryView> CREATOR = new Parcelable.Creator<LectureHistoryView>()
    {
        @Override
        public LectureHistoryView createFromParcel(final Parcel source)
        {
            return new LectureHistoryView(source);
        }

        @Override
        public LectureHistoryView[] newArray(final int size)
        {
            return new LectureHistoryView[size];
        }
    };
}
