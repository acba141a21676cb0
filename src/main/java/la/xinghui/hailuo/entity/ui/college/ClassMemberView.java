/*
 * Adds a class role to the fields inherited from UserOrgView.
 */
package la.xinghui.hailuo.entity.ui.college;

import la.xinghui.hailuo.entity.model.UserOrgView;

public class ClassMemberView extends UserOrgView {
    public MemberRole role;
}
