/*
 * Detail model of a live session that extends LiveListView with stream addresses, a playback list,
 * counters, moderation state and display fields. Helper methods choose the poster by layout, build
 * a blurred poster URL, check whether the current user is the host and may send messages, and map
 * definition keys to address lists. Only part of this state goes into a parcel: the superclass
 * fields first, then a fixed sequence here, so writeToParcel and the parcel constructor must keep
 * the same order.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.entity.AnnouncementView;
import com.avoscloud.leanchatlib.entity.LinkView;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.entity.lecture.SpeakerSimpleUser;
import com.avoscloud.leanchatlib.helper.QNImageLoader;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserBasicView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.videoplayer.player.KeyVal;

public class LiveDetailView extends LiveListView implements Parcelable {
    /**
     * These are the layout values; any other value, including null, counts as not vertical.
     */
    public static final String HORIZONTAL = "Horizontal";
    public static final String VERTICAL = "Vertical";
    public static final String RTMP = "rtmp";
    public static final String HLS = "hls";

    public String convId;
    public String layout;
    public String address;
    public String hlsAddress;
    public List<LivePlaybackView> playbacks;
    public transient String playUrl;
    public boolean isOnline = false;
    public List<UserBasicView> recentMembers;
    public int viewNum = 0;
    public int likeNum = 0;
    public int atNum = 0;
    public Map<String, List<Tuple>> addresses;
    public boolean backup = false;
    public boolean ban;
    public LinkView link;
    public AnnouncementView announcement;
    public boolean materialVisible = false;
    public ShareConfigView shareObj;
    public LiveOrgView org;
    public String logo;
    public LinkView link2;

    /**
     * Returns null when livePoster gives null; otherwise it asks QNImageLoader to build an image
     * URL for that poster with a blur operation added.
     */
    public String blurPoster(Context context) {
        String livePoster = livePoster();
        if (livePoster == null) return livePoster;
        QNImageLoader qniLoader = new QNImageLoader(context);
        qniLoader.mode(-1)
                .addOriUrl(livePoster)
                .addOpBlur(45,25);
        return qniLoader.createQiniuUrl();
    }

    /**
     * Same mapping as in LecturePlaybackView: a fresh list built from speakers, or null when
     * speakers is null.
     */
    public List<SimpleUserView> speakers() {
        if (speakers != null) {
            List<SimpleUserView> list = new ArrayList<>(speakers.size());
            for (SpeakerSimpleUser user : speakers) {
                SimpleUserView simpleUserView = new SimpleUserView();
                simpleUserView.userId = user.key;
                simpleUserView.name = user.value;
                simpleUserView.avatarUrl = user.avatar;
                simpleUserView.orgName = user.orgName;
                list.add(simpleUserView);
            }
            return list;
        }
        return null;
    }

    /**
     * A vertical layout prefers portraitPoster and falls back to backgroundImage when that is null
     * or empty; any other layout returns poster.
     */
    public String livePoster() {
        if (isVertical()) {
            if (TextUtils.isEmpty(portraitPoster)) {
                return backgroundImage;
            }
            return portraitPoster;
        }
        return poster;
    }

    public boolean isVertical() {
        return VERTICAL.equals(layout);
    }

    public boolean isLiveOngoing() {
        return status == LiveStatus.Ongoing;
    }

    /**
     * Compares the current user's id only with the host's userId, so a speaker who is not the host
     * gets false, and a missing host also gives false.
     */
    public boolean isHostOrSpeaker(){
        String userId = AppHelper.getCurrentUserId();
        UserSummary host = this.host;
        if(host!=null){
            return userId.equals(host.userId);
        }
        return false;
    }

    public boolean isLiveEnd() {
        return status == LiveStatus.End || status == LiveStatus.PlaybackEnd;
    }

    public LiveDetailView() {
        isOnline = false;
        viewNum = 0;
        likeNum = 0;
        atNum = 0;
        backup = false;
        materialVisible = false;
    }

    /**
     * The host is always allowed. Anyone else is refused while ban is true, with a toast only when
     * tips is true, e.g. a banned audience member with tips false gets false and no message.
     */
    public boolean checkCanSendMsg(Context context, boolean tips) {
        boolean isHostOrSpeaker = isHostOrSpeaker();
        if (!isHostOrSpeaker) {
            if (ban) {
                if (tips) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.ban_speak_tip));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Treats a sender as audience unless a host with a non-null userId exists and from equals that
     * id; so a message from the host's id returns false, and when the host is unknown the result
     * is true.
     */
    public boolean isMsgFromAudience(String from) {
        if (host != null) {
            if (host.userId != null) {
                return !host.userId.equals(from);
            }
        }
        return true;
    }

    /**
     * Looks up the tuples stored in addresses under the given definition key and copies each key
     * and value into a KeyVal; an unknown key yields an empty list.
     */
    public List<KeyVal> definionList(String def) {
        List<KeyVal> list = new ArrayList<>();
        List<Tuple> tuples = addresses.get(def);
        if (tuples == null) return list;
        for (Tuple tuple : tuples) {
            KeyVal keyVal = new KeyVal(tuple.key, tuple.value);
            list.add(keyVal);
        }
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first so that super(in) in the parcel constructor reads
        // them back before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(convId);
        dest.writeString(layout);
        dest.writeString(address);
        dest.writeString(hlsAddress);
        dest.writeTypedList(playbacks);
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeByte((byte) (backup ? 1 : 0));
        dest.writeByte((byte) (ban ? 1 : 0));
        dest.writeParcelable(this.link, flags);
        dest.writeParcelable(this.announcement, flags);
        dest.writeInt(likeNum);
        dest.writeInt(atNum);
    }

    protected LiveDetailView(Parcel in) {
        super(in);
        // Fields not carried in the parcel, such as viewNum, materialVisible, recentMembers and
        // addresses, keep these defaults or stay null after unparceling.
        isOnline = false;
        viewNum = 0;
        likeNum = 0;
        atNum = 0;
        backup = false;
        materialVisible = false;
        convId = in.readString();
        layout = in.readString();
        address = in.readString();
        hlsAddress = in.readString();
        playbacks = in.createTypedArrayList(LivePlaybackView.CREATOR);
        isOnline = in.readByte() != 0;
        backup = in.readByte() != 0;
        ban = in.readByte() != 0;
        // Each parcelable is read with its own class's loader, and a null written by
        // writeParcelable reads back as null.
        this.link = in.readParcelable(LinkView.class.getClassLoader());
        this.announcement = in.readParcelable(AnnouncementView.class.getClassLoader());
        likeNum = in.readInt();
        atNum = in.readInt();
    }

    public static final Creator<LiveDetailView> CREATOR = new Creator<LiveDetailView>() {
        @Override
        public LiveDetailView createFromParcel(Parcel in) {
            return new LiveDetailView(in);
        }

        @Override
        public LiveDetailView[] newArray(int size) {
            return new LiveDetailView[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
