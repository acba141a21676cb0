/*
 * Response payload carrying one message detail view.
 */
package la.xinghui.hailuo.entity.response.college;

import la.xinghui.hailuo.entity.ui.college.msg.MsgDetailView;

public class GetMsgDetailResponse {

    public MsgDetailView detail;
}
