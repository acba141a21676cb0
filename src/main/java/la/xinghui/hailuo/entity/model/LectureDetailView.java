/*
 * Holds what a lecture screen needs: ids, status, mode, speakers and host, counters, share data
 * and flags. Role checks compare the current user id from AppHelper with the speaker list and the
 * host, and a speaker never counts as host. checkCanSendMsg combines these checks with the ban
 * flag. The object is Parcelable through a hand-written field order that writeToParcel and the
 * Parcel constructor must share.
 */
package la.xinghui.hailuo.entity.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.util.AppHelper;

public class LectureDetailView implements Parcelable {

    public String lectureId;

    public String name;

    public String convId;

    public QNFile poster;

    public String period;

    public String type;

    public List<SimpleUserView> speakers;

    public UserSummary host;
    // The single speaker of a live-room lecture; the screens of that room read it with host.
    public UserSummary speaker;

    public String lectureStatus;

    public String shareTitle;

    public String shareIconUrl;

    public String shareContent;

    public String shareUrl;

    public String detailUrl;

    public String cmd;

    public String email;

    /**
     * 扩展阅读
     */
    public List<FurtherReadingView> readings;

    /**
     * RoadShow 路演模式
     * ThirdParty 第三方模式
     * Normal 正常
     */
    public String mode;

    /**
     * mode is compared with these strings; isThirdPartyContract uses ThirdParty.
     */
    public final static String RoadShow = "RoadShow";

    public final static String Normal = "Normal";

    public final static String ThirdParty = "ThirdParty";
    public String logo;
    public boolean backup = false;
    /**
     * Starts empty rather than null, also on objects rebuilt from a Parcel, because field
     * initialisers run in every constructor.
     */
    public List<UserBasicView> recentMembers = new ArrayList<>();

    /**
     * 直播间观众人数
     */
    public int memberNum = 0;

    /**
     * 直播点赞数量
     */
    public int likeNum = 0;

    /**
     * 直播提问数量
     */
    public int questionNum = 0;

    /**
     * 直播浏览数量
     */
    public int viewNum = 0;

    /**
     * 用户是否点过赞
     */
    public boolean isLike = false;

    public boolean showAudioIcon = false;

    /**
     * 是否有材料
     */
    public boolean showMaterial = false;

    /**
     * 是否已经评分
     */
    public boolean isRate = false;

    /**
     * 直播调研voteId
     */
    public String voteId;

    /**
     * 是否被禁言
     */
    public boolean ban;

    public LectureDetailView() {
    }

    /**
     * Searches speakers first and then host, so a user who is both gets the speaker result. A
     * speaker match returns a new UserSummary with only userId and name set. A host match returns
     * the host object itself, so changes to it show up in this view. Returns null when nothing
     * matches; userId is the equals receiver, so it must be non-null whenever speakers or host is
     * present.
     */
    public UserSummary getHostOrSpeaker(String userId) {
        if (speakers != null) {
            for (SimpleUserView suv : speakers) {
                if (userId.equals(suv.userId)) {
                    UserSummary userSummary = new UserSummary();
                    userSummary.userId = suv.userId;
                    userSummary.name = suv.name;
                    return userSummary;
                }
            }
        }
        if (host != null && userId.equals(host.userId)) {
            return host;
        }
        return null;
    }

    /**
     * Returns null when no host is set.
     */
    public String hostId() {
        if (host == null) {
            return null;
        }
        return host.userId;
    }

