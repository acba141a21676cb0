/*
 * Describes one action in a live room: action holds one of the ACTION_ codes 1 to 7, and liveId
 * names the room. Three constructors fill different subsets of the remaining fields. Any field a
 * constructor does not set stays null, or 0 for replyCategory, so a reader must choose the fields
 * to read by the action code.
 */
package la.xinghui.hailuo.entity.event.lecture;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import la.xinghui.hailuo.entity.ui.lecture.LectureGiftView;

public class LiveRoomActionEvent {
    public final static int ACTION_SEND_COMMENT = 0x01;
    public final static int ACTION_SEND_QUESTION = 0x02;
    public final static int ACTION_SEND_GIFT = 0x03;
    public final static int ACTION_UPDATE_LIKE_NUM = 0x04;
    public final static int ACTION_SEND_LIKE_MSG = 0x05;
    public final static int ACTION_REPLY_MSG = 0x06;
    //查看@消息
    public final static int ACTION_VIEW_AT_MSG = 0x07;

    public int action;
    public String liveId;
    public String userId;
    public LectureGiftView gift;
    public String tips;
    public AVIMTypedMessage replyMsg;
    public int replyCategory;

    public LiveRoomActionEvent(int action, String liveId) {
        this.action = action;
        this.liveId = liveId;
    }

    /**
     * Sets userId, gift and tips; replyMsg stays null and replyCategory stays 0.
     */
    public LiveRoomActionEvent(int action, String liveId, String userId, LectureGiftView gift, String tips) {
        this.action = action;
        this.liveId = liveId;
        this.userId = userId;
        this.gift = gift;
        this.tips = tips;
    }

    /**
     * Sets the message being replied to and its category; userId, gift and tips stay null.
     */
    public LiveRoomActionEvent(int action, String liveId, AVIMTypedMessage replyMsg, int replyCategory) {
        this.action = action;
        this.liveId = liveId;
        this.replyMsg = replyMsg;
        this.replyCategory = replyCategory;
    }
}
