/*
 * A message summary together with its full list of replies.
 */
package la.xinghui.hailuo.entity.ui.college.msg;

import java.util.List;

public class MsgDetailView extends MsgSummaryView {
    public List<MsgReplyView> replies;
}
