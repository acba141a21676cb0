/*
 * A participant in a live room: identity plus role, speaker flag, connection status, and transient
 * UI state such as volume and mute. The role checks compare role with the Role constants. Equality
 * here uses agoraId instead of the parent's userId. Parcelling writes the parent fields first,
 * then role, then connectStatus.
 */
package la.xinghui.hailuo.entity.ui.alive;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.util.AppHelper;

public class RTCUserView extends RTCSimplyUserView implements Parcelable {
    public static final int Role_Host = 1;
    public static final int Role_Viewer = 2;
    public static final int Role_Teacher = 3;
    public static final int Role_PreTeacher = 4;

    public boolean showSwitchSpeakerTips;
    public boolean isSpeaker = false;
    public int role = RTCUserView.Role_Viewer;

    /**
     * Starts at -1, which lies outside the ConnectionStatus values 0 to 4.
     */
    public int connectStatus = -1;
    public transient String countTime;
    public transient boolean isAddBtn;
    public transient int audioVolume;
    public transient boolean isMute;
    public int limit;

    /**
     * The constants are read through RTCUserView.ConnectionStatus and need no instance.
     */
    public class ConnectionStatus {
        public static final int Idle = 0;
        public static final int Connecting = 1;
        public static final int Connect_Failed = 2;
        public static final int Connected = 3;
        public static final int USER_LEFT = 4;
    }

    public RTCUserView() {
    }

    protected RTCUserView(Parcel in) {
        // The parent fields must be read first, matching writeToParcel, which calls super before
        // writing role and connectStatus. All other fields keep their defaults after unparcelling.
        super(in);
        role = in.readInt();
        connectStatus = in.readInt();
    }

    public boolean isHost(Context context) {
        // True only when AppHelper.isCurrentUser accepts userId and role is also Role_Host.
        return AppHelper.isCurrentUser(context, userId) && role == Role_Host;
    }

    public boolean isHost() {
        return role == Role_Host;
    }

    public boolean isAudience(Context context) {
        return role == Role_Viewer;
    }

    public boolean isTeacher() {
        return role == Role_Teacher;
    }

    public boolean isPreTeacher() {
        return role == Role_PreTeacher;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(role);
        dest.writeInt(connectStatus);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RTCUserView that = (RTCUserView) o;

        // Two views with the same agoraId are equal even if their userIds differ. hashCode returns
        // that same agoraId.
        return agoraId == that.agoraId;

    }

    @Override
    public int hashCode() {
        return agoraId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RTCUserView> CREATOR = new Creator<RTCUserView>() {
        @Override
        public RTCUserView createFromParcel(Parcel in) {
            return new RTCUserView(in);
        }

        @Override
        public RTCUserView[] newArray(int size) {
            return new RTCUserView[size];
        }
    };
}
