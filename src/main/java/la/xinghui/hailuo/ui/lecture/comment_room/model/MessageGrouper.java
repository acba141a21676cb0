/*
 * Prepares comment messages for display. mergeConsecutiveTexts folds runs of type -1 messages from
 * one sender into a single message. groupMessages wraps each message in a MessageItem that marks
 * its place in a run of messages from one sender. Senders match only on a non-null user id, so a
 * missing sender or id never matches.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.model;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;

public class MessageGrouper {

    /**
     * Creates new objects through the copy constructor so that the merge edits the copies.
     */
    private static List<MsgRecordView> copyMessages(List<MsgRecordView> messages) {
        List<MsgRecordView> ret = new ArrayList<>();
        for (MsgRecordView m : messages) {
            MsgRecordView newMsg = new MsgRecordView(m);
            ret.add(newMsg);
        }
        return ret;
    }

    /**
     * Compares each message with both of its neighbours. Example: senders A, A, B give FIRST,
     * LAST, SINGLE, and A, A, A give FIRST, MIDDLE, LAST. Only FIRST and SINGLE set groupStart. A
     * null list yields an empty list.
     */
    public static List<MessageItem> groupMessages(List<MsgRecordView> messags) {
        List<MessageItem> messageItems = new ArrayList<>();
        if (messags != null) {
            int size = messags.size();
            for (int i = 0; i < size; i++) {
                MsgRecordView prevMsg, nextMsg, curMsg;
                curMsg = messags.get(i);
                prevMsg = null;
                nextMsg = null;
                if (i > 0)
                    prevMsg = messags.get(i - 1);
                if (i < size - 1)
                    nextMsg = messags.get(i + 1);

                MessageItem messageItem = new MessageItem();
                messageItem.message = curMsg;

                boolean prevSender = false;
                if (prevMsg != null) {
                    prevSender = isSameUser(curMsg.sender, prevMsg.sender);
                }
                boolean nextSender = false;
                if (nextMsg != null) {
                    nextSender = isSameUser(curMsg.sender, nextMsg.sender);
                }
                if (prevSender && nextSender) {
                    messageItem.groupStart = false;
                    messageItem.groupPosition = MessageItem.MIDDLE;
                } else if (prevSender) {
                    messageItem.groupStart = false;
                    messageItem.groupPosition = MessageItem.LAST;
                } else if (nextSender) {
                    messageItem.groupStart = true;
                    messageItem.groupPosition = MessageItem.FIRST;
                } else {
                    messageItem.groupStart = true;
                    messageItem.groupPosition = MessageItem.SINGLE;
                }
                messageItems.add(messageItem);
            }

        }
        return messageItems;
    }

    /**
     * 判断是否是同一个sender
     */
    public static boolean isSameSender(MsgRecordView prevMsg, MsgRecordView curMsg) {
        // Only the previous message's user id is null-checked; a null id on the current side
        // simply fails equals.
        if (prevMsg.sender == null || curMsg.sender == null || prevMsg.sender.userId == null) {
            return false;
        }
        return prevMsg.sender.userId.equals(curMsg.sender.userId);
    }

    /**
     * Applies the same rule as isSameSender directly to sender summaries.
     */
    private static boolean isSameUser(UserSummary src, UserSummary target) {
        if (src == null || target == null || src.userId == null)
            return false;
        return src.userId.equals(target.userId);
    }

    /**
     * 合并连续的，type为-1的消息
     */
    public static List<MsgRecordView> mergeConsecutiveTexts(List<MsgRecordView> messags) {
        List<MsgRecordView> ret = new ArrayList<>();
        if (messags != null) {
            // Works on copies, so appending text changes the copies rather than the input
            // messages.
            List<MsgRecordView> cloned = copyMessages(messags);
            for (int i = 0; i < cloned.size(); i++) {
                MsgRecordView prevMsg, curMsg;
                curMsg = cloned.get(i);
                if (i == 0) {
                    ret.add(curMsg);
                } else {
                    prevMsg = cloned.get(i - 1);
                    // Compares with the previous input message, not the merged result. Within a
                    // run both are type -1 from the same sender, so each later text is appended to
                    // the first entry of the run. Example: A "hi", A "there", B "x" yields
                    // "hi\nthere" and "x".
                    if (curMsg.getMsgType() == -1 && prevMsg.getMsgType() == -1 && isSameSender(curMsg, prevMsg)) {
                        String curMsgContent = curMsg.getMsgText();
                        MsgRecordView lastMsg = ret.get(ret.size() - 1);
                        lastMsg.setMsgText(lastMsg.getMsgText() + '\n' + curMsgContent);
                    } else {
                        ret.add(curMsg);
                    }
                }
            }

        }
        return ret;
    }
}
