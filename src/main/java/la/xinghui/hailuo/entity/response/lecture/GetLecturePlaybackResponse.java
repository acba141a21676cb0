/*
 * Carries a lecture playback reply and turns it into an ordered list of mixed items for display.
 * buildVoteListView wraps the raw votes into voteList, which buildDisplayList then places in the
 * list, so the vote call must come first for votes to appear. The transient playbackAudio is also
 * read by buildDisplayList and must be assigned before it runs.
 */
package la.xinghui.hailuo.entity.response.lecture;

import com.avoscloud.leanchatlib.entity.LinkView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.DividerView;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackGroupItem;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackMedia;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackView;
import la.xinghui.hailuo.entity.ui.lecture.LectureQAListView;
import la.xinghui.hailuo.entity.ui.lecture.LectureRateView;
import la.xinghui.hailuo.entity.ui.lecture.LectureVoteViewList;
import la.xinghui.hailuo.entity.ui.lecture.LiveOrgView;
import la.xinghui.hailuo.entity.ui.post.content.VoteDetailView;

public class GetLecturePlaybackResponse {
    public LecturePlaybackView detail;
    public boolean ban;
    public boolean isSub;
    public ShareConfigView shareObj;
    public int commentNum;
    public int likeNum;
    public List<VideoView> videos;
    public LectureRateView rate;
    public LectureQAListView qaList;
    public LinkView link;
    public LinkView link2;
    public int couponCount;
    public List<AudioView> audios;
    public List<FurtherReadingView> readings;
    public AdView ad;

    public List<VoteDetailView> votes;

    /**
     * Built from votes by buildVoteListView; being transient, it is left out of Java
     * serialization.
     */
    public transient LectureVoteViewList voteList;

    /**
     * Must be non-null when buildDisplayList runs, because its videoViews field is read without a
     * null check.
     */
    public transient LecturePlaybackMedia playbackAudio;

    public String postId;
    public List<MsgRecordView> giftMsgs;
    public LiveOrgView org;

    /**
     * The detail view always comes first. Every later section that is present, except readings, is
     * followed by a divider.
     */
    public List buildDisplayList() {
        List list = new ArrayList();
        list.add(detail);
        
        // The media item shows only when there is more than one video. With one video or none, it
        // is left out along with its leading divider.
        if (playbackAudio.videoViews != null && playbackAudio.videoViews.size() > 1) {
            list.add(new DividerView());
            list.add(playbackAudio);
        }

        // A missing rate is replaced by an empty LectureRateView and stored back into the field,
        // so the rate row always appears.
        if (rate == null) {
            rate = new LectureRateView();
        }

        list.add(new DividerView());
        list.add(rate);
        list.add(new DividerView());

        // qaList is shown only when its questionNum is above zero. A zero count hides it even if
        // the object exists.
        if (qaList != null && qaList.questionNum > 0) {
            list.add(qaList);
            list.add(new DividerView());
        }

        if (voteList != null){
            list.add(voteList);
            list.add(new DividerView());
        }

        if (ad != null) {
            list.add(ad);
            list.add(new DividerView());
        }

        // Readings close the list under a group header item and get no trailing divider. A null or
        // empty list adds nothing.
        if (readings != null && !readings.isEmpty()) {
            LecturePlaybackGroupItem item = new LecturePlaybackGroupItem();
            item.group = "扩展阅读";
            list.add(item);
            list.addAll(readings);
        }
        return list;
    }

    /**
     * Leaves voteList untouched when votes is null or empty, so a voteList set by an earlier call
     * stays in place.
     */
    public void buildVoteListView() {
        if (votes != null && !votes.isEmpty()) {
            voteList = new LectureVoteViewList();
            voteList.votes = votes;
        }
    }
}
