/*
 * Minimal user identity for the live screens: id, nickname, avatar and agora id. It converts to
 * the chat library's TUser, can be built from a room state message, and is a Parcelable. Equality
 * and hashing use userId alone, so two views of the same user match even when their other fields
 * differ.
 */
package la.xinghui.hailuo.entity.ui.alive;

import android.os.Parcel;
import android.os.Parcelable;

import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.TUser;

import la.xinghui.hailuo.app.AppConstants;

public class RTCSimplyUserView implements Parcelable {
    public String userId;
    public String nickname;
    public String avatar;
    public int agoraId;

    public RTCSimplyUserView() {
    }

    /**
     * The field order must match writeToParcel: userId, nickname, avatar, agoraId. RTCUserView
     * reads its own fields after these.
     */
    protected RTCSimplyUserView(Parcel in) {
        userId = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        agoraId = in.readInt();
    }

    /**
     * Only the id, nickname and avatar map onto TUser. agoraId is not carried over.
     */
    public TUser createTUser() {
        TUser user = new TUser();
        user.userId = userId;
        user.name = nickname;
        user.avatar = avatar;
        return user;
    }

    /**
     * Takes the sender id from the message and fills the avatar url template with it. nickname
     * stays null and agoraId stays 0.
     */
    public RTCSimplyUserView(AVIMRoomStateMessage stateMessage) {
        userId = stateMessage.getFrom();
        avatar = String.format(AppConstants.WebUrls.avatarUrl, userId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RTCSimplyUserView that = (RTCSimplyUserView) o;

        // Two null userIds count as equal.
        return userId != null ? userId.equals(that.userId) : that.userId == null;

    }

    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(agoraId);
    }

    public static final Creator<RTCSimplyUserView> CREATOR = new Creator<RTCSimplyUserView>() {
        @Override
        public RTCSimplyUserView createFromParcel(Parcel in) {
            return new RTCSimplyUserView(in);
        }

        @Override
        public RTCSimplyUserView[] newArray(int size) {
            return new RTCSimplyUserView[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
