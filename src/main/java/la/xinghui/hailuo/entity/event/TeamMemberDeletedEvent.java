/*
 * Wraps the TeamMemberView given to the constructor and keeps that reference as it is.
 */
package la.xinghui.hailuo.entity.event;

import la.xinghui.hailuo.entity.ui.team.TeamMemberView;

public class TeamMemberDeletedEvent {
    public TeamMemberView teamMemberView;

    public TeamMemberDeletedEvent(TeamMemberView teamMemberView) {
        this.teamMemberView = teamMemberView;
    }
}
