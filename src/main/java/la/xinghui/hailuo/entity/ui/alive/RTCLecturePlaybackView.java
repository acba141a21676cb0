/*
 * Playback access settings for a lecture: whether replay is allowed, which entry gate the viewer
 * sees (none, a password box or a personal-info form, per the style constants), and the stored
 * password and contact. The field order in writeToParcel and in the Parcel constructor must match.
 */
package la.xinghui.hailuo.entity.ui.alive;

import android.os.Parcel;
import android.os.Parcelable;

public class RTCLecturePlaybackView implements Parcelable {

    //无密码，没信息
    public static final int Style_None = 0;
    //密码输入框
    public static final int Style_Password = 1;
    //填写个人信息
    public static final int Style_Info = 2;

    /**
     * Until the fields are set, replay is allowed with no gate.
     */
    public boolean allowPlayback = true;
    public String password;
    public String contact;
    public int style = RTCLecturePlaybackView.Style_None;
    public boolean needChoosePos = false;

    public RTCLecturePlaybackView() {
    }

    protected RTCLecturePlaybackView(Parcel in) {
        // Booleans travel as single bytes, written as 1 for true and 0 for false. Any non-zero
        // byte reads back as true.
        allowPlayback = in.readByte() != 0;
        password = in.readString();
        contact = in.readString();
        style = in.readInt();
        needChoosePos = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (allowPlayback ? 1 : 0));
        dest.writeString(password);
        dest.writeString(contact);
        dest.writeInt(style);
        dest.writeByte((byte) (needChoosePos ? 1 : 0));
    }

    public static final Creator<RTCLecturePlaybackView> CREATOR = new Creator<RTCLecturePlaybackView>() {
        @Override
        public RTCLecturePlaybackView createFromParcel(Parcel in) {
            return new RTCLecturePlaybackView(in);
        }

        @Override
        public RTCLecturePlaybackView[] newArray(int size) {
            return new RTCLecturePlaybackView[size];
        }
    };
}