    /**
     * Compares the current user id with each speaker; a null speaker list gives false.
     */
    public boolean isSpeaker() {
        String userId = AppHelper.getCurrentUserId();
        if (speakers != null) {
            for (SimpleUserView suv : speakers) {
                if (userId.equals(suv.userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false for anyone listed as a speaker, even if that user is also host, so isHost and
     * isSpeaker never both hold.
     */
    public boolean isHost() {
        String userId = AppHelper.getCurrentUserId();
        if(isSpeaker(userId)) {
            return false;
        }
        if (host != null && userId.equals(host.userId)) {
            return true;
        }
        return false;
    }

    public boolean isHostOrSpeaker() {
        return isHost() || isSpeaker();
    }

    /**
     * 检查是否有权限发言
     */
    public boolean checkCanSendMsg(Context context, boolean showToast) {
        // Blocks only a banned user who is neither host nor speaker. For example, ban true for a
        // plain viewer returns false and, with showToast, shows the ban tip, while a banned
        // speaker still gets true.
        if(!isHostOrSpeaker() && ban) {
            if(showToast) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.ban_tip));
            }
            return false;
        }
        return true;
    }

    /**
     * A null userId or a null speaker list returns false without throwing.
     */
    public boolean isSpeaker(String userId) {
        if (userId != null && speakers != null) {
            for (SimpleUserView suv : speakers) {
                if (userId.equals(suv.userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * lectureStatus is the equals receiver here and in isLectureReady, so it must be set before
     * either is called.
     */
    public boolean isLectureEnd() {
        return lectureStatus.equals(LectureStatus.End);
    }

    public boolean isLectureReady() {
        return lectureStatus.equals(LectureStatus.Ready);
    }

    /**
     * The constant is the receiver, so a null mode simply gives false.
     */
    public boolean isThirdPartyContract() {
        return ThirdParty.equals(mode);
    }

    /**
     * Builds a new list on each call, in speaker order; the list is empty, never null, when there
     * are no speakers.
     */
    public List<String> speakUserIds() {
        List<String> speakUserIds = new ArrayList<>();
        if (speakers != null) {
            for (SimpleUserView suv : speakers) {
                speakUserIds.add(suv.userId);
            }
        }
        return speakUserIds;
    }

    /**
     * Holds the status strings that lectureStatus is compared with.
     */
    public class LectureStatus {
        public final static String Ready = "Ready";
        public final static String Ongoing = "Ongoing";
        public final static String End = "End";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as a byte, 1 or 0, and read back as non-zero. Typed lists carry a null
     * list back as null. logo, recentMembers and viewNum are not written, so a rebuilt copy has a
     * null logo, an empty recentMembers list and viewNum 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lectureId);
        dest.writeString(this.name);
        dest.writeString(this.convId);
        dest.writeParcelable(this.poster, flags);
        dest.writeString(this.period);
        dest.writeString(this.type);
        dest.writeTypedList(this.speakers);
        dest.writeParcelable(this.host, flags);
        dest.writeString(this.lectureStatus);
        dest.writeInt(this.memberNum);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.questionNum);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareIconUrl);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareUrl);
        dest.writeString(this.detailUrl);
        dest.writeByte(this.showAudioIcon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showMaterial ? (byte) 1 : (byte) 0);
        dest.writeString(this.cmd);
        dest.writeString(this.email);
        dest.writeTypedList(readings);
        dest.writeString(this.mode);
        dest.writeByte(this.isRate ? (byte) 1 : (byte) 0);
        dest.writeString(this.voteId);
        dest.writeByte(this.backup ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ban ? (byte) 1 : (byte) 0);
        // speaker is written last, so a new field added after it must also be read after it.
        dest.writeParcelable(this.speaker, flags);
    }

    /**
     * Reads in exactly the order of writeToParcel; nested Parcelables use their own type's class
     * loader, and typed lists use the element CREATOR.
     */
    protected LectureDetailView(Parcel in) {
        this.lectureId = in.readString();
        this.name = in.readString();
        this.convId = in.readString();
        this.poster = in.readParcelable(QNFile.class.getClassLoader());
        this.period = in.readString();
        this.type = in.readString();
        this.speakers = in.createTypedArrayList(SimpleUserView.CREATOR);
        this.host = in.readParcelable(UserSummary.class.getClassLoader());
        this.lectureStatus = in.readString();
        this.memberNum = in.readInt();
        this.likeNum = in.readInt();
        this.questionNum = in.readInt();
        this.isLike = in.readByte() != 0;
        this.shareTitle = in.readString();
        this.shareIconUrl = in.readString();
        this.shareContent = in.readString();
        this.shareUrl = in.readString();
        this.detailUrl = in.readString();
        this.showAudioIcon = in.readByte() != 0;
        this.showMaterial = in.readByte() != 0;
        this.cmd = in.readString();
        this.email = in.readString();
        this.readings = in.createTypedArrayList(FurtherReadingView.CREATOR);
        this.mode = in.readString();
        this.isRate = in.readByte() != 0;
        this.voteId = in.readString();
        this.backup = in.readByte() != 0;
        this.ban = in.readByte() != 0;
        this.speaker = in.readParcelable(UserSummary.class.getClassLoader());
    }

    public static final Creator<LectureDetailView> CREATOR = new Creator<LectureDetailView>() {
        @Override
        public LectureDetailView createFromParcel(Parcel source) {
            return new LectureDetailView(source);
        }

        @Override
        public LectureDetailView[] newArray(int size) {
            return new LectureDetailView[size];
        }
    };
}
