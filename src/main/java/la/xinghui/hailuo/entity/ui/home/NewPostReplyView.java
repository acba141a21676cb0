/*
 * Timeline entry for a post reply: user, name, topic, post and reply ids, and content.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.model.UserSummary;

public class NewPostReplyView extends TimelineView {
    public UserSummary user;
    public String name;
    public String topicId;
    public String postId;
    public String replyId;
    public String content;
}
