/*
 * Holds one live session's listing data so Android can pass it between components as a Parcel, and
 * adds two helpers that format the start time and test for the playback-ended status. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so adding or
 * reordering a field means changing both methods.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.os.Parcel;
import android.os.Parcelable;

import com.avoscloud.leanchatlib.entity.lecture.SpeakerSimpleUser;

import java.text.SimpleDateFormat;
import java.util.List;

import la.xinghui.hailuo.entity.model.UserSummary;

public class LiveListView implements Parcelable{
    public String liveId;
    public String title;
    public String desc;
    public String poster;
    public String portraitPoster;
    public String backgroundImage;
    public UserSummary host;
    public List<SpeakerSimpleUser> speakers;
    public String start;
    public long startTime;
    public String statusDesc;
    public LiveStatus status;

    /**
     * Joins a label, a blank line and startTime formatted as year-month-day hour:minute in the
     * device's default time zone. startTime is read as epoch milliseconds, so zero formats to the
     * epoch instant rather than to an empty string.
     */
    public String buildCustomStartStr() {
        return "开始时间\n\n" + new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(startTime);
    }

    public boolean isPlayBackEnd() {
        return status == LiveStatus.PlaybackEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in LiveListView(Parcel).
        dest.writeString(this.liveId);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.poster);
        dest.writeString(this.portraitPoster);
        dest.writeString(this.backgroundImage);
        dest.writeParcelable(this.host, flags);
        dest.writeTypedList(this.speakers);
        dest.writeString(this.start);
        dest.writeLong(this.startTime);
        dest.writeString(this.statusDesc);
        // A null status is written as -1 and any other status as its ordinal, so End is written as
        // 3. Reordering or inserting LiveStatus constants therefore changes how parcels written
        // earlier decode.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
    }

    public LiveListView() {
    }

    protected LiveListView(Parcel in) {
        this.liveId = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.poster = in.readString();
        this.portraitPoster = in.readString();
        this.backgroundImage = in.readString();
        this.host = in.readParcelable(UserSummary.class.getClassLoader());
        this.speakers = in.createTypedArrayList(SpeakerSimpleUser.CREATOR);
        this.start = in.readString();
        this.startTime = in.readLong();
        this.statusDesc = in.readString();
        int tmpStatus = in.readInt();
        // Maps the stored ordinal back through values(), and -1 restores null.
        this.status = tmpStatus == -1 ? null : LiveStatus.values()[tmpStatus];
    }

    public static final Creator<LiveListView> CREATOR = new Creator<LiveListView>() {
        @Override
        public LiveListView createFromParcel(Parcel source) {
            return new LiveListView(source);
        }

        @Override
        public LiveListView[] newArray(int size) {
            return new LiveListView[size];
        }
    };
}
