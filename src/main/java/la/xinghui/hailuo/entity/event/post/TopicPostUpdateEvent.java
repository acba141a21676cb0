/*
 * Carries an updated post view together with its topic key and post group, plus a flag saying
 * whether the post is newly added.
 */
package la.xinghui.hailuo.entity.event.post;

import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.PostType;

/**
 * 话题下的post更新
 */
public class TopicPostUpdateEvent {
    /**
     * 文章的逻辑组
     */
    public PostType postType;
    /**
     * 主题的key
     */
    public String refKey;
    public boolean isNewAdded;
    /**
     * 更新后的信息
     */
    public PostListView detailView;

    /**
     * The parameter order (type, key, view, flag) is not the field order, so callers pass the view
     * before isNewAdded.
     */
    public TopicPostUpdateEvent(PostType postType, String refKey, PostListView detailView, boolean isNewAdded) {
        this.postType = postType;
        this.refKey = refKey;
        this.isNewAdded = isNewAdded;
        this.detailView = detailView;
    }
}
