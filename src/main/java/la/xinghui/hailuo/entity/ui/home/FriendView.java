/*
 * Styled home item carrying one user summary and a list of user summaries.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.home.style.StyleBaseView;

public class FriendView extends StyleBaseView {
    public UserSummary user;
    public List<UserSummary> list;
}
