/*
 * Timeline entry for a new post: user, name, topic id and post id.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.model.UserSummary;

public class NewPostView extends TimelineView {
    public UserSummary user;
    public String name;
    public String topicId;
    public String postId;
}
