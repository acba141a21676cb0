/*
 * Turns server message records into LeanCloud typed IM messages, and turns lecture and live
 * instant messages into barrage items. `toTypedMessageWithOptions` picks a message class from the
 * record's numeric type and copies the sender, conversation, timestamp and id onto it. It then
 * sets the in/out direction by comparing the sender with the current chat user, and loads the
 * record's JSON content. Each list helper sends every non-null record through `toTypedMessage` and
 * keeps only the subclass it needs. The class has no state, and every method is static.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureGiftMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMUnSupportedInstMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMUnSupportedMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.view.notice.BarrageItem;

public class LectureMsgConverter {

    /**
     * Never prefers the local cache, so audio and image messages always take their content from
     * the record's JSON.
     */
    public static AVIMTypedMessage toTypedMessage(MsgRecordView recordView) {
        return toTypedMessageWithOptions(recordView, false);
    }

    /**
     * Returns null for a null record; otherwise returns a message of some class, falling back to
     * an unsupported type. When `preferLocalCache` is true and the record has a local path, audio
     * and image messages are built from that file instead of from JSON content.
     */
    public static AVIMTypedMessage toTypedMessageWithOptions(MsgRecordView recordView, boolean preferLocalCache) {

        if (recordView == null) {
            return null;
        }
        AVIMTypedMessage msg = null;
        // Any `IOException` in the block is caught and ignored, and the method returns whatever
        // `msg` held at that point; that is null if a file-based constructor threw.
        try {
            String localPath = recordView.getLocalPath();
            //语音消息
            if (recordView.getMsgType() == -3) {
                if (preferLocalCache && !TextUtils.isEmpty(localPath)) {
                    msg = new AVIMAudioMessage(localPath);
                } else {
                    msg = new AVIMAudioMessage();
                }
            } else if (recordView.getMsgType() == -2) {
                if (preferLocalCache && !TextUtils.isEmpty(localPath)) {
                    msg = new AVIMImageMessage(localPath);
                } else {
                    msg = new AVIMImageMessage();
                }
            } else if (recordView.getMsgType() == -1) {
                //文本消息
                msg = new AVIMTextMessage();
            }
            //自定义消息
            else if (recordView.getMsgType() == 100) {
                msg = new AVIMLectureInstantMessage();
            } else if (recordView.getMsgType() == 102) {
                msg = new AVIMLiveInstantMessage();
            } else if (recordView.getMsgType() == 101) {
                msg = new AVIMLectureGiftMessage();
            } else if (recordView.getMsgType() == 105) {
                msg = new AVIMControlMessage();
            } else if (recordView.getMsgType() == 104) {
                msg = new AVIMRoomStateMessage();
            } else if (recordView.getMsgType() == 103) {
                msg = new AVIMRtcInstantMessage();
            } else if (recordView.getMsgType() > 100) {
                //未知的自定义类型
                msg = new AVIMUnSupportedInstMessage();
            } else {
                // Everything not matched above lands here: 0, any other negative value, and 1 to
                // 99. For example, type 7 becomes `AVIMUnSupportedMessage`, while type 106 took
                // the `> 100` branch and became `AVIMUnSupportedInstMessage`.
                msg = new AVIMUnSupportedMessage();
            }

            // With a null sender, `from` stays unset, so the direction check below is skipped and
            // the IO type is left at its default.
            UserSummary sender = recordView.sender;
            if (sender != null) {
                msg.setFrom(sender.userId);
            }
            msg.setConversationId(recordView.convId);
            msg.setTimestamp(recordView.timestamp);
            msg.setMessageId(recordView.msgId);
            // A sender id equal to `ChatManager`'s self id marks the message outgoing; any other
            // id marks it incoming.
            if (msg.getFrom() != null) {
                if (msg.getFrom().equals(ChatManager.getInstance().getSelfId())) {
                    msg.setMessageIOType(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut);
                } else {
                    msg.setMessageIOType(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeIn);
                }
            }
            //本地缓存的图片或者音频消息不设置内容
            if (!preferLocalCache || msg instanceof AVIMTextMessage) {
                // Runs when the cache is not preferred, and always for text, which has no file to
                // load. With `preferLocalCache` true and an empty local path, audio and image
                // messages get no content at all. `recordView.content` must be non-null here,
                // because a `NullPointerException` is not caught.
                msg.setContent(recordView.content.toJSONString());
            }
        } catch (IOException e) {

        }
        return msg;
    }

    /**
     * Copies the id, sender, category and timestamp for every message. Category 4 also fills the
     * question text (only when a question object exists), and category 5 fills the reply fields.
     * Any other category leaves those fields unset.
     */
    public static BarrageItem toLectureItem(AVIMLectureInstantMessage message) {
        BarrageItem item = new BarrageItem();
        item.msgId = (message.getMessageId());
        item.userId = message.getFrom();
        item.category = message.getCategory();
        item.timestamp = MessageHelper.getMsgTimestamp(message);
        //问题消息
        if (item.category == 4) {
            if (null != message.getLectureQuestion()) {
                item.questionContent = message.getLectureQuestion().content;
            }
        }// 回复消息
        else if (item.category == 5) {
            item.commentContent = message.getCommentContent();
            item.replyUserName = message.getCommentReplyUserName();
            item.replyQuestionIndex = message.getCommentReplyQuestionIndex();
        }
        return item;
    }

    /**
     * Same mapping as `toLectureItem`, applied to live messages; the two category branches should
     * stay in step.
     */
    public static BarrageItem toLiveItem(AVIMLiveInstantMessage message) {
        BarrageItem item = new BarrageItem();
        item.msgId = (message.getMessageId());
        item.userId = message.getFrom();
        item.category = message.getCategory();
        item.timestamp = MessageHelper.getMsgTimestamp(message);
        //问题消息
        if (item.category == 4) {
            if (null != message.getLectureQuestion()) {
                item.questionContent = message.getLectureQuestion().content;
            }
        }// 回复消息
        else if (item.category == 5) {
            item.commentContent = message.getCommentContent();
            item.replyUserName = message.getCommentReplyUserName();
            item.replyQuestionIndex = message.getCommentReplyQuestionIndex();
        }
        return item;
    }

    /**
     * Returns an empty list for null input and drops records that don't convert to a lecture
     * instant message, keeping the input order.
     */
    public static List<AVIMLectureInstantMessage> toLectureInstantMessages(List<MsgRecordView> recordViewList) {
        List<AVIMLectureInstantMessage> messageList = new ArrayList<>();
        if (recordViewList != null) {
            for (MsgRecordView v : recordViewList) {
                if (v != null) {
                    AVIMTypedMessage msg = toTypedMessage(v);
                    if (msg instanceof AVIMLectureInstantMessage) {
                        AVIMLectureInstantMessage lectureInstantMessage = (AVIMLectureInstantMessage) msg;
                        lectureInstantMessage.markCanDelete(v.canDelete);
                        // `v.sender` is dereferenced without a check, so a type-100 record with no
                        // sender throws `NullPointerException` here.
                        lectureInstantMessage.setUserName(v.sender.getNickName());
                        messageList.add(lectureInstantMessage);
                    }
                }
            }
        }
        return messageList;
    }

    /**
     * Live counterpart of `toLectureInstantMessages`: keeps only type-102 results and sets the
     * same delete flag and user name, with the same non-null sender precondition.
     */
    public static List<AVIMLiveInstantMessage> toLiveInstantMessages(List<MsgRecordView> recordViewList) {
        List<AVIMLiveInstantMessage> messageList = new ArrayList<>();
        if (recordViewList != null) {
            for (MsgRecordView v : recordViewList) {
                if (v != null) {
                    AVIMTypedMessage msg = toTypedMessage(v);
                    if (msg instanceof AVIMLiveInstantMessage) {
                        AVIMLiveInstantMessage lectureInstantMessage = (AVIMLiveInstantMessage) msg;
                        lectureInstantMessage.markCanDelete(v.canDelete);
                        lectureInstantMessage.setUserName(v.sender.getNickName());
                        messageList.add(lectureInstantMessage);
                    }
                }
            }
        }
        return messageList;
    }

    /**
     * Keeps every non-null record in order. An element can still be null if `toTypedMessage`
     * returned null after a caught `IOException`.
     */
    public static List<AVIMTypedMessage> toTypedMessages(List<MsgRecordView> recordViewList) {
        List<AVIMTypedMessage> messageList = new ArrayList<>();
        if (recordViewList != null) {
            for (MsgRecordView v : recordViewList) {
                if (v != null) {
                    messageList.add(toTypedMessage(v));
                }
            }
        }
        return messageList;
    }

    /**
     * Filters on type 101 before converting, so no message object is built for other records; the
     * `instanceof` check then guards the cast.
     */
    public static List<AVIMLectureGiftMessage> toLectureGiftMessages(List<MsgRecordView> recordViewList) {
        List<AVIMLectureGiftMessage> messageList = new ArrayList<>();
        if (recordViewList != null) {
            for (MsgRecordView v : recordViewList) {
                if (v != null && v.getMsgType() == 101) {
                    AVIMTypedMessage msg = toTypedMessage(v);
                    if (msg instanceof AVIMLectureGiftMessage) {
                        messageList.add((AVIMLectureGiftMessage) msg);
                    }
                }
            }
        }
        return messageList;
    }

}
