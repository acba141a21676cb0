/*
 * Data for a topic detail screen: id, icon, name, join and timeline counts, a main post and share
 * settings.
 */
package la.xinghui.hailuo.entity.ui.post.topic;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.post.PostListView;

/**
 * 话题详情
 */
public class TopicDetailView {

    public String topicId;
    public YJFile icon;
    public String name;
    /**
     * The counts start at 0 when the data leaves them out.
     */
    public int joinNum = 0;
    public int timelineNum = 0;
    public PostListView mainPost;
    public ShareConfigView shareConfig;
}
