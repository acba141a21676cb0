package la.xinghui.hailuo.ui.lecture.live_room.view;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import la.xinghui.hailuo.entity.response.lecture.VoteDetailResponse;
import la.xinghui.hailuo.ui.view.notice.BarrageItem;

/**
 * View contract driven by the lecture room presenter. It adds chat, like, vote and material
 * callbacks to the live room view contract.
 */
public interface LiveRoomView extends la.xinghui.hailuo.ui.live.live_room.contract.LiveRoomView {
    void offerToResumeAudio();

    void addMessage(AVIMTypedMessage message);

    void updateLikeCount(int increaseLikeNum);

    void showVoteView(boolean enable);

    /**
     * delayMillis and selected are passed through unchanged from requestVoteDetail.
     */
    void showVoteDetail(VoteDetailResponse response, long delayMillis, boolean selected);

    void addChatItem(BarrageItem item);

    void onVoteEnded(String voteId);

    void onVoteStarted(String voteId);

    void showMaterial(String content);

    void onVoteCreated(String materialId);

    void showEmptyState(boolean show);

    void onFirstPageLoaded();
}
