/*
 * One message-board entry: an avatar file and the message text.
 */
package la.xinghui.hailuo.entity.ui.college.msg;

import la.xinghui.hailuo.entity.ui.YJFile;

public class MsgBoardItemView {
    public YJFile avatar;
    public String msg;
}
