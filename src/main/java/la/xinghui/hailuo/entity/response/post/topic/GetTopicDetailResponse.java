/*
 * Paged list of posts under a topic: detail holds the topic itself and toolbar holds the toolbar
 * view shown with it.
 */
package la.xinghui.hailuo.entity.response.post.topic;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;
import la.xinghui.hailuo.entity.ui.post.topic.TopicDetailView;

public class GetTopicDetailResponse extends PageResponse<PostListView> {
  public TopicDetailView detail;
  public PostToolbarView toolbar;
}
