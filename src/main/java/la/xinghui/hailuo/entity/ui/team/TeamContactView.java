/*
 * A team member view that also carries the contact's mobile number.
 */
package la.xinghui.hailuo.entity.ui.team;

/**
 * 团队联系人视图
 */

public class TeamContactView extends TeamMemberView {

    public String mobile;
}
