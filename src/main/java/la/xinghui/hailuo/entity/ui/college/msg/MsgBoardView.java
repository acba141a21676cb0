/*
 * Summarises a class message board: the class name, member avatars, messages, events and a member
 * count that defaults to 0.
 */
package la.xinghui.hailuo.entity.ui.college.msg;

import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

public class MsgBoardView {
    public String className;
    public List<YJFile> avatars;
    public List<MsgBoardItemView> msgs;
    public List<MsgBoardItemView> events;

    public int memberCount = 0;
}
