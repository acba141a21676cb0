/*
 * Timeline entry pairing an info text with the user it concerns.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.model.UserSummary;

public class UserInfoChangeView extends TimelineView {
    public String info;
    public UserSummary user;
}
