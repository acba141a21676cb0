/*
 * Describes a real-time live session: ids, name, start time, conversation id, poster, status and
 * speaker. It can be passed as an Android Parcelable. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, and CREATOR calls that constructor to rebuild an
 * instance.
 */
package la.xinghui.hailuo.entity.ui.rtc;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.model.UserAvatarView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

public class RTCDetail implements Parcelable {

    public String liveId;

    public String roomId;


    public String name;
    public long start;
    public String convId;

    public String poster;

    /**
     * Starts as Ready, but can become null after being read from a parcel that stored no status.
     */
    public LiveStatus status = LiveStatus.Ready;

    public String statusDesc;

    public UserAvatarView speaker;



    /**
     * Both End and PlaybackEnd count as ended.
     */
    public boolean isLiveEnd() {
        return status == LiveStatus.End || status == LiveStatus.PlaybackEnd;
    }

    public boolean isLiveOngoing() {
        return status == LiveStatus.Ongoing;
    }

    /**
     * Returns false when there is no speaker or no user id, and otherwise compares the given id
     * with the speaker's userId.
     */
    public boolean isSpeaker(String userId) {
        if (speaker==null){
            return false;
        }

        return userId != null && userId.equals(speaker.userId);
    }


    /**
     * Field order here must match the Parcel constructor exactly, because a parcel is read back by
     * position, not by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveId);
        dest.writeString(roomId);
        dest.writeString(name);
        dest.writeLong(start);
        dest.writeString(convId);
        dest.writeString(poster);
        // The status is stored as its enum ordinal, with -1 standing for null, so reading and
        // writing rely on the LiveStatus constant order being the same.
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeString(statusDesc);
        dest.writeParcelable(speaker,flags);
    }

    public RTCDetail() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected RTCDetail(Parcel in) {
        this.liveId = in.readString();
        this.roomId = in.readString();
        this.name = in.readString();
        this.start = in.readLong();
        this.convId = in.readString();
        this.poster = in.readString();
        int tmpStatus = in.readInt();
        // -1 maps back to null, and any other value indexes LiveStatus.values(), so a Ready status
        // written as its ordinal comes back as Ready.
        this.status = tmpStatus == -1 ? null : LiveStatus.values()[tmpStatus];
        this.statusDesc = in.readString();
        // Uses UserAvatarView's class loader so the nested Parcelable can be rebuilt.
        this.speaker = in.readParcelable(UserAvatarView.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RTCDetail> CREATOR = new Parcelable.Creator<RTCDetail>() {
        @Override
        public RTCDetail createFromParcel(Parcel source) {
            return new RTCDetail(source);
        }

        @Override
        public RTCDetail[] newArray(int size) {
            return new RTCDetail[size];
        }
    };
}
