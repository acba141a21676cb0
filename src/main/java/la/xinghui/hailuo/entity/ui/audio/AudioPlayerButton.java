/*
 * Describes a player button. It is either a like button with a count badge or a link button, and
 * link is the default type.
 */
package la.xinghui.hailuo.entity.ui.audio;

import la.xinghui.hailuo.entity.ui.YJFile;

public class AudioPlayerButton {
    public static enum Type {Like, Link}

    ;
    public String text;
    public YJFile icon;
    public Type type = Type.Link;

    public String link;

    //点赞数 (type=Like时适用)
    public int badge = 0;
}
