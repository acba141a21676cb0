/*
 * Has no constructor, so callers assign the message, ids and sender directly; any field left unset
 * stays null.
 */
package la.xinghui.hailuo.entity.event;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import la.xinghui.hailuo.entity.model.UserSummary;

public class ReplyQuestionMessageEvent {
    public AVIMTypedMessage message;
    public String oriMsgId, conversationId;
    public UserSummary sender;
}
