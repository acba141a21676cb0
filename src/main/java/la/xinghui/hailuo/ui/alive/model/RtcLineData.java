/*
 * Holds a live voice room's identity, its user list and its recording and mute flags, and passes
 * them between components as a Parcelable. getConnectStatus looks up one user's status in the
 * list, and toMemberList turns the list into member entries. The write path and the Parcel-read
 * path must list the fields in the same order.
 */
package la.xinghui.hailuo.ui.alive.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;

public class RtcLineData implements Parcelable {

    public String roomId;
    public String roomName;
    public List<RTCUserView> users;
    public boolean recording;
    public boolean muted;

    /**
     * Matches on agoraId alone and returns the connectStatus of the first match; a null list and
     * no match both yield 0.
     */
    public int getConnectStatus(RTCUserView rtcUser) {
        if (users == null)
            return 0;

        for (RTCUserView user : users) {
            if (user.agoraId == rtcUser.agoraId) {
                return user.connectStatus;
            }
        }
        return 0;
    }

    /**
     * Skips host and add-button entries and copies every other user into a new member marked
     * online, keeping list order. Unlike getConnectStatus, it iterates users without a null check,
     * so users must be set before this is called.
     */
    public List<RTCMemberView> toMemberList() {
        List<RTCMemberView> rtcMemberViews = new ArrayList<>();
        for (RTCUserView user : users) {
            if (user.isHost() || user.isAddBtn)
                continue;
            RTCMemberView rtcMemberView = new RTCMemberView();
            rtcMemberView.isOnline = true;
            rtcMemberView.agoraId = user.agoraId;
            rtcMemberView.userId = user.userId;
            rtcMemberView.connectStatus = user.connectStatus;
            rtcMemberView.avatar = user.avatar;
            rtcMemberView.nickname = user.nickname;
            rtcMemberView.limit = user.limit;
            rtcMemberView.role = user.role;
            rtcMemberViews.add(rtcMemberView);
        }

        return rtcMemberViews;
    }

    public RtcLineData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        dest.writeString(this.roomName);
        dest.writeTypedList(this.users);
        dest.writeByte(this.recording ? (byte) 1 : (byte) 0);
        dest.writeByte(this.muted ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in the order writeToParcel writes; a users list that was null when written comes
     * back null.
     */
    protected RtcLineData(Parcel in) {
        this.roomId = in.readString();
        this.roomName = in.readString();
        this.users = in.createTypedArrayList(RTCUserView.CREATOR);
        this.recording = in.readByte() != 0;
        this.muted = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RtcLineData> CREATOR = new Parcelable.Creator<RtcLineData>() {
        @Override
        public RtcLineData createFromParcel(Parcel source) {
            return new RtcLineData(source);
        }

        @Override
        public RtcLineData[] newArray(int size) {
            return new RtcLineData[size];
        }
    };
}
