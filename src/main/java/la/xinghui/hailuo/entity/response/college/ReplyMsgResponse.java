/*
 * Response payload carrying the message reply view returned for a reply.
 */
package la.xinghui.hailuo.entity.response.college;

import la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView;

public class ReplyMsgResponse {

    public MsgReplyView detail;
}
