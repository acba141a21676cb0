/*
 * Display model for a lecture playback page: it picks the poster URL by layout and converts
 * speaker entries into SimpleUserView objects.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.text.TextUtils;

import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.entity.lecture.SpeakerSimpleUser;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

public class LecturePlaybackView {
    public boolean isFree = false;
    public String lectureId;
    public String layout;
    public String portraitPoster;
    public YJFile poster;
    public String name;
    public String subName;
    public int memberNum = 0;
    public List<SpeakerSimpleUser> speakers;
    public List<YJFile> memberAvatars;
    public String brief;
    public String start;
    public String cmd;
    public String email;
    public boolean materialVisible = false;

    /**
     * A vertical layout with a non-empty portraitPoster uses it; otherwise the result is
     * poster.url, or an empty string when poster is null, so a horizontal layout always falls
     * through to poster.
     */
    public String displayPoster() {
        if (isVertical() && !TextUtils.isEmpty(portraitPoster)) {
            return portraitPoster;
        }
        if (poster == null) {
            return "";
        }
        return poster.url;
    }

    /**
     * Uses the same layout constant as LiveDetailView, so both classes agree on what vertical
     * means.
     */
    public boolean isVertical() {
        return LiveDetailView.VERTICAL.equals(layout);
    }

    /**
     * Builds a new list on each call, mapping key to userId and value to name, and returns null
     * rather than an empty list when speakers is null.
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
}
