/*
 * Holds one work-history entry: an id, an org Tuple, and department, start, end and description
 * strings. It moves all of these through a Parcel, and getTimeRange joins start and end with " -
 * ".
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkExperience implements Parcelable {
    public String id;
    public Tuple org;
    public String dept;
    public String start;
    public String end;
    public String desc;

    /**
     * Replaces a null start or end with "" in the fields themselves, not only in the result. With
     * only start set to S, the result is "S - ", and a later parcel write stores "" instead of
     * null.
     */
    public String getTimeRange(){
        if(start==null){
            start="";
        }
        if(end==null){
            end="";
        }
        return start + " - " +end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, org, dept, start, end, desc must match the reads in the Parcel
        // constructor below.
        dest.writeString(this.id);
        dest.writeParcelable(this.org, 0);
        dest.writeString(this.dept);
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeString(this.desc);
    }

    public WorkExperience() {
    }

    protected WorkExperience(Parcel in) {
        this.id = in.readString();
        this.org = in.readParcelable(Tuple.class.getClassLoader());
        this.dept = in.readString();
        this.start = in.readString();
        this.end = in.readString();
        this.desc = in.readString();
    }

    public static final Creator<WorkExperience> CREATOR = new Creator<WorkExperience>() {
        @Override
        public WorkExperience createFromParcel(Parcel source) {
            return new WorkExperience(source);
        }

        @Override
        public WorkExperience[] newArray(int size) {
            return new WorkExperience[size];
        }
    };
}
