/*
 * Session details a live screen needs: lecture and conversation ids, the current user, host,
 * speaker, status, and the backup and ban flags. It is filled from a GetDetailResponse or from a
 * Parcel. It offers status checks, and checks of whether an id or the current user belongs to the
 * host or the speaker.
 */
package la.xinghui.hailuo.entity.ui.alive;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;

public class RtcDetailData implements Parcelable {
    public String lectureId;
    public String convId;
    public RTCUserView user;
    public RTCSimplyUserView hoster;
    public RTCSimplyUserView speaker;
    public String lectureStatus;

    public boolean backup;

    public boolean ban;

    public RtcDetailData() {
    }

    /**
     * response, its detail and its room must all be non-null. user and the room's creator and
     * speaker are stored as the same objects, so changes made through either side are seen by
     * both.
     */
    public RtcDetailData(GetDetailResponse response) {
        this.lectureId = response.detail.lectureId;
        this.convId = response.room.convId;
        this.user = response.user;
        this.hoster = response.room.creator;
        this.speaker = response.room.speaker;
        this.lectureStatus = response.detail.lectureStatus;
        this.backup = response.backup;
        this.ban = response.detail.ban;
    }

    public boolean isLectureReady() {
        // Throws if lectureStatus is null, as does isLectureEnd.
        return lectureStatus.equals("Ready");
    }

    public boolean isLectureEnd(){
        return lectureStatus.equals("End");
    }

    /**
     * Returns true only when excludeId equals the host's or the speaker's userId, and a null id
     * gives false. For example, an id matching speaker.userId returns true even when there is no
     * host.
     */
    public boolean isMsgFromAudience(String excludeId) {
        if (excludeId == null) {
            return false;
        }
        if (hoster != null && excludeId.equals(hoster.userId)) {
            return true;
        }else if (speaker != null && excludeId.equals(speaker.userId)){
            return true;
        }
        return false;
    }


    public boolean isHostOrSpeaker(){
        // user must be non-null. Returns true when the current user's id matches the host's or the
        // speaker's.
        if (hoster != null && user.userId.equals(hoster.userId)) {
            return true;
        }else if (speaker != null && user.userId.equals(speaker.userId)){
            return true;
        }
        return false;
    }

    /**
     * Reads in the order writeToParcel writes: lectureId, convId, user, lectureStatus, hoster,
     * backup, ban. speaker is not in the parcel and stays null here.
     */
    protected RtcDetailData(Parcel in) {
        lectureId = in.readString();
        convId = in.readString();
        // The class loader lets the nested Parcelable be recreated with its own CREATOR.
        user = in.readParcelable(RTCUserView.class.getClassLoader());
        lectureStatus = in.readString();
        hoster = in.readParcelable(RTCSimplyUserView.class.getClassLoader());
        // Booleans are single bytes, and non-zero reads as true.
        backup = in.readByte()!=0;
        ban = in.readByte()!=0;

    }

    public static final Creator<RtcDetailData> CREATOR = new Creator<RtcDetailData>() {
        @Override
        public RtcDetailData createFromParcel(Parcel in) {
            return new RtcDetailData(in);
        }

        @Override
        public RtcDetailData[] newArray(int size) {
            return new RtcDetailData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lectureId);
        dest.writeString(convId);
        dest.writeParcelable(user, flags);
        dest.writeString(lectureStatus);
        dest.writeParcelable(hoster, flags);
        dest.writeByte((byte)(backup?1:0));
        dest.writeByte((byte)(ban?1:0));
    }


}
