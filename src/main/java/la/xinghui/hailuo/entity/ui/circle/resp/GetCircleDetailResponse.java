/*
 * Gathers what a circle's detail page shows in one response: the circle itself, a role, normal and
 * red-packet share configurations, new-question info, posts together with skip and hasMore values,
 * essence posts, the product and the settings.
 */
package la.xinghui.hailuo.entity.ui.circle.resp;

import java.util.List;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleProductView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView;

public class GetCircleDetailResponse {

    public int skip;
    public boolean hasMore = false;
    public CircleDetailView detail;

    public CircleEnums.Role role;

    public ShareConfigView normalShare;
    public ShareConfigView redpackShare;
    public NewQuestionView newQuestionView;

    public List<CirclePostListView> postList;

    public List<CirclePostEssenceView> essenceList;

    public CircleProductView product;
    public CircleSettingView settings;
}
