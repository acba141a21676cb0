/*
 * Timeline entry holding a list of recommended user summaries.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.model.UserSummary;

public class UserRecommendView extends TimelineView {
    public List<UserSummary> list;
}
