/*
 * Plain data holder for one search hit: the post type, the circle and post it belongs to, and its
 * question and content text.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import la.xinghui.hailuo.entity.ui.circle.CircleEnums;

public class CircleSearchView {
    public CircleEnums.PostType type;
    public String circleId;
    public String postId;
    public String question;
    public String content;
}
