/*
 * Styled timeline entry listing new-friend user summaries beside the inherited header.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.home.style.StyleBaseView;

public class NewFriendView extends StyleBaseView {
    public List<UserSummary> list;
}
