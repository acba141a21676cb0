/*
 * Pairs an int total count with a TeamMemberView; the only constructor stores both unchanged.
 */
package la.xinghui.hailuo.entity.event;

import la.xinghui.hailuo.entity.ui.team.TeamMemberView;

public class TeamMemberUnveriedCountEvent {
    public int totalCount;

    public TeamMemberView teamMemberView;

    public TeamMemberUnveriedCountEvent(int totalCount, TeamMemberView teamMemberView) {
        this.totalCount = totalCount;
        this.teamMemberView = teamMemberView;
    }
}
