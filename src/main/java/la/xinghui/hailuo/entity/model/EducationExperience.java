/*
 * Holds one education record (a school Tuple, a major, and start and end strings), formats its
 * time range, and makes the record Parcelable.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EducationExperience implements Parcelable {
    public String id;
    public Tuple school;
    public String major;
    public String start;
    public String end;

    /**
     * A null start or end is replaced by an empty string in the field itself, so this getter
     * changes the object. For example, start "2010" with a null end returns "2010 - " and leaves
     * end empty.
     */
    public String getTimeRange() {
        if (start == null) {
            start = "";
        }
        if (end == null) {
            end = "";
        }
        return start + " - " + end;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order id, school, major, start, end must match the read order in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(this.id);
        dest.writeParcelable(this.school, 0);
        dest.writeString(this.major);
        dest.writeString(this.start);
        dest.writeString(this.end);
    }

    public EducationExperience()
    {
    }

    /**
     * school is read with Tuple's class loader so that its CREATOR can be found.
     */
    protected EducationExperience(final Parcel src)
    {
        this.id = src.readString();
        this.school = src.readParcelable(Tuple.class.getClassLoader());
        this.major = src.readString();
        this.start = src.readString();
        this.end = src.readString();
    }

    public static final Parcelable.Creator<EducationExperience> CREATOR = new Parcelable.Creator<EducationExperience>()
    {
        @Override
        public EducationExperience createFromParcel(final Parcel source)
        {
            return new EducationExperience(source);
        }

        @Override
        public EducationExperience[] newArray(final int size)
        {
            return new EducationExperience[size];
        }
    };
}
